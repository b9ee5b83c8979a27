package br.com.lorravia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import br.com.lorravia.WebService.JogadorWS;
import br.com.lorravia.WebService.PontosWS;
import br.com.lorravia.activity.Base;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.Pontos;

import com.facebook.AccessToken;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quiz.ServidorQuiz;

/**
 * Base of the tests: a new stand-in quiz server on a free localhost port for each test, the app
 * pointed at it, and AsyncTasks run in place so that each step finishes before the test reads the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteApp {

    protected ServidorQuiz servidor;

    @Before
    public void iniciar() throws IOException {
        servidor = new ServidorQuiz(0);
        System.setProperty("quiz.ws.url", servidor.url());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void parar() {
        servidor.parar();
        AccessToken.setCurrentAccessToken(null);
    }

    /** Signs a new player up on the quiz server through the app's own JogadorWS. */
    protected static Jogador jogadorNoServidor(String nome, String senha) {
        Jogador jogador = new Jogador();
        jogador.setNome(nome);
        jogador.setSobrenome("Souza");
        jogador.setEmail(nome.toLowerCase() + System.nanoTime() + "@exemplo.com");
        jogador.setSenha(senha);
        jogador.setSexo("f");
        jogador.setDtNasc(new Calendar.Builder().setDate(1990, 4, 10).build().getTime());
        JogadorWS jogadorWS = new JogadorWS();
        jogadorWS.inserirJogador(jogador);
        return jogadorWS.consultarJogadorEmail(jogador.getEmail());
    }

    /** Gives the player points on the quiz server for the month that starts mesesAtras ago. */
    protected static void pontosNoServidor(Jogador jogador, int mesesAtras, float valor) {
        Calendar mes = Calendar.getInstance();
        mes.set(Calendar.DATE, 1);
        mes.add(Calendar.MONTH, -mesesAtras);
        Pontos pontos = new Pontos();
        pontos.setJogador(jogador);
        pontos.setDataReferencia(mes.getTime());
        pontos.setPontos(valor);
        new PontosWS().inserir(pontos);
    }

    protected static Base abrirBase(Jogador jogador) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Base.class).putExtra("jogador", jogador);
        Base base = Robolectric.buildActivity(Base.class, intent).setup().get();
        esperar();
        return base;
    }

    protected static void tocarNoMenu(Base base, int posicao) {
        ListView menu = (ListView) base.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer).getView();
        shadowOf(menu).performItemClick(posicao);
        esperar();
    }

    protected static Fragment tela(Base base) {
        return base.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The last popup shown, leaving out the progress dialogs of the background tasks. */
    protected static AlertDialog ultimoPopup() {
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (int i = dialogos.size() - 1; i >= 0; i--) {
            if (dialogos.get(i) instanceof AlertDialog && !(dialogos.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) dialogos.get(i);
            }
        }
        return null;
    }

    /** Cursors opened in this test and not closed, as Robolectric's CloseGuard keeps them. */
    public static long cursoresAbertos() {
        return ShadowCloseGuard.getErrors().stream()
                .filter(erro -> String.valueOf(erro.getMessage()).contains("Cursor")).count();
    }

    /** Runs the main looper until nothing is left to do. */
    protected static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
