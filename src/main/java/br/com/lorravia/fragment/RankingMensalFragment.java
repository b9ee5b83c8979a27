/*
 * Loads a ranking from PontosWS for the current moment's Calendar on a background AsyncTask and
 * shows it in a ListView under a blocking progress dialog. onCreateView starts the task and adds
 * an ad view, and onDestroyView cancels it and closes the dialog. The worker only fetches the
 * list; the adapter and ListView are set up in onPostExecute on the main thread.
 */
package br.com.lorravia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import br.com.lorravia.model.Pontos;
import br.com.lorravia.util.AdMobUtil;

import java.util.Calendar;
import java.util.List;

public class RankingMensalFragment extends Fragment {

    View view;
    PontosWS pontosWS;
    List<Pontos> listaPontos;
    Context contexto;
    RankingMensalAsyncTask tarefa;
    ListView lstRankingMensal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ranking_mensal, null);

        tarefa = new RankingMensalAsyncTask();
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
        // With cancel(false) a running fetch still completes, but AsyncTask then routes to
        // onCancelled, so onPostExecute never builds an adapter for the gone view.
        tarefa.cancel(false);
        tarefa.progress.dismiss();
    }

    class RankingMensalAsyncTask extends AsyncTask<Void, Void, Void>{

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

            // Calendar.getInstance gives the current date and time in the default time zone and
            // locale, taken when the task runs rather than when the fragment was created.
            Calendar calendar = Calendar.getInstance();
            pontosWS = new PontosWS();
            listaPontos = pontosWS.ranking(calendar);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progress.dismiss();

            // Built here rather than in doInBackground, so getActivity and the adapter are used on
            // the main thread.
            adapter = new RankingAdapter(getActivity(), listaPontos);
            lstRankingMensal = (ListView) view.findViewById(R.id.lstRankingMensal);
            lstRankingMensal.setAdapter(adapter);
        }
    }
}
