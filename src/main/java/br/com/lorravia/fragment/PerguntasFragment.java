/*
 * Runs the quiz screen: it shows a random question with up to four options, lets the player pick
 * one, checks the answer, and records the result through web services and local DAOs. Each
 * question load starts a PerguntasAsyncTask that fetches the player's total and monthly scores in
 * the background, while the question and its options are read from the DAO on the UI thread.
 * Answering computes a new monthly score from pontosMensal and colours the options. It then runs
 * the task with SALVAR, which saves the score and the answered question and, when done, loads the
 * next question. Selection state lives in opcaoSelecionada and opcaoCorreta, shared by the click
 * handlers, the colouring methods and the task.
 */
package br.com.lorravia.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorravia.R;
import br.com.lorravia.WebService.JogadorPerguntasRespondidasWS;
import br.com.lorravia.WebService.PontosWS;
import br.com.lorravia.dao.JogadorPerguntasRespondidasDAO;
import br.com.lorravia.dao.OpcoesPerguntasDAO;
import br.com.lorravia.dao.PerguntasDAO;
import br.com.lorravia.dao.PontosDAO;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.JogadorPerguntasRespondidas;
import br.com.lorravia.model.OpcoesPerguntas;
import br.com.lorravia.model.Perguntas;
import br.com.lorravia.model.Pontos;
import br.com.lorravia.util.AdMobUtil;
import br.com.lorravia.util.AndroidUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Esta classe &eacute; que controla a essência do jogo, é nela que as
 * perguntas são apresentadas, respondidas e a pontuação indicada.
 * Implementa a classe Fragment e a interface OnClickListener
 * <p/>
 * Fragment é um objeto que apresenta parte da interface na tela
 * OnClickListener é uma interface que oferece um método para responder
 * aos clicks de danos os componentes de uma tela do aplicativo
 */
public class PerguntasFragment extends Fragment implements View.OnClickListener {

    /**
     * The txvOpcao views receive the option text in apresentaPergunta; the textOpcao views are
     * only recoloured together with them when an option is selected or the answer is shown.
     */
    TextView txvPergunta, txvNomeJogador, txvPontos, txvOpcaoA, txvOpcaoB,
            txvOpcaoC, txvOpcaoD, textOpcaoA, textOpcaoB, textOpcaoC,
            textOpcaoD;
    LinearLayout layoutOpcaoA, layoutOpcaoB, layoutOpcaoC, layoutOpcaoD;
    Button btnResponder;
    ImageButton imgBtnDica;
    View view;
    PerguntasDAO perguntasDAO;
    OpcoesPerguntasDAO opcoesPerguntasDAO;
    /**
     * Options of the current question as returned by the DAO; resposta and the save task index it
     * with the option number minus one.
     */
    List<OpcoesPerguntas> listaOpcoes;
    Perguntas pergunta;
    /**
     * 0 means nothing is selected; 1 to 4 match options A to D and the nroOpcao values of
     * OpcoesPerguntas.
     */
    int opcaoSelecionada = 0, opcaoCorreta = 0;
    /**
     * New monthly score computed in resposta and written into pontos by the save task.
     */
    float pontuacao = 0f;
    /**
     * After each task run pontos holds the total score shown in txvPontos; pontosMensal is the
     * current month's record that resposta adds to or subtracts from.
     */
    Pontos pontos, pontosMensal;
    PontosDAO pontosDAO;
    Jogador jogador;
    PontosWS pontosWS;
    JogadorPerguntasRespondidas jpr;
    JogadorPerguntasRespondidasDAO jprDAO;
    /**
     * Reference date rebuilt on the background thread at every task run and set to the first day
     * of the current month.
     */
    Calendar c;
    JogadorPerguntasRespondidasWS respostasWS;
    /**
     * Read in onPreExecute, so it must be set before execute; it is true only for the task started
     * after an answer.
     */
    boolean apresentarAds = false;
    /**
     * Action passed to the task to save before refreshing; any other value only refreshes the
     * scores.
     */
    final String SALVAR = "salvar";
    /**
     * Most recent task, kept so onDestroyView can cancel it and close its dialog.
     */
    PerguntasAsyncTask tarefa;

    /**
     * Constructor the system uses when it recreates the fragment; jogador then comes only from the
     * arguments.
     */
    public PerguntasFragment() {
        super();
    }

    /**
     * Lint's ValidFragment check flags non-default fragment constructors, which is why the player
     * is also stored in the arguments below.
     */
    @SuppressLint("ValidFragment")
    public PerguntasFragment(Jogador jogador) {
        super();
        this.jogador = jogador;
        // Também nos argumentos, que o sistema devolve ao recriar o fragmento
        Bundle argumentos = new Bundle();
        argumentos.putSerializable("jogador", jogador);
        setArguments(argumentos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_perguntas, null);
        // The player is always read back from the arguments, so a fresh instance and a recreated
        // one behave the same.
        jogador = (Jogador) getArguments().getSerializable("jogador");

        layoutOpcaoA = (LinearLayout) view.findViewById(R.id.layoutOpcaoA);
        layoutOpcaoA.setOnClickListener(this);
        layoutOpcaoB = (LinearLayout) view.findViewById(R.id.layoutOpcaoB);
        layoutOpcaoB.setOnClickListener(this);
        layoutOpcaoC = (LinearLayout) view.findViewById(R.id.layoutOpcaoC);
        layoutOpcaoC.setOnClickListener(this);
        layoutOpcaoD = (LinearLayout) view.findViewById(R.id.layoutOpcaoD);
        layoutOpcaoD.setOnClickListener(this);
        textOpcaoA = (TextView) view.findViewById(R.id.textOpcaoA);
        textOpcaoB = (TextView) view.findViewById(R.id.textOpcaoB);
        textOpcaoC = (TextView) view.findViewById(R.id.textOpcaoC);
        textOpcaoD = (TextView) view.findViewById(R.id.textOpcaoD);
        txvOpcaoA = (TextView) view.findViewById(R.id.txvOpcaoA);
        txvOpcaoB = (TextView) view.findViewById(R.id.txvOpcaoB);
        txvOpcaoC = (TextView) view.findViewById(R.id.txvOpcaoC);
        txvOpcaoD = (TextView) view.findViewById(R.id.txvOpcaoD);
        txvPergunta = (TextView) view.findViewById(R.id.txvPergunta);
        txvNomeJogador = (TextView) view.findViewById(R.id.txvNomeJogador);
        txvPontos = (TextView) view.findViewById(R.id.txvPontos);
        btnResponder = (Button) view.findViewById(R.id.btnResponder);
        btnResponder.setOnClickListener(this);
        imgBtnDica = (ImageButton) view.findViewById(R.id.imgBtnDica);
        imgBtnDica.setOnClickListener(this);

        // The DAOs and web-service clients must exist before apresentaPergunta, which uses them
        // right away.
        perguntasDAO = new PerguntasDAO(getActivity());
        opcoesPerguntasDAO = new OpcoesPerguntasDAO(getActivity());
        pontosDAO = new PontosDAO(getActivity());
        jprDAO = new JogadorPerguntasRespondidasDAO(getActivity());
        pontosWS = new PontosWS();
        respostasWS = new JogadorPerguntasRespondidasWS();

        // Loads the first question and starts the first score refresh, which fills pontos and
        // pontosMensal.
        apresentaPergunta();

        AdMobUtil.addAdView(view);

        return view;
    }

    /**
     * Tarefa ainda em andamento quando a tela sai não mexe mais nela nem no seu diálogo
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) does not interrupt web-service calls already running in doInBackground; it
        // only stops onPostExecute from running afterwards.
        tarefa.cancel(false);
        tarefa.progress.dismiss();
    }

    /**
     * Método para apresentar uma pergunta aleatória ao usuário
     */
    public void apresentaPergunta() {
        // Reset so the refresh task started next shows no interstitial; only the task started
        // after an answer sets this to true.
        apresentarAds = false;

        // The empty action means the task only refreshes the scores. onPreExecute runs
        // synchronously here, so the progress dialog appears before the question is read.
        tarefa = new PerguntasAsyncTask();
        tarefa.execute("");

        //Capturando uma pergunta aleatoriamente e suas opções de resposta
        pergunta = perguntasDAO.obtemPerguntaAleatoria();

        //Obtendo o nome do usuário
        String nomeJogador = jogador.getNome() + " " + jogador.getSobrenome();
        txvNomeJogador.setText(nomeJogador);

        //Resetando a opção que estava selecionada anteriormente
        opcaoSelecionada(null);

        //Verificando se existe uma pergunta disponível
        if (pergunta != null) {
            //Obtendo as opções de resposta
            listaOpcoes = opcoesPerguntasDAO.obtemOpcoesPergunta(pergunta);

            // Only the question and the options present in the list are rewritten; a missing
            // option number leaves that view's earlier text.
            txvPergunta.setText(pergunta.getPergunta());

            //Apresentando as opções no formulário de acordo com sua posição
            for (int i = 0; i < listaOpcoes.size(); i++) {
                OpcoesPerguntas opcao = listaOpcoes.get(i);
                // If several options were flagged correct, the last one in the list would win.
                if (opcao.isOpcaoCorreta()) opcaoCorreta = opcao.getNroOpcao();

                // Numbers outside 1 to 4 match no view and are skipped by the default branch.
                switch (opcao.getNroOpcao()) {
                    case 1:
                        txvOpcaoA.setText(opcao.getOpcao());
                        break;
                    case 2:
                        txvOpcaoB.setText(opcao.getOpcao());
                        break;
                    case 3:
                        txvOpcaoC.setText(opcao.getOpcao());
                        break;
                    case 4:
                        txvOpcaoD.setText(opcao.getOpcao());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnResponder) {// Verificando se o usuário clicou para responder
            // The network is checked only for answering, because the save task calls the web
            // services; the hint below uses data already loaded.
            if (AndroidUtils.isNetworkAvailable(getActivity())) {
                resposta();
            } else {
                Toast.makeText(getActivity(), R.string.mensagem_conexao, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (view == imgBtnDica) {// Quando o usuário clica para obter uma dica
            // Does nothing until a question is loaded; the hint text comes from the question
            // itself.
            if (pergunta != null) new AndroidUtils().popup(getActivity(),
                    getActivity().getWindowManager(), R.string.titulo_dica,
                    pergunta.getAjuda(), R.drawable.dica, null);
        } else {// O usário selecionou uma das alternativas
            // Besides the button and the hint, only the four option layouts register this
            // listener, so any other view here is one of them.
            opcaoSelecionada(view);
        }
    }

    /**
     * Método para verficar a resposta do usuário
     */
    public void resposta() {
        //Sem pergunta carregada não há o que responder
        if (pergunta == null) return;

        // Still 0 when no option was tapped since the last reset in apresentaPergunta.
        if (opcaoSelecionada != 0) {//Verificando se o usuário selecionou alguma opção
            //Criando uma resposta para o jogador
            jpr = new JogadorPerguntasRespondidas();

            // The colours are applied before the popup, so the green and red marks stay visible
            // behind it.
            ajustaCorOpcaoResposta(); //Alterando as cores de acordo com a resposta do jogador

            if (opcaoSelecionada == opcaoCorreta) {//Verificando se acertou ou errou a questão
                jpr.setAcertou(true);
                // pontosMensal must already be filled by an earlier task run. Example: a monthly
                // score of 40 becomes 55 when right, and 35 in the branch below when wrong.
                pontuacao = (pontosMensal.getPontos() + 15);//Verificando a pontuação

                new AndroidUtils().popup(getActivity(), getActivity()
                                .getWindowManager(), R.string.titulo_resposta_correta,
                        R.string.mensagem_resposta_correta, R.drawable.success, null);
            } else {
                jpr.setAcertou(false);
                pontuacao = (pontosMensal.getPontos() - 5);

                // Relies on the list being ordered so that option n sits at index n−1; for
                // example, correct option 3 reads listaOpcoes.get(2).
                String respostaCorreta = listaOpcoes.get(opcaoCorreta - 1).getOpcao();
                new AndroidUtils().popup(getActivity(), getActivity()
                                .getWindowManager(), R.string.titulo_resposta_incorreta,
                        R.string.mensagem_resposta_incorreta, R.drawable.error, respostaCorreta);
            }

            // Set before the task starts, so its onPreExecute shows the interstitial.
            apresentarAds = true;

            //Salvando a resposta e carregando uma nova pergunta
            tarefa = new PerguntasAsyncTask();
            // The task reads pontuacao, jpr, pergunta, listaOpcoes and opcaoSelecionada in the
            // background. The non-cancelable dialog it opens covers the screen until they have
            // been used.
            tarefa.execute(SALVAR);
        } else {
            // No option selected: only a warning is shown, and nothing is saved or scored.
            new AndroidUtils().popup(getActivity(), getActivity()
                            .getWindowManager(), R.string.titulo_resposta,
                    R.string.mensagem_selecione_opcao, R.drawable.warning_old, null);
        }
    }

    /**
     * Método para indicar qual era a resposta correta e qual foi a incorreta
     * com um feedback visual
     */
    public void ajustaCorOpcaoResposta() {
        //Ajustando a cor do botão da opção correta
        switch (opcaoCorreta) {
            // The correct option is always turned green, whatever the player chose. Its text
            // switches to the window background colour to contrast with the filled background.
            case 1:
                layoutOpcaoA.setBackgroundResource(R.drawable.canto_redondo_verde);
                textOpcaoA.setTextColor(getResources().getColor(R.color.windowBackground));
                txvOpcaoA.setTextColor(getResources().getColor(R.color.windowBackground));
                break;
            case 2:
                layoutOpcaoB.setBackgroundResource(R.drawable.canto_redondo_verde);
                textOpcaoB.setTextColor(getResources().getColor(R.color.windowBackground));
                txvOpcaoB.setTextColor(getResources().getColor(R.color.windowBackground));
                break;
            case 3:
                layoutOpcaoC.setBackgroundResource(R.drawable.canto_redondo_verde);
                textOpcaoC.setTextColor(getResources().getColor(R.color.windowBackground));
                txvOpcaoC.setTextColor(getResources().getColor(R.color.windowBackground));
                break;
            case 4:
                layoutOpcaoD.setBackgroundResource(R.drawable.canto_redondo_verde);
                textOpcaoD.setTextColor(getResources().getColor(R.color.windowBackground));
                txvOpcaoD.setTextColor(getResources().getColor(R.color.windowBackground));
                break;
            default:
                break;
        }

        //Se errou vamos destacar a opção selecionada pelo usuário
        if (opcaoSelecionada != opcaoCorreta) {
            //Ajustando a cor do botão da opção selecionada
            switch (opcaoSelecionada) {
                // Reached only on a wrong answer; the chosen option turns red next to the green
                // correct one, while a right choice simply stays green.
                case 1:
                    layoutOpcaoA.setBackgroundResource(R.drawable.canto_redondo_vermelho);
                    textOpcaoA.setTextColor(getResources().getColor(R.color.windowBackground));
                    txvOpcaoA.setTextColor(getResources().getColor(R.color.windowBackground));
                    break;
                case 2:
                    layoutOpcaoB.setBackgroundResource(R.drawable.canto_redondo_vermelho);
                    textOpcaoB.setTextColor(getResources().getColor(R.color.windowBackground));
                    txvOpcaoB.setTextColor(getResources().getColor(R.color.windowBackground));
                    break;
                case 3:
                    layoutOpcaoC.setBackgroundResource(R.drawable.canto_redondo_vermelho);
                    textOpcaoC.setTextColor(getResources().getColor(R.color.windowBackground));
                    txvOpcaoC.setTextColor(getResources().getColor(R.color.windowBackground));
                    break;
                case 4:
                    layoutOpcaoD.setBackgroundResource(R.drawable.canto_redondo_vermelho);
                    textOpcaoD.setTextColor(getResources().getColor(R.color.windowBackground));
                    txvOpcaoD.setTextColor(getResources().getColor(R.color.windowBackground));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Método para indicar a opção que o usuário selecionou
     */
    public void opcaoSelecionada(View v) {
        // Null is passed by apresentaPergunta to clear the selection and return all four options
        // to the neutral look.
        if (v == null) {// Resetando o formulário
            opcaoSelecionada = 0;

            layoutOpcaoA.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoB.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoC.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoD.setBackgroundResource(R.drawable.canto_redondo);

            textOpcaoA.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoB.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoC.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoD.setTextColor(getResources().getColor(R.color.preto));

            txvOpcaoA.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoB.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoC.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoD.setTextColor(getResources().getColor(R.color.preto));
        } else if (v == layoutOpcaoA) {
            // Each branch sets one option number, paints that option blue and restores the other
            // three, so exactly one option is highlighted at a time.
            opcaoSelecionada = 1;
            layoutOpcaoA.setBackgroundResource(R.drawable.canto_redondo_azul);
            layoutOpcaoB.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoC.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoD.setBackgroundResource(R.drawable.canto_redondo);

            textOpcaoA.setTextColor(getResources().getColor(
                    R.color.windowBackground));
            textOpcaoB.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoC.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoD.setTextColor(getResources().getColor(R.color.preto));

            txvOpcaoA.setTextColor(getResources().getColor(
                    R.color.windowBackground));
            txvOpcaoB.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoC.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoD.setTextColor(getResources().getColor(R.color.preto));
        } else if (v == layoutOpcaoB) {
            opcaoSelecionada = 2;
            layoutOpcaoA.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoB.setBackgroundResource(R.drawable.canto_redondo_azul);
            layoutOpcaoC.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoD.setBackgroundResource(R.drawable.canto_redondo);

            textOpcaoA.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoB.setTextColor(getResources().getColor(
                    R.color.windowBackground));
            textOpcaoC.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoD.setTextColor(getResources().getColor(R.color.preto));

            txvOpcaoA.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoB.setTextColor(getResources().getColor(
                    R.color.windowBackground));
            txvOpcaoC.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoD.setTextColor(getResources().getColor(R.color.preto));
        } else if (v == layoutOpcaoC) {
            opcaoSelecionada = 3;
            layoutOpcaoA.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoB.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoC.setBackgroundResource(R.drawable.canto_redondo_azul);
            layoutOpcaoD.setBackgroundResource(R.drawable.canto_redondo);

            textOpcaoA.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoB.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoC.setTextColor(getResources().getColor(
                    R.color.windowBackground));
            textOpcaoD.setTextColor(getResources().getColor(R.color.preto));

            txvOpcaoA.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoB.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoC.setTextColor(getResources().getColor(
                    R.color.windowBackground));
            txvOpcaoD.setTextColor(getResources().getColor(R.color.preto));
        } else {
            // Any view not matched above is treated as option D.
            opcaoSelecionada = 4;
            layoutOpcaoA.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoB.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoC.setBackgroundResource(R.drawable.canto_redondo);
            layoutOpcaoD.setBackgroundResource(R.drawable.canto_redondo_azul);

            textOpcaoA.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoB.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoC.setTextColor(getResources().getColor(R.color.preto));
            textOpcaoD.setTextColor(getResources().getColor(
                    R.color.windowBackground));

            txvOpcaoA.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoB.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoC.setTextColor(getResources().getColor(R.color.preto));
            txvOpcaoD.setTextColor(getResources().getColor(
                    R.color.windowBackground));
        }
    }

    /**
     * Classe para salvar a resposta e buscar a pontuação do jogador
     */
    class PerguntasAsyncTask extends AsyncTask<String, Void, Void> {
        /**
         * Opened in onPreExecute and closed in onPostExecute, or in onDestroyView when the screen
         * goes away first.
         */
        ProgressDialog progress;
        /**
         * Set in doInBackground and read again in onPostExecute to decide whether to load a new
         * question.
         */
        String acao = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Indeterminate and not cancelable, so the player can't close it by tapping or going
            // back while the task runs.
            progress = ProgressDialog.show(getActivity(), "",
                    "Aguarde...", true, false);

            //Verificando se vai apresentar o anuncio
            if (apresentarAds) AdMobUtil.addAdInterstitial(getActivity());
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Only the first parameter is used; apresentaPergunta passes an empty string and
            // resposta passes SALVAR.
            acao = strings[0];

            c = Calendar.getInstance();//Objeto CALENDAR para gerenciar as datas
            // Moves the date to the 1st of the current month, keeping the time of day. For
            // example, any day in a month yields the 1st of that month, used as the score's
            // reference date, the answer date and the monthly query date.
            c.set(Calendar.DAY_OF_MONTH, 1);

            if (acao.equals(SALVAR)) {
                //Atualizando o objeto pontos do jogador
                pontos.setPontos(pontuacao);
                // The saved score is the monthly value from resposta, dated to the first of the
                // month.
                pontos.setDataReferencia(c.getTime());
                // The local DAO stores the object the web service returned, which replaces the one
                // that was sent.
                pontos = pontosWS.salvar(pontos); //Salvando a pontuação do jogador no WebService
                pontosDAO.salvar(pontos);

                //Configurando a instância da pergunta respondida pelo jogador
                jpr.setDataResposta(c.getTime());
                // The chosen option is resolved with the same n−1 indexing as in resposta, so
                // opcaoSelecionada must be 1 to 4 here.
                jpr.setJogador(jogador);
                jpr.setPergunta(pergunta);
                jpr.setRespostaJogador(listaOpcoes.get(opcaoSelecionada - 1));
                // Each answer is recorded remotely first and then locally; neither call's result
                // is checked here.
                respostasWS.inserir(jpr); //Salvando no WebService
                jprDAO.insert(jpr);
            }

            // On the first refresh no score object exists yet, so one is created to hold the
            // total.
            if (pontos == null) pontos = new Pontos();

            //Obtendo a pontuação atualizada
            List<String> pontuacaoJogador = pontosWS.pontuacaoJogador(jogador);
            // The total is the second entry of the list returned by the web service; text that
            // doesn't parse as a float makes Float.valueOf throw NumberFormatException.
            pontos.setPontos(Float.valueOf(pontuacaoJogador.get(1)));
            pontos.setJogador(jogador);
            // Fetched for the first-of-month date; resposta builds the next score from this
            // record.
            pontosMensal = pontosWS.pontuacaoJogadorMes(jogador, c.getTime());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Closed before the screen is updated, whether the task saved or only refreshed.
            progress.dismiss();

            //Atualizando o placar do usuário
            txvPontos.setText(String.valueOf(pontos.getPontos()));

            // Only a save continues to a new question; the plain refresh that apresentaPergunta
            // starts ends here, so the two don't call each other in a loop.
            if (acao.equals(SALVAR)) apresentaPergunta(); //Carregando uma nova pergunta
        }
    }
}
