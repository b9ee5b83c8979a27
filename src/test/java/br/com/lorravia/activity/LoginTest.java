/*
 * Drives the Login activity under Robolectric against the server helpers inherited from TesteApp
 * and checks where each login path leads. Each test builds the activity, acts on its views, calls
 * esperar() and then reads the next started activity from the Robolectric shadow. A valid login
 * must copy the player, points and answers into the local DAOs and keep the credentials in the
 * "lorravia" preferences, which a later launch then uses to reach Base without a click. The
 * failing paths must start nothing.
 */
package br.com.lorravia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import br.com.lorravia.R;
import br.com.lorravia.TesteApp;
import br.com.lorravia.WebService.JogadorPerguntasRespondidasWS;
import br.com.lorravia.dao.JogadorDAO;
import br.com.lorravia.dao.JogadorPerguntasRespondidasDAO;
import br.com.lorravia.dao.PontosDAO;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.JogadorPerguntasRespondidas;
import br.com.lorravia.model.OpcoesPerguntas;
import br.com.lorravia.model.Perguntas;
import br.com.lorravia.util.AndroidUtils;

import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

public class LoginTest extends TesteApp {

    /**
     * Types the given email and password into the two fields and taps the enter button, then calls
     * esperar() before handing the activity back to the caller for its assertions.
     */
    private Login entrar(String email, String senha) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtSenha)).setText(senha);
        login.findViewById(R.id.btnEntrar).performClick();
        esperar();
        return login;
    }

    @Test
    public void loginValidoCopiaPontosERespostasEAbreBase() throws Exception {
        // The server gets the player, 30 points for the current month (offset 0) and one correct
        // answer. After login the local total must read 30 and the correct-answer count 1, which
        // shows that both were copied down.
        Jogador jogador = jogadorNoServidor("Ana", "segredo");
        pontosNoServidor(jogador, 0, 30);
        JogadorPerguntasRespondidas resposta = new JogadorPerguntasRespondidas();
        resposta.setJogador(jogador);
        resposta.setPergunta(new Perguntas());
        resposta.setRespostaJogador(new OpcoesPerguntas());
        resposta.setAcertou(true);
        resposta.setDataResposta(new Date());
        new JogadorPerguntasRespondidasWS().inserir(resposta);

        Login login = entrar(jogador.getEmail(), "segredo");

        Intent base = shadowOf(login).getNextStartedActivity();
        assertEquals(Base.class.getName(), base.getComponent().getClassName());
        assertEquals("Ana", ((Jogador) base.getSerializableExtra("jogador")).getNome());
        assertNotNull(new JogadorDAO(login).obterJogadorPorEmail(jogador.getEmail()));
        // The preference holds the criptografar output of the typed password, not the password
        // itself.
        assertEquals(AndroidUtils.criptografar("segredo"), login.getSharedPreferences("lorravia", Context.MODE_PRIVATE).getString("senha", ""));
        assertEquals(30f, new PontosDAO(login).pontosTotal(jogador.getId()).getPontos(), 0f);
        assertEquals(1, new JogadorPerguntasRespondidasDAO(login).qtdePerguntasCertas(jogador.getId()));

        // A fresh Login built once the credentials are saved must open Base by itself, with no
        // click.
        Login proximaVez = Robolectric.buildActivity(Login.class).setup().get();
        esperar();
        assertEquals(Base.class.getName(), shadowOf(proximaVez).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void senhaErradaMostraLoginInvalido() {
        Jogador jogador = jogadorNoServidor("Ana", "segredo");

        Login login = entrar(jogador.getEmail(), "outra");

        assertEquals(login.getString(R.string.mensagem_login_invalido), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login must leave the saved email empty.
        assertEquals("", RuntimeEnvironment.getApplication()
                .getSharedPreferences("lorravia", Context.MODE_PRIVATE).getString("email", ""));
    }

    @Test
    public void senhaGuardadaEmTextoPuroEntraAoTocarEntrar() {
        Jogador jogador = jogadorNoServidor("Ana", "segredo");
        // With the password stored unencrypted, setup must start nothing by itself, while tapping
        // the button must still reach Base.
        RuntimeEnvironment.getApplication().getSharedPreferences("lorravia", Context.MODE_PRIVATE).edit()
                .putString("email", jogador.getEmail()).putString("senha", "segredo").commit();

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        esperar();
        assertNull(shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.btnEntrar).performClick();
        esperar();

        assertEquals(Base.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void camposVaziosMostramErro() throws Exception {
        Login login = entrar("", "");

        String obrigatorio = login.getString(R.string.mensagem_campo_obrigatorio);
        assertEquals(obrigatorio, ((EditText) login.findViewById(R.id.edtEmail)).getError());
        assertEquals(obrigatorio, ((EditText) login.findViewById(R.id.edtSenha)).getError());

        Login outro = Robolectric.buildActivity(Login.class).setup().get();
        // loginCadastro runs on a separate thread that is joined. The same field errors must still
        // appear, so the method has to work when it is called off the main thread.
        Thread tarefa = new Thread(outro::loginCadastro);
        tarefa.start();
        tarefa.join();
        esperar();
        assertEquals(obrigatorio, ((EditText) outro.findViewById(R.id.edtEmail)).getError());
        assertEquals(obrigatorio, ((EditText) outro.findViewById(R.id.edtSenha)).getError());
    }

    @Test
    public void botaoDoFacebookSoAbreBaseComAlguemConectado() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.fbLogin).performClick();
        esperar();
        // With no current access token the button starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Once a token exists, Base receives the token's JSON as the "jsonJogador" string extra,
        // checked here through its name field.
        AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject().put("name", "Carla Dias")));
        login.findViewById(R.id.fbLogin).performClick();
        esperar();
        Intent base = shadowOf(login).getNextStartedActivity();
        assertEquals(Base.class.getName(), base.getComponent().getClassName());
        assertEquals("Carla Dias", new JSONObject(base.getStringExtra("jsonJogador")).getString("name"));
    }
}
