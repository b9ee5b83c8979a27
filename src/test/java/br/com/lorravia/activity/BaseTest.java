/*
 * Robolectric tests of the Base activity against a local ServidorQuiz: menu navigation and titles,
 * the ranking tabs, signing out, the double back press, picking a profile picture, and entry
 * through a Facebook session. Each test signs a player up or builds an access token, opens Base,
 * taps menu rows through tocarNoMenu, and calls esperar so posted work finishes before the asserts
 * read the screen, the server or JogadorDAO.
 */
package br.com.lorravia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.TextView;

import br.com.lorravia.R;
import br.com.lorravia.TesteApp;
import br.com.lorravia.WebService.JogadorWS;
import br.com.lorravia.dao.JogadorDAO;
import br.com.lorravia.fragment.GanhadoresFragment;
import br.com.lorravia.fragment.PerfilFragment;
import br.com.lorravia.fragment.PerguntasFragment;
import br.com.lorravia.fragment.PremiosFragment;
import br.com.lorravia.fragment.RankingFragment;
import br.com.lorravia.fragment.RankingGeralFragment;
import br.com.lorravia.fragment.RankingMensalFragment;
import br.com.lorravia.model.Jogador;

import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

public class BaseTest extends TesteApp {

    /**
     * A relative path, so the tests must run from the module root.
     */
    private static final File FOTO = new File("src/main/res/drawable/ouro.png");

    @Test
    public void menuTrocaTelaETitulo() {
        Base base = abrirBase(jogadorNoServidor("Ana", "s"));
        assertTrue(tela(base) instanceof PerfilFragment);
        assertEquals("Ana Souza", ((TextView) base.findViewById(R.id.txvNomeJogador)).getText().toString());
        assertEquals("Perfil", base.getSupportActionBar().getTitle());

        // Menu rows by position: 0 Perfil, 1 Perguntas, 2 Ranking, 4 Prêmios, 5 Ganhadores; row 3
        // signs out and is tested apart. Ending on 0 checks the way back to the first screen.
        Object[][] itens = {{1, PerguntasFragment.class, "Perguntas"}, {2, RankingFragment.class, "Ranking"},
                {4, PremiosFragment.class, "Prêmios"}, {5, GanhadoresFragment.class, "Ganhadores"},
                {0, PerfilFragment.class, "Perfil"}};
        for (Object[] item : itens) {
            tocarNoMenu(base, (Integer) item[0]);
            assertEquals(item[1], tela(base).getClass());
            assertEquals(item[2], base.getSupportActionBar().getTitle());
        }

        tocarNoMenu(base, 2);
        // The Ranking fragment's view is its FragmentTabHost, so tabs are switched on it directly.
        FragmentTabHost abas = (FragmentTabHost) tela(base).getView();
        assertTrue(tela(base).getChildFragmentManager().findFragmentByTag("geral") instanceof RankingGeralFragment);
        // FragmentTabHost creates a tab's fragment only when that tab is chosen, hence the esperar
        // before the lookup.
        abas.setCurrentTab(1);
        esperar();
        assertTrue(tela(base).getChildFragmentManager().findFragmentByTag("mensal") instanceof RankingMensalFragment);
    }

    @Test
    public void sairApagaLoginGuardadoEFecha() {
        // A saved login and a Facebook token are planted first, so the test can see that signing
        // out removes both.
        RuntimeEnvironment.getApplication().getSharedPreferences("lorravia", Context.MODE_PRIVATE).edit()
                .putString("email", "a@b.com").putString("senha", "s").commit();
        AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject()));
        Base base = abrirBase(jogadorNoServidor("Ana", "s"));

        tocarNoMenu(base, 3);

        assertTrue(base.isFinishing());
        assertFalse(base.getSharedPreferences("lorravia", Context.MODE_PRIVATE).contains("email"));
        assertFalse(base.getSharedPreferences("lorravia", Context.MODE_PRIVATE).contains("senha"));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void voltarDuasVezesEm3SegundosFecha() {
        Base base = abrirBase(jogadorNoServidor("Ana", "s"));
        base.onBackPressed();
        // Two presses 4 seconds apart do not close, since the gap exceeds the 3 second window; the
        // third press, right after the second, does.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        esperar();
        base.onBackPressed();
        assertFalse(base.isFinishing());
        base.onBackPressed();
        assertTrue(base.isFinishing());
    }

    @Test
    public void fotoEscolhidaEhReduzidaMostradaEGuardada() throws Exception {
        Jogador jogador = jogadorNoServidor("Ana", "s");
        new JogadorDAO(RuntimeEnvironment.getApplication()).salvar(jogador);
        Base base = abrirBase(jogador);

        // Tapping the picture starts an activity for result, which the test answers with FOTO's
        // URI.
        base.fbImagemPerfil.performClick();
        Intent pedido = shadowOf(base).getNextStartedActivityForResult().intent;
        shadowOf(base).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(FOTO)));
        esperar();

        Bitmap mostrada = ((RoundedBitmapDrawable) base.fbImagemPerfil.getDrawable()).getBitmap();
        // The chosen picture is shown at 150 by 150 pixels, whatever FOTO's own size.
        assertEquals(150, mostrada.getWidth());
        assertEquals(150, mostrada.getHeight());
        // The picture must also reach the player's local record.
        assertNotNull(new JogadorDAO(base).obterJogadorPorEmail(jogador.getEmail()).getImagem().getImagem());
    }

    @Test
    public void sessaoDoFacebookCadastraNoServidorGuardaEMostraPerfil() throws Exception {
        String email = "carla" + System.nanoTime() + "@exemplo.com";
        // The token's JSON plays the Facebook profile: birthday in month/day/year order, gender
        // "female" and a picture URL pointing at FOTO.
        AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject().put("id", "1").put("name", "Carla Dias")
                .put("email", email).put("gender", "female").put("birthday", "03/25/1990")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", Uri.fromFile(FOTO.getAbsoluteFile()).toString())))));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        esperar();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Base.class.getName(), intent.getComponent().getClassName());

        ActivityController<Base> controle = Robolectric.buildActivity(Base.class, intent).setup();
        Base base = controle.get();
        esperar();

        Jogador noServidor = new JogadorWS().consultarJogadorEmail(email);
        // From name "Carla Dias" the server record gets surname "Dias", and gender "female" is
        // stored as "f".
        assertEquals("Dias", noServidor.getSobrenome());
        assertEquals("f", noServidor.getSexo());
        assertNotNull(new JogadorDAO(base).obterJogadorPorEmail(email));
        assertTrue(tela(base) instanceof PerfilFragment);
        assertEquals("Carla Dias", ((TextView) tela(base).getView().findViewById(R.id.txvNomeJogador)).getText().toString());
        assertNotNull(base.fbImagemPerfil.getDrawable());

        // For rows 0 and 1 the activity is recreated after the tap, and the fragment in
        // container_body must still show Carla Dias; the int tela does not hide the method tela,
        // since Java keeps variable and method names apart.
        for (int tela : new int[]{0, 1}) {
            tocarNoMenu(controle.get(), tela);
            controle.recreate();
            esperar();
            assertEquals("Carla Dias", ((TextView) tela(controle.get()).getView().findViewById(R.id.txvNomeJogador)).getText().toString());
        }
    }
}
