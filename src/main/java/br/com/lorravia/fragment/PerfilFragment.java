/*
 * Shows a player's profile: name, photo, points, general and monthly ranking, and counts of
 * answered, right and wrong questions. The player arrives through the fragment arguments.
 * onCreateView binds the views and starts PerfilAsyncTask. The task's doInBackground fetches
 * ranking, score and answers from the web services into the task's fields and the fragment's
 * pontos, and its onPostExecute writes them to the TextViews. onDestroyView cancels that task and
 * closes its dialog, and tapping the photo opens a picture chooser.
 */
package br.com.lorravia.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorravia.R;
import br.com.lorravia.WebService.JogadorPerguntasRespondidasWS;
import br.com.lorravia.WebService.PontosWS;
import br.com.lorravia.dao.JogadorDAO;
import br.com.lorravia.dao.JogadorPerguntasRespondidasDAO;
import br.com.lorravia.dao.PontosDAO;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.JogadorPerguntasRespondidas;
import br.com.lorravia.model.Pontos;
import br.com.lorravia.util.AdMobUtil;
import br.com.lorravia.util.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class PerfilFragment extends Fragment implements View.OnClickListener
{
    View view;

    TextView txvNomeJogador;
    TextView txvPontos;
    TextView txvRankingGeral;
    TextView txvRankingMensal;
    TextView txvQtdePerguntasRespondidas;
    TextView txvQtdePerguntasCertas;
    TextView txvQtdePerguntasErradas;

    RoundedImageView fbImagemPerfil;

    JogadorDAO jogadorDAO;
    PontosDAO pontosDAO;
    JogadorPerguntasRespondidasDAO perguntasRespondidasDAO;

    PontosWS pontosWS;
    JogadorPerguntasRespondidasWS respostasWS;

    /**
     * Created on first use inside the background task and kept on the fragment, so a later load
     * reuses the same object.
     */
    Pontos pontos;
    Jogador jogador;
    JogadorPerguntasRespondidas perguntasRespondidas;

    /**
     * Request code passed with the chooser; the picked image comes back tagged with this value.
     */
    private final int SELECT_PICTURE = 1;

    /**
     * Kept as a field so onDestroyView can cancel this task and reach its dialog.
     */
    PerfilAsyncTask tarefa;

    /**
     * jogador must be supplied here. It goes into the arguments too, which the system hands back
     * when it re-creates the fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public PerfilFragment ( Jogador jogador )
    {
        this.jogador = jogador;
        Bundle argumentos = new Bundle();
        argumentos.putSerializable("jogador", jogador);
        setArguments(argumentos);
    }

    /**
     * The system calls this when re-creating the fragment and restores the Bundle set by the other
     * constructor. onCreateView reads "jogador" from the arguments without a null check, so
     * arguments holding it must exist.
     */
    public PerfilFragment ()
    {
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        view = inflater.inflate(R.layout.fragment_perfil, null);
        // Reads the player from the arguments rather than the field, so it is available even when
        // only the no-argument constructor ran.
        jogador = (Jogador) getArguments().getSerializable("jogador");

        fbImagemPerfil = (RoundedImageView) view.findViewById(R.id.fbImagemPerfil);
        fbImagemPerfil.setOnClickListener(this);

        txvNomeJogador = (TextView) view.findViewById(R.id.txvNomeJogador);
        txvPontos = (TextView) view.findViewById(R.id.txvPontos);
        txvRankingGeral = (TextView) view.findViewById(R.id.txvRankingGeral);
        txvRankingMensal = (TextView) view.findViewById(R.id.txvRankingMensal);
        txvQtdePerguntasRespondidas = (TextView) view.findViewById(R.id.txvQtdePerguntasRespondidas);
        txvQtdePerguntasCertas = (TextView) view.findViewById(R.id.txvQtdePerguntasCertas);
        txvQtdePerguntasErradas = (TextView) view.findViewById(R.id.txvQtdePerguntasErradas);

        // A new task is built on each view creation, because an AsyncTask instance can be executed
        // only once.
        tarefa = new PerfilAsyncTask();
        tarefa.execute();

        AdMobUtil.addAdView(view);

        return view;
    }

    /**
     * A load still running when the view goes must no longer touch it, nor its dialog.
     */
    @Override
    public void onDestroyView ()
    {
        super.onDestroyView();
        // cancel(false) does not interrupt doInBackground, but AsyncTask then skips onPostExecute,
        // so the dialog is dismissed here instead.
        tarefa.cancel(false);
        tarefa.progress.dismiss();
    }

    @Override
    public void onClick ( View v )
    {
        if (v == fbImagemPerfil)
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Started through the activity, so the result for SELECT_PICTURE is delivered to the
            // activity's onActivityResult, not this fragment's.
            getActivity().startActivityForResult(Intent.createChooser(intent,
                    "Select Picture"), SELECT_PICTURE);
        }
    }

    class PerfilAsyncTask extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progress;

        /**
         * These counters start at 0 for each task instance and are only read in onPostExecute,
         * after doInBackground has filled them.
         */
        int qtdePerguntasRespondidas = 0;
        int qtdePerguntasCertas = 0;
        int qtdePerguntasErradas = 0;
        int posicaoRankingMensal = 0;

        List<String> pontuacaoJogador = new ArrayList<String>();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Indeterminate and not cancelable, so the dialog stays up until onPostExecute (or
            // onDestroyView) dismisses it.
            progress = ProgressDialog.show(getActivity(), "", "Aguarde...", true, false);
        }

        @Override
        protected Void doInBackground ( Void... params )
        {
            // The web service calls run here, off the main thread. No view is touched until
            // onPostExecute.
            pontosWS = new PontosWS();
            respostasWS = new JogadorPerguntasRespondidasWS();

            if (pontos == null)
            {
                pontos = new Pontos();
            }

            posicaoRankingMensal = pontosWS.rankingUsuarioMensal(jogador);
            // pontuacaoJogador needs at least two entries, and the second must parse as a number,
            // or get(1) or Float.valueOf throws.
            pontuacaoJogador = pontosWS.pontuacaoJogador(jogador);

            // Posição 0: ranking geral; posição 1: pontos do jogador
            pontos.setPontos(Float.valueOf(pontuacaoJogador.get(1)));
            pontos.setJogador(jogador);

            List<JogadorPerguntasRespondidas> listaRespostas = respostasWS.consultaRespostasJogador(jogador);
            // Each answer adds to exactly one of right or wrong, so right plus wrong equals
            // answered. For example, 5 answers with 3 isAcertou give 5, 3 and 2; an empty list
            // leaves all three at 0.
            qtdePerguntasRespondidas = listaRespostas.size();

            for (int i = 0; i < listaRespostas.size(); i++)
            {
                JogadorPerguntasRespondidas resposta = listaRespostas.get(i);

                if (resposta.isAcertou())
                {
                    qtdePerguntasCertas++;
                } else
                {
                    qtdePerguntasErradas++;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // Runs on the main thread, so the dialog is closed before the views are filled.
            progress.dismiss();

            // The photo is replaced only when both the image holder and its bitmap exist;
            // otherwise the view keeps the layout's image.
            if (jogador.getImagem() != null)
            {
                if (jogador.getImagem().getImagem() != null)
                {
                    fbImagemPerfil.setImageBitmap(jogador.getImagem().getImagem());
                }
            }

            String nomeJogador = jogador.getNome() + " " + jogador.getSobrenome();

            txvNomeJogador.setText(nomeJogador);
            txvPontos.setText(String.valueOf(pontos.getPontos()));
            txvQtdePerguntasRespondidas.setText(String.valueOf(qtdePerguntasRespondidas));
            txvQtdePerguntasCertas.setText(String.valueOf(qtdePerguntasCertas));
            txvQtdePerguntasErradas.setText(String.valueOf(qtdePerguntasErradas));
            // The general ranking is shown as the string at index 0 of the service result, while
            // the monthly position is an int turned into text.
            txvRankingGeral.setText(pontuacaoJogador.get(0));
            txvRankingMensal.setText(String.valueOf(posicaoRankingMensal));
        }
    }
}
