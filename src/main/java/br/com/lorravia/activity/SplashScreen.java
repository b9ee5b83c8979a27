/*
 * Splash screen that checks the app version, loads the question bank and then routes the user.
 * With no network it only shows a connection popup and starts nothing. SplashScreenAsyncTask asks
 * MetodosWS for an update URL: a non-empty one makes onPostExecute show an update popup. Otherwise
 * a non-expired Facebook token starts loginFacebook, whose Graph callback opens Base, or Login on
 * failure. In every other case the question tables are filled once from the raw "perguntas" JSON
 * and Login opens. The loginFacebook flag tells onPostExecute that the Graph callback will do the
 * navigation.
 */
package br.com.lorravia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import br.com.lorravia.R;
import br.com.lorravia.WebService.MetodosWS;
import br.com.lorravia.dao.OpcoesPerguntasDAO;
import br.com.lorravia.dao.PerguntasDAO;
import br.com.lorravia.model.OpcoesPerguntas;
import br.com.lorravia.model.Perguntas;
import br.com.lorravia.util.AndroidUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    /**
     * Both DAOs are created in preencheTabelaPerguntas and are used only there.
     */
    PerguntasDAO perguntasDAO;
    OpcoesPerguntasDAO opcoesPerguntasDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.splash_screen);

        // verificar se há conexão com a internet
        if( AndroidUtils.isNetworkAvailable(this) ){
            new SplashScreenAsyncTask().execute();
        } else {
            AndroidUtils au = new AndroidUtils();
            // No task starts on this branch, so the screen stays on this popup.
            au.popup(this, getWindowManager(), R.string.titulo_conexao, R.string.mensagem_conexao_obrigatoria, R.drawable.warning_old, null);
        }
    }

    /**
     * Called from doInBackground. It only issues the request, and the callback then chooses
     * between Base and Login.
     */
    public void loginFacebook() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        try{
                            Intent it = new Intent(SplashScreen.this, Base.class);
                            it.putExtra("jsonJogador", jsonObject.toString());
                            startActivity(it);
                            finish();
                        } catch(Exception ex){
                            // No profile came back: onPostExecute left this to the request, so Login opens here.
                            ex.printStackTrace();
                            startActivity(new Intent(SplashScreen.this, Login.class));
                            finish();
                        }
                    }
                }
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender, birthday, picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Loads the questions only when the table is still empty. Any exception ends the loading and
     * is only printed, so the activity still goes on to Login.
     */
    public void preencheTabelaPerguntas(){

        try {

            perguntasDAO = new PerguntasDAO(this);
            opcoesPerguntasDAO = new OpcoesPerguntasDAO(this);

            if (!perguntasDAO.isTabelaPreenchida()) {

                String arquivo = readTxt();
                JSONArray arrayPerguntas = new JSONArray(arquivo);

                // para cada pergunta, cria uma nova pergunta e opções
                for (int i = 0; i < arrayPerguntas.length(); i++) {

                    // cria pergunta
                    JSONObject jsonPergunta = arrayPerguntas.getJSONObject(i);
                    Perguntas pergunta = new Perguntas();
                    pergunta.setPergunta(jsonPergunta.getString("per"));
                    pergunta.setAjuda(jsonPergunta.getString("aj"));
                    pergunta.setReferencia(jsonPergunta.getString("ref"));
                    pergunta.setCategoria(jsonPergunta.getString("cat"));

                    // The new row id is set on pergunta so that each option inserted below points
                    // to it.
                    pergunta.setId(perguntasDAO.insert(pergunta));

                    // "re" names the key of the correct option; for example, re = "r3" marks only
                    // the option with nroOpc 3 as correct.
                    String opcaoCorreta = jsonPergunta.getString("re");

                    // cria opções
                    for (int nroOpc = 1; nroOpc <= 4; nroOpc++) {

                        String opcao = "r" + nroOpc;

                        OpcoesPerguntas opcoesPergunta = new OpcoesPerguntas();
                        opcoesPergunta.setPergunta(pergunta);
                        opcoesPergunta.setNroOpcao(nroOpc);
                        opcoesPergunta.setOpcao(jsonPergunta.getString(opcao));
                        if (opcaoCorreta.equals(opcao)) {
                            opcoesPergunta.setOpcaoCorreta(true);
                        } else {
                            opcoesPergunta.setOpcaoCorreta(false);
                        }
                        opcoesPerguntasDAO.insert(opcoesPergunta);
                    }

                }

            }

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads the raw resource one byte at a time into memory, and toString decodes the bytes with
     * the platform default charset.
     */
    private String readTxt() {

        // The resource is looked up by name at runtime; if it does not exist, openRawResource
        // throws, and preencheTabelaPerguntas catches that.
        InputStream inputStream = getResources().openRawResource(getResources().getIdentifier("perguntas","raw", getPackageName()));

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1)
            {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toString();

    }

    class SplashScreenAsyncTask extends AsyncTask<String, Void, Void> {

        ProgressDialog progress;
        /**
         * Stays empty when the app is current; a non-empty value is the update URL used by
         * onPostExecute.
         */
        String url = "";
        /**
         * Set when the Graph request has taken over navigation, so onPostExecute must not open
         * Login as well.
         */
        boolean loginFacebook = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The final false makes the dialog non-cancelable while the questions load.
            progress = ProgressDialog.show(SplashScreen.this, "", "Aguarde. Carregando perguntas...", true, false);
        }

        @Override
        protected Void doInBackground(String... params) {

            MetodosWS metodosWS = new MetodosWS();
            url = metodosWS.versaoAntiga();

            if( url.equals("")){

                // se usuário está logado
                if( AccessToken.getCurrentAccessToken() != null ){

                    // An expired token falls back to loading the questions, which then leads to
                    // Login.
                    if( !AccessToken.getCurrentAccessToken().isExpired() ) {
                        loginFacebook();
                        loginFacebook = true;
                    } else {
                        preencheTabelaPerguntas();
                    }

                } else {
                    preencheTabelaPerguntas();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            if( !url.equals("")){
                // This constructor hands the update URL to the popup.
                AndroidUtils au = new AndroidUtils(url);
                au.popup(SplashScreen.this, getWindowManager(), R.string.titulo_nova_versao, R.string.mensagem_atualizar_aplicativo, R.drawable.warning, null);
            } else if( !loginFacebook ) {
                Intent it = new Intent(SplashScreen.this, Login.class);
                startActivity(it);
                finish();
            }
        }
    }

}
