package br.com.lorravia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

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

    /** Runs the main looper until nothing is left to do. */
    protected static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
