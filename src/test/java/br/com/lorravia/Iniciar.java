/*
 * A single Robolectric test that runs the app's launch flow end to end against a ServidorQuiz on a
 * free port, then dumps the screen it reached. It opens the launcher activity with abrir and polls
 * the main looper, opening each activity the current one starts, until a screen settles.
 * mostrarTextos then walks that screen's view tree and any open popup to print their texts. Last,
 * the decor view is drawn into a bitmap and written to target/tela.png.
 */
package br.com.lorravia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import quiz.ServidorQuiz;

/**
 * Starts the app as a phone would, with Robolectric as the host: the stand-in quiz server on a free
 * localhost port, then the manifest's launcher activity, left to run its own flow until the next
 * screen shows. Prints that screen's texts and saves a picture of it. Run: mvn -q test -Dtest=Iniciar
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Iniciar {

    @Test
    public void iniciar() throws Exception {
        ServidorQuiz servidor = new ServidorQuiz(0);
        // Points the app at this server, so it must happen before the first activity is built.
        System.setProperty("quiz.ws.url", servidor.url());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity tela = abrir(intent);
        // Polls every 50 ms for at most 60 seconds; past the deadline the loop just ends and the
        // last screen opened is reported.
        for (long fim = System.currentTimeMillis() + 60000; System.currentTimeMillis() < fim; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent proxima = shadowOf(tela).getNextStartedActivity();
            Dialog dialogo = ShadowDialog.getLatestDialog();
            if (proxima != null) {
                tela = abrir(proxima);
            } else if (!tela.isFinishing() && !(dialogo instanceof ProgressDialog && dialogo.isShowing())) {
                break;
            }
        }

        System.out.println("Tela: " + tela.getClass().getName());
        View raiz = tela.getWindow().getDecorView();
        mostrarTextos(raiz);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            System.out.println("Popup:");
            mostrarTextos(dialogo.getWindow().getDecorView());
        }
        Bitmap foto = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(foto));
        File arquivo = new File("target/tela.png").getAbsoluteFile();
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            foto.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Imagem: " + arquivo);
        servidor.parar();
    }

    private static Activity abrir(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so its views exist when the
        // loop reads them.
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    private static void mostrarTextos(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView texto = (TextView) view;
            // An empty field prints its hint in brackets, e.g. an empty box with hint Email prints
            // [Email].
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (texto.getText().length() > 0 ? texto.getText() : "[" + texto.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                mostrarTextos(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
