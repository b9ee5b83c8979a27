/*
 * Signs a player in, either with a Facebook account or with an email and password checked by a web
 * service, and then opens Base. The Facebook path asks the Graph API for the profile and hands
 * Base the raw JSON as "jsonJogador". The email path runs LoginAsyncTask: its background step
 * validates the credentials, saves the returned Jogador locally and copies the player's points and
 * answered questions into local DAOs, and onPostExecute then hands Base the Jogador object. The
 * email and the hashed password live in the "lorravia" shared preferences. onCreate starts either
 * path on its own when a valid token or stored credentials exist, and both can start in the same
 * launch.
 */
package br.com.lorravia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.lorravia.R;
import br.com.lorravia.WebService.JogadorPerguntasRespondidasWS;
import br.com.lorravia.WebService.JogadorWS;
import br.com.lorravia.WebService.PontosWS;
import br.com.lorravia.dao.JogadorDAO;
import br.com.lorravia.dao.JogadorPerguntasRespondidasDAO;
import br.com.lorravia.dao.PontosDAO;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.JogadorPerguntasRespondidas;
import br.com.lorravia.model.Pontos;
import br.com.lorravia.util.AndroidUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.List;

import org.json.JSONObject;

public class Login extends AppCompatActivity implements View.OnClickListener {

    /**
     * Its results reach the FacebookCallback registered in onCreate only through callbackManager,
     * which onActivityResult feeds.
     */
    LoginButton fbLogin;
    CallbackManager callbackManager;

    EditText edtEmail;
    EditText edtSenha;

    Button btnEntrar;
    Button btnNovoCadastro;

    /**
     * Written by loginCadastro on the background thread and then read by salvarPontos,
     * salvarRespostasJogador and onPostExecute.
     */
    Jogador jogador;
    JogadorDAO jogadorDAO;

    /**
     * Assigned in isLogado, which onCreate always calls before a LoginAsyncTask can start, so
     * loginCadastro can read it.
     */
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.login);

        // se usuário já está logado e há conexão disponível
        if( AndroidUtils.isNetworkAvailable(this) && AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()){
            // A token that is still valid skips the button: the profile is requested at once, and
            // Base opens when it arrives.
            loginFacebook();
        }

        // facebook
        callbackManager = CallbackManager.Factory.create();
        fbLogin = (LoginButton) findViewById(R.id.fbLogin);
        // email and user_birthday are needed for the email and birthday fields that loginFacebook
        // requests.
        fbLogin.setReadPermissions("email", "public_profile", "user_birthday");
        fbLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginFacebook();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                // Only a missing connection gets a message; any other Facebook error shows
                // nothing.
                if( !AndroidUtils.isNetworkAvailable(Login.this) ){
                    Toast.makeText(Login.this, R.string.mensagem_conexao_obrigatoria, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // login quizbíblico
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtSenha = (EditText) findViewById(R.id.edtSenha);

        btnEntrar = (Button) findViewById(R.id.btnEntrar);
        btnEntrar.setOnClickListener(this);

        btnNovoCadastro = (Button) findViewById(R.id.btnNovoCadastro);
        btnNovoCadastro.setOnClickListener(this);

        // isLogado also fills edtEmail and edtSenha, so the automatic task submits the stored
        // values exactly as a tap on btnEntrar would.
        if( isLogado() ){
            new LoginAsyncTask().execute();
        }
    }

    /**
     * Requests the current user's profile with the current token; the callback opens Base and
     * closes this screen, or shows the invalid-login message.
     */
    public void loginFacebook() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        try{
                            Intent it = new Intent(Login.this, Base.class);
                            // A null jsonObject makes toString throw, and the catch turns that
                            // into the invalid-login toast.
                            it.putExtra("jsonJogador", jsonObject.toString());
                            startActivity(it);
                            finish();
                        } catch(Exception ex){
                            ex.printStackTrace();
                            Toast.makeText(Login.this, R.string.mensagem_login_invalido, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender, birthday, picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the result of the Facebook login screen would never reach the
        // callback registered on fbLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if( v == btnEntrar ){
            new LoginAsyncTask().execute();
        } else if( v == btnNovoCadastro ){
            Intent it = new Intent(this, CadastroJogador.class);
            startActivity(it);
        }
    }

    /**
     * Loads the stored email and password into the fields and into sharedPref, and reports whether
     * both are present.
     */
    public boolean isLogado(){

        sharedPref = getSharedPreferences("lorravia", Context.MODE_PRIVATE);
        String email = sharedPref.getString("email", "");
        String senha = sharedPref.getString("senha", "");
        edtEmail.setText(email);
        edtSenha.setText(senha);

        // Both values must be non-empty; the stored password is the hash that loginCadastro saved.
        return !email.equals("") && !senha.equals("");

    }

    /**
     * Runs on the LoginAsyncTask background thread. It returns true only when the web service
     * validates the credentials and the DAO save gives back a non-null player; any exception is
     * printed and yields false.
     */
    public boolean loginCadastro(){

        boolean retorno = false;

        try {

            boolean erro = false;
            // The values are trimmed, so input made only of spaces counts as empty.
            String email = edtEmail.getText().toString().trim();
            String senha = edtSenha.getText().toString().trim();

            // Runs in doInBackground: the errors are shown on the main thread.
            if( email.equals("") ){
                erro = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        edtEmail.setError(getString(R.string.mensagem_campo_obrigatorio));
                    }
                });
            }

            if( senha.equals("") ){
                erro = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        edtSenha.setError(getString(R.string.mensagem_campo_obrigatorio));
                    }
                });
            }

            // Both fields are checked first, so an empty email and an empty password each get
            // their own error mark.
            if( !erro ){

                // Only the password's hash is kept: the stored one goes as it is, a typed one is hashed.
                String senhaCriptografada = senha.equals(sharedPref.getString("senha", "")) ? senha : AndroidUtils.criptografar(senha);

                // For example, if the preferences hold hash H and isLogado put H in the field,
                // then H is sent unchanged; if the user types "abc", then criptografar("abc") is
                // sent.
                JogadorWS jogadorWS = new JogadorWS();
                jogador = jogadorWS.validarLogin(email, senhaCriptografada);

                jogadorDAO = new JogadorDAO(this);
                jogador = jogadorDAO.salvar(jogador);

                if( jogador != null ){
                    // Each commit writes synchronously, which this background thread allows.
                    sharedPref.edit().putString("email", email).commit();
                    sharedPref.edit().putString("senha", senhaCriptografada).commit();
                    retorno = true;
                } else {
                    // A stored password the server refuses (or one kept in plain text before) is
                    // dropped, so that the next try hashes what is typed.
                    sharedPref.edit().remove("senha").commit();
                }

            }

        } catch(Exception ex){
            ex.printStackTrace();
        }

        return retorno;

    }

    /**
     * Needs jogador from a successful loginCadastro; it fetches the player's points from the web
     * service and saves each entry locally, so an empty list saves nothing.
     */
    public void salvarPontos(){

        PontosDAO pontosDAO = new PontosDAO(this);
        PontosWS pontosWS = new PontosWS();
        List<Pontos> listaPontos = pontosWS.consultaPontuacaoJogador(jogador);

        for( Pontos pontos : listaPontos ){
            pontosDAO.salvar(pontos);
        }

    }

    /**
     * Like salvarPontos, but for the questions the player has answered; it also relies on jogador
     * being set.
     */
    public void salvarRespostasJogador(){

        JogadorPerguntasRespondidasDAO respostasDAO = new JogadorPerguntasRespondidasDAO(this);
        JogadorPerguntasRespondidasWS respostasWS = new JogadorPerguntasRespondidasWS();
        List<JogadorPerguntasRespondidas> listaRespostas = respostasWS.consultaRespostasJogador(jogador);

        for( JogadorPerguntasRespondidas resposta : listaRespostas ){
            respostasDAO.salvar(resposta);
        }

    }

    /**
     * Shows a wait dialog, runs the login and the downloads off the main thread, then opens Base
     * or shows the invalid-login message.
     */
    class LoginAsyncTask extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes the dialog cancelable; dismissing it does not stop the task.
            progress = ProgressDialog.show(Login.this, "", "Aguarde...", true, true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean retorno;
            // The downloads run only after a successful login, because they need the jogador it
            // sets.
            retorno = loginCadastro();
            if( retorno ){
                salvarPontos();
                salvarRespostasJogador();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(Boolean retorno) {
            super.onPostExecute(retorno);
            progress.dismiss();
            if( retorno ) {
                Intent it = new Intent(Login.this, Base.class);
                // Passes the Jogador object itself, unlike the Facebook path, which passes profile
                // JSON under "jsonJogador".
                it.putExtra("jogador", jogador);
                startActivity(it);
                finish();
            } else {
                Toast.makeText(Login.this, R.string.mensagem_login_invalido, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
