/*
 * Runs the main drawer screen for a player and fills its header with the player's picture and
 * name. On creation it follows one of two routes: a "jsonJogador" extra builds a player from
 * Facebook-style JSON and syncs it in the background, while a serialized "jogador" extra is shown
 * at once. BaseAsyncTask does two jobs, chosen by its argument: the INSERIR marker looks the
 * player up on the web service, inserts it if absent, saves it locally and copies its points and
 * answers; any other string is read as an image URL, downloaded and scaled to 150x150. Both jobs
 * and the gallery picker share the fields jogador and bitmapFBImage across the UI and background
 * threads. Drawer selections go through displayView, which swaps fragments or logs out.
 */
package br.com.lorravia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorravia.R;
import br.com.lorravia.WebService.JogadorPerguntasRespondidasWS;
import br.com.lorravia.WebService.JogadorWS;
import br.com.lorravia.WebService.PontosWS;
import br.com.lorravia.dao.JogadorDAO;
import br.com.lorravia.dao.JogadorPerguntasRespondidasDAO;
import br.com.lorravia.dao.PontosDAO;
import br.com.lorravia.fragment.FragmentDrawer;
import br.com.lorravia.fragment.GanhadoresFragment;
import br.com.lorravia.fragment.PerfilFragment;
import br.com.lorravia.fragment.PerguntasFragment;
import br.com.lorravia.fragment.PremiosFragment;
import br.com.lorravia.fragment.RankingFragment;
import br.com.lorravia.model.Imagem;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.JogadorPerguntasRespondidas;
import br.com.lorravia.model.Pontos;
import br.com.lorravia.util.RoundedImageView;

import com.facebook.login.LoginManager;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Base extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, View.OnClickListener {

    private FragmentDrawer drawerFragment;

    private Toolbar mToolbar;

    RoundedImageView fbImagemPerfil;
    /**
     * Current avatar bitmap, written by the download job and by the gallery picker, and wrapped in
     * an Imagem whenever the player's picture is set.
     */
    Bitmap bitmapFBImage;

    /**
     * Request code sent with the picker intent and checked again in onActivityResult.
     */
    private final int SELECT_PICTURE = 1;

    Jogador jogador;
    JogadorDAO jogadorDAO;

    TextView txvNomeJogador;

    SharedPreferences sharedPref;

    /**
     * sdfFace reads birthdays month first, so "03/25/1990" parses as 25 March 1990.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy"),
            sdfFace = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Marker string passed to BaseAsyncTask to pick the insert-and-sync job instead of an image
     * download.
     */
    final String INSERIR = "inserir";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base);

        fbImagemPerfil = (RoundedImageView) findViewById(R.id.fbImagemPerfil);
        fbImagemPerfil.setOnClickListener(this);

        txvNomeJogador = (TextView) findViewById(R.id.txvNomeJogador);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        // If neither extra is present, no fragment is shown and jogador stays null.
        if (getIntent().hasExtra("jsonJogador")) {
            salvaJogador();
        } else if (getIntent().hasExtra("jogador")) {
            jogador = (Jogador) getIntent().getSerializableExtra("jogador");

            inicio();

            displayView(0);
        }
    }

    /**
     * Needs a non-null jogador. The avatar is replaced only when both the Imagem and its bitmap
     * exist; otherwise the layout's image stays. The name is shown as first name, one space, last
     * name.
     */
    public void inicio() {
        if (jogador.getImagem() != null) {
            if (jogador.getImagem().getImagem() != null) {
                fbImagemPerfil.setImageBitmap(jogador.getImagem().getImagem());
            }
        }

        String nomeJogador = jogador.getNome() + " " + jogador.getSobrenome();
        txvNomeJogador.setText(nomeJogador);
    }

    public void salvaJogador() {
        String dadosJogador;

        try {
            dadosJogador = getIntent().getStringExtra("jsonJogador");

            if (dadosJogador != null) {
                JSONObject jsonObject = new JSONObject(dadosJogador);

                // Reads picture.data.url; a missing key throws a JSONException, which the catch
                // below handles, so the player setup is skipped.
                String profilePicUrl = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");

                // Only queues the download; bitmapFBImage is not yet set when this call returns.
                getFacebookProfilePicture(profilePicUrl);

                // Only the first two space-separated words are used: "Ana Maria Souza" gives nome
                // "Ana" and sobrenome "Maria".
                String[] nome = jsonObject.getString("name").split(" ");

                Date dataNasc = null;
                if (jsonObject.has("birthday"))
                    dataNasc = sdfFace.parse(jsonObject.getString("birthday"));

                String sexo = "";
                // Gender is optional; any value other than "male", including a missing one, is
                // stored as "f".
                if (jsonObject.has("gender"))
                    sexo = jsonObject.getString("gender");

                jogador = new Jogador();
                jogador.setNome(nome[0]);
                jogador.setSobrenome(nome[1]);
                jogador.setEmail(jsonObject.getString("email"));

                if (dataNasc != null && !dataNasc.equals("")) {
                    jogador.setDtNasc(dataNasc);
                }

                do {
                    jogador.setImagem(new Imagem(bitmapFBImage));
                } while (bitmapFBImage == null);

                if (sexo.equals("male")) {
                    jogador.setSexo("m");
                } else {
                    jogador.setSexo("f");
                }

                new BaseAsyncTask().execute(INSERIR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getFacebookProfilePicture(String url) {
        new BaseAsyncTask().execute(url);
    }

    /**
     * Maps drawer positions to screens: 0 profile, 1 questions, 2 ranking, 3 logout, 4 prizes, 5
     * winners.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        switch (position) {
            case 0:
                fragment = new PerfilFragment(jogador);
                title = getString(R.string.titulo_perfil);
                break;
            case 1:
                fragment = new PerguntasFragment(jogador);
                title = getString(R.string.titulo_perguntas);
                break;
            case 2:
                fragment = new RankingFragment();
                title = getString(R.string.titulo_ranking);
                break;
            case 3:
                // Logout removes the stored email and senha, signs out of Facebook and closes the
                // screen; fragment stays null, so no transaction runs and the title is unchanged.
                sharedPref = getSharedPreferences("lorravia", MODE_PRIVATE);
                sharedPref.edit().remove("email").commit();
                sharedPref.edit().remove("senha").commit();

                LoginManager.getInstance().logOut();

                finish();
                break;
            case 4:
                fragment = new PremiosFragment();
                title = getString(R.string.titulo_premios);
                break;
            case 5:
                fragment = new GanhadoresFragment();
                title = getString(R.string.titulo_ganhadores);
                break;
            // An unknown position leaves the current screen as it is.
            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();

            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Set by a first back press and cleared 3 seconds later, so only two presses within that
     * window close the screen.
     */
    boolean exit = false;

    @Override
    public void onBackPressed() {
        if (exit) {
            finish();
        } else {
            exit = true;

            Toast.makeText(this, R.string.toast_confirma_sair, Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the avatar are handled; it opens a chooser for any image type.
        if (view == fbImagemPerfil) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                try {
                    Uri selectedImageUri = data.getData();

                    String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                    // If the cursor is null or has no row, orientation stays 0 and the image is
                    // not rotated.
                    Cursor cur = managedQuery(selectedImageUri, orientationColumn, null, null, null);
                    int orientation = 0;
                    if (cur != null && cur.moveToFirst()) {
                        orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
                    }

                    bitmapFBImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);

                    Matrix matrix = new Matrix();
                    matrix.postRotate(orientation);

                    // Scaling to 150x150 before rotating keeps the result square; for example, a
                    // 90-degree rotation still gives 150x150.
                    bitmapFBImage = Bitmap.createScaledBitmap(bitmapFBImage, 150, 150, true);
                    bitmapFBImage = Bitmap.createBitmap(bitmapFBImage, 0, 0, bitmapFBImage.getWidth(), bitmapFBImage.getHeight(), matrix, true);

                    fbImagemPerfil.setImageBitmap(bitmapFBImage);

                    // Needs jogador to be loaded already. The new picture is saved only through
                    // the local DAO update; the web service is not called.
                    jogador.setImagem(new Imagem(bitmapFBImage));

                    jogadorDAO = new JogadorDAO(this);
                    jogadorDAO.update(jogador);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // copies the player's points from the web service into the local database
    public void salvarPontos() {
        PontosDAO pontosDAO = new PontosDAO(this);
        PontosWS pontosWS = new PontosWS();

        // Network call; it runs only from doInBackground, which keeps it off the UI thread.
        List<Pontos> listaPontos = pontosWS.consultaPontuacaoJogador(jogador);

        for (Pontos pontos : listaPontos) {
            pontosDAO.salvar(pontos);
        }
    }

    // copies the player's answered questions from the web service into the local database
    public void salvarRespostasJogador() {
        JogadorPerguntasRespondidasDAO respostasDAO = new JogadorPerguntasRespondidasDAO(this);
        JogadorPerguntasRespondidasWS respostasWS = new JogadorPerguntasRespondidasWS();

        // Same as salvarPontos: a web service query run on the background thread, and each
        // returned row is saved in turn.
        List<JogadorPerguntasRespondidas> listaRespostas = respostasWS.consultaRespostasJogador(jogador);

        for (JogadorPerguntasRespondidas resposta : listaRespostas) {
            respostasDAO.salvar(resposta);
        }
    }

    /**
     * A single task class serves both the insert job and the image download. The url field records
     * which job ran so onPostExecute can branch on it.
     */
    class BaseAsyncTask extends AsyncTask<String, Void, Void> {

        ProgressDialog progress;
        String url = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate progress dialog that cannot be cancelled; onPostExecute dismisses it.
            progress = ProgressDialog.show(Base.this, "",
                    "Aguarde...", true, false);
        }

        @Override
        protected Void doInBackground(String... params) {
            url = params[0];

            try {
                if (url == INSERIR) {
                    JogadorWS jogadorWS = new JogadorWS();

                    // Inserts only when the email is unknown, then queries again so the local save
                    // uses the server's copy.
                    Jogador objJogador = jogadorWS.consultarJogadorEmail(jogador.getEmail());

                    if (objJogador == null) {
                        jogadorWS.inserirJogadorFacebook(jogador);

                        objJogador = jogadorWS.consultarJogadorEmail(jogador.getEmail());
                    }

                    jogadorDAO = new JogadorDAO(Base.this);
                    // The object returned by the local save replaces the field, so later code uses
                    // the stored player.
                    jogador = jogadorDAO.salvar(objJogador);

                    // Puts the downloaded picture back on the reloaded player so the header can
                    // show it.
                    if (bitmapFBImage != null) {
                        jogador.setImagem(new Imagem(bitmapFBImage));
                    }

                    salvarPontos();
                    salvarRespostasJogador();
                } else {
                    URL imageURL = new URL(url);

                    bitmapFBImage = BitmapFactory.decodeStream(imageURL.openConnection().getInputStream());

                    bitmapFBImage = Bitmap.createScaledBitmap(bitmapFBImage, 150, 150, true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progress.dismiss();

            fbImagemPerfil.setImageBitmap(bitmapFBImage);

            // Only the insert job fills the header and opens the profile, because only after it is
            // jogador loaded.
            if (url == INSERIR) {
                inicio();

                displayView(0);
            }
        }
    }
}
