package br.com.lorravia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import br.com.lorravia.TesteApp;
import br.com.lorravia.dao.PerguntasDAO;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends TesteApp {

    @Test
    public void primeiraExecucaoCarregaPerguntasEAbreLogin() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        esperar();

        Intent proxima = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), proxima.getComponent().getClassName());
        assertTrue(new PerguntasDAO(splash).isTabelaPreenchida());
    }
}
