/*
 * Checks where SplashScreen sends the user at startup. It must fill the local question table and
 * hand over to Login, fall back to Login when the Facebook profile is missing, stop at a dialog
 * when there is no network, and offer the store link when the server reports a new version. Each
 * test builds the activity, calls esperar() and then inspects the started intent or the latest
 * dialog.
 */
package br.com.lorravia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import br.com.lorravia.R;
import br.com.lorravia.TesteApp;
import br.com.lorravia.dao.PerguntasDAO;

import com.facebook.AccessToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashScreenTest extends TesteApp {

    @Test
    public void primeiraExecucaoCarregaPerguntasEAbreLogin() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        esperar();

        Intent proxima = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), proxima.getComponent().getClassName());
        // isFinishing being true means the splash closes itself after starting Login.
        assertTrue(splash.isFinishing());
        assertTrue(new PerguntasDAO(splash).isTabelaPreenchida());
    }

    @Test
    public void perfilDoFacebookQueNaoVemAbreLogin() {
        AccessToken.setCurrentAccessToken(new AccessToken(null));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        esperar();

        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void semConexaoAvisaQueEhObrigatoria() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the connectivity check fail. The question table must
        // then stay empty, so questions are only loaded while online.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        esperar();

        AlertDialog popup = ultimoPopup();
        assertEquals(splash.getString(R.string.titulo_conexao), shadowOf(popup).getTitle());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(new PerguntasDAO(splash).isTabelaPreenchida());
    }

    @Test
    public void versaoNovaNoServidorAbreLinkDaLoja() {
        // The server helper reports version 3 with a store link. Tapping the dialog's positive
        // button must fire ACTION_VIEW on exactly that link.
        servidor.setVersao(3, "market://details?id=br.com.lorravia");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        esperar();

        AlertDialog popup = ultimoPopup();
        assertEquals(splash.getString(R.string.titulo_nova_versao), shadowOf(popup).getTitle());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();
        Intent loja = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("market://details?id=br.com.lorravia", loja.getDataString());
    }
}
