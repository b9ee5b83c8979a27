/*
 * Loads the overall ranking from PontosWS on a background AsyncTask and shows it in a ListView,
 * with a blocking progress dialog while it runs. onCreateView starts the task and adds an ad view,
 * and onDestroyView cancels the task and closes its dialog. The task writes its result into fields
 * of the fragment and binds them to the list on the main thread.
 */
package br.com.lorravia.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.lorravia.R;
import br.com.lorravia.WebService.PontosWS;
import br.com.lorravia.adapter.RankingAdapter;
import br.com.lorravia.dao.PontosDAO;
import br.com.lorravia.model.Pontos;
import br.com.lorravia.util.AdMobUtil;

import java.util.List;

public class RankingGeralFragment extends Fragment {

    View view;
    PontosDAO pontosDAO;
    PontosWS pontosWS;
    List<Pontos> listaPontos;
    RankingGeralAsyncTask tarefa;
    ListView lstRankingGeral;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ranking_geral, null);

        tarefa = new RankingGeralAsyncTask();
        tarefa.execute();

        AdMobUtil.addAdView(view);

        return view;
    }

    /**
     * A load still running when the view goes must no longer touch it, nor its dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) does not interrupt doInBackground, but once cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so the list is never bound to a destroyed view.
        tarefa.cancel(false);
        tarefa.progress.dismiss();
    }

    class RankingGeralAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progress;
        RankingAdapter adapter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Indeterminate and not cancelable: the user cannot close it, and only onPostExecute
            // or onDestroyView dismisses it.
            progress = ProgressDialog.show(getActivity(), "", "Aguarde...", true, false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            pontosWS = new PontosWS();
            // Passes null, unlike the monthly screen, which passes the current Calendar; here the
            // adapter is also built on the worker thread.
            listaPontos = pontosWS.ranking(null);
            adapter = new RankingAdapter(getActivity(), listaPontos);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progress.dismiss();

            // Looked up only now, after the load, since this runs on the main thread where views
            // may be touched.
            lstRankingGeral = (ListView) view.findViewById(R.id.lstRankingGeral);
            lstRankingGeral.setAdapter(adapter);
        }
    }
}
