/*
 * Plays the question screen inside Base and checks scoring, the hint dialog and the guards for
 * missing data, a missing choice and a missing network. Setup runs SplashScreen first so the local
 * question table is filled, then opens Base for a new server player and taps menu item 1 to get
 * PerguntasFragment. The tests read the fragment's fields directly (view, opcaoCorreta,
 * listaOpcoes, btnResponder and others), so those fields must stay visible to this package.
 */
package br.com.lorravia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import br.com.lorravia.R;
import br.com.lorravia.TesteApp;
import br.com.lorravia.WebService.JogadorPerguntasRespondidasWS;
import br.com.lorravia.WebService.PontosWS;
import br.com.lorravia.activity.Base;
import br.com.lorravia.activity.SplashScreen;
import br.com.lorravia.dao.JogadorPerguntasRespondidasDAO;
import br.com.lorravia.dao.PontosDAO;
import br.com.lorravia.model.Jogador;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class PerguntasFragmentTest extends TesteApp {

    private Jogador jogador;
    private PerguntasFragment perguntas;

    @Before
    public void abrirPerguntas() {
        // SplashScreen runs here only so that the question table the fragment draws from gets
        // loaded.
        Robolectric.buildActivity(SplashScreen.class).setup();
        esperar();
        jogador = jogadorNoServidor("Ana", "s");
        Base base = abrirBase(jogador);
        tocarNoMenu(base, 1);
        perguntas = (PerguntasFragment) tela(base);
    }

    /**
     * Maps options 1 to 4 onto layouts A to D, taps the chosen one and then taps the answer
     * button. Any other number falls outside the array.
     */
    private void responder(int opcao) {
        perguntas.view.findViewById(new int[]{R.id.layoutOpcaoA, R.id.layoutOpcaoB, R.id.layoutOpcaoC,
                R.id.layoutOpcaoD}[opcao - 1]).performClick();
        perguntas.btnResponder.performClick();
        esperar();
    }

    /**
     * Reads the player's points for the current month from the server, keyed by day 1 of this
     * month.
     */
    private float pontosDoMes() {
        Calendar mes = Calendar.getInstance();
        mes.set(Calendar.DATE, 1);
        return new PontosWS().pontuacaoJogadorMes(jogador, mes.getTime()).getPontos();
    }

    @Test
    public void acertoSoma15ErroTira5EGuardaNoServidorELocalmente() {
        assertTrue(perguntas.txvPergunta.getText().length() > 0);

        // A right answer adds 15 to both the server and the local month totals, starting from 0,
        // and resets the selection to 0.
        responder(perguntas.opcaoCorreta);
        AlertDialog popup = ultimoPopup();
        assertEquals(perguntas.getString(R.string.titulo_resposta_correta), shadowOf(popup).getTitle());
        assertEquals(15f, pontosDoMes(), 0f);
        assertEquals(15f, new PontosDAO(perguntas.getActivity()).pontosMensal(jogador.getId()).getPontos(), 0f);
        assertEquals(0, perguntas.opcaoSelecionada);

        int correta = perguntas.opcaoCorreta;
        String textoCorreto = perguntas.listaOpcoes.get(correta - 1).getOpcao();
        // Choosing 2 when the right option is 1, and 1 otherwise, always picks a wrong option. The
        // dialog must end with the right option's text, and 5 points come off, from 15 to 10,
        // which is shown as "10.0".
        responder(correta == 1 ? 2 : 1);
        popup = ultimoPopup();
        assertEquals(perguntas.getString(R.string.titulo_resposta_incorreta), shadowOf(popup).getTitle());
        assertTrue(shadowOf(popup).getMessage().toString().endsWith(textoCorreto));
        assertEquals(10f, pontosDoMes(), 0f);
        assertEquals(10f, new PontosDAO(perguntas.getActivity()).pontosMensal(jogador.getId()).getPontos(), 0f);
        assertEquals("10.0", perguntas.txvPontos.getText().toString());

        // Both answers must reach the server and the local table, one right and one wrong.
        assertEquals(2, new JogadorPerguntasRespondidasWS().consultaRespostasJogador(jogador).size());
        JogadorPerguntasRespondidasDAO respostas = new JogadorPerguntasRespondidasDAO(perguntas.getActivity());
        assertEquals(1, respostas.qtdePerguntasCertas(jogador.getId()));
        assertEquals(1, respostas.qtdePerguntasErradas(jogador.getId()));
    }

    @Test
    public void dicaMostraAjudaDaPergunta() {
        perguntas.imgBtnDica.performClick();

        AlertDialog popup = ultimoPopup();
        assertEquals(perguntas.getString(R.string.titulo_dica), shadowOf(popup).getTitle());
        assertEquals(perguntas.pergunta.getAjuda(), shadowOf(popup).getMessage().toString());
    }

    @Test
    public void semPerguntaCarregadaDicaEResponderNaoFazemNada() {
        // Emptying both tables and calling apresentaPergunta again leaves the fragment with no
        // question. The hint and answer buttons must then show nothing and record nothing.
        SQLiteDatabase banco = RuntimeEnvironment.getApplication().openOrCreateDatabase("BDLorraVia", 0, null);
        banco.execSQL("DELETE FROM opcoesperguntas");
        banco.execSQL("DELETE FROM perguntas");
        perguntas.apresentaPergunta();
        esperar();

        perguntas.imgBtnDica.performClick();
        responder(perguntas.opcaoCorreta);

        assertNull(ultimoPopup());
        assertEquals(0f, pontosDoMes(), 0f);
        assertEquals(0, new JogadorPerguntasRespondidasWS().consultaRespostasJogador(jogador).size());
    }

    @Test
    public void responderSemOpcaoPedeUmaESemConexaoAvisa() {
        // With no option chosen, the answer button only asks for one through a dialog.
        perguntas.btnResponder.performClick();
        AlertDialog popup = ultimoPopup();
        assertEquals(perguntas.getString(R.string.titulo_resposta), shadowOf(popup).getTitle());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network, answering shows the connection toast and no points reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        responder(perguntas.opcaoCorreta);
        assertEquals(perguntas.getString(R.string.mensagem_conexao), ShadowToast.getTextOfLatestToast());
        assertEquals(0f, pontosDoMes(), 0f);
    }
}
