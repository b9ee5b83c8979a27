package br.com.lorravia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import br.com.lorravia.WebService.JogadorWS;
import br.com.lorravia.model.Jogador;

import java.io.IOException;
import java.util.Calendar;

import quiz.ServidorQuiz;

/**
 * Base of the tests: the stand-in quiz server on a free localhost port, the app pointed at it,
 * and AsyncTasks run in place so that each step finishes before the test reads the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteApp {

    protected static ServidorQuiz servidor;

    @BeforeClass
    public static void iniciarServidor() throws IOException {
        if (servidor == null) {
            servidor = new ServidorQuiz(0);
            System.setProperty("quiz.ws.url", servidor.url());
        }
    }

    @Before
    public void tarefasNoLugar() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void ninguemConectadoAoFacebook() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Signs a new player up on the quiz server through the app's own JogadorWS. */
    protected static Jogador jogadorNoServidor(String senha) {
        Jogador jogador = new Jogador();
        jogador.setNome("Ana");
        jogador.setSobrenome("Souza");
        jogador.setEmail("ana" + System.nanoTime() + "@exemplo.com");
        jogador.setSenha(senha);
        jogador.setSexo("f");
        jogador.setDtNasc(new Calendar.Builder().setDate(1990, 4, 10).build().getTime());
        JogadorWS jogadorWS = new JogadorWS();
        jogadorWS.inserirJogador(jogador);
        return jogadorWS.consultarJogadorEmail(jogador.getEmail());
    }

    /** Runs the main looper until nothing is left to do. */
    protected static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
