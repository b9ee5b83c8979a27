/*
 * Runs the sign-up screen. It validates the form on the UI thread, then a background task checks
 * the web service for the email, registers the new player, reads it back and stores it locally.
 * That task returns one of three result codes, and each code is shown as a toast. The birth date
 * comes from a static DatePickerFragment that writes the static Calendar c and the static date
 * button. onCreate clears c and onDestroy clears the button, so no state carries over between
 * screens.
 */
package br.com.lorravia.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import br.com.lorravia.R;
import br.com.lorravia.WebService.JogadorWS;
import br.com.lorravia.dao.JogadorDAO;
import br.com.lorravia.model.Jogador;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CadastroJogador extends AppCompatActivity implements View.OnClickListener {

    EditText edtNome, edtSobrenome, edtEmail, edtSenha;
    RadioButton rdbMasc, rdbFem;
    Button btnCadastrarJogador;
    /**
     * Static so the static DatePickerFragment can set its label.
     */
    static Button btnDataNasc;
    Jogador jogador;
    /**
     * Picked birth date; null means none was chosen, and the player's dtNasc is then left unset.
     */
    static Calendar c;
    static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    JogadorDAO jogadorDAO;

    /**
     * Codes that salvar returns to onPostExecute to pick the message shown.
     */
    final int EMAIL_JA_CADASTRADO = 1,
            SUCESSO = 2,
            FALHA = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadastro_jogador);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        edtNome = (EditText) findViewById(R.id.edtNome);
        edtSobrenome = (EditText) findViewById(R.id.edtSobrenome);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtSenha = (EditText) findViewById(R.id.edtSenha);

        rdbMasc = (RadioButton) findViewById(R.id.rdbMasc);
        rdbFem = (RadioButton) findViewById(R.id.rdbFem);

        btnCadastrarJogador = (Button) findViewById(R.id.btnCadastrarJogador);
        btnCadastrarJogador.setOnClickListener(this);

        btnDataNasc = (Button) findViewById(R.id.btnDataNasc);
        // A new screen starts with no birth date picked, not with the last sign-up's.
        c = null;

        jogador = new Jogador();
        jogadorDAO = new JogadorDAO(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static button must not keep this screen alive once it is gone.
        btnDataNasc = null;
    }

    /**
     * Takes a View so it matches the handler signature for a layout onClick attribute.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Static nested class, so it has no link to an activity instance and shares data only through
     * the static fields.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * DatePicker months start at 0, as Calendar.set expects, so picking 5 March 2000 passes
         * month 2 and the button shows "05/03/2000". The time of day keeps the current clock.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            c = Calendar.getInstance();
            c.set(year, month, day);

            btnDataNasc.setText(sdf.format(c.getTime()));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnCadastrarJogador) {
            if (validar())
                new CadastroJogadorAsyncTask().execute();
        }
    }

    /**
     * Checks every field before returning, so each bad field gets its own error; for example, an
     * empty name with email "abc" marks both and returns false. The last name is not checked.
     */
    public boolean validar() {
        boolean ok = true;

        String nome = edtNome.getText().toString().trim(),
                email = edtEmail.getText().toString().trim(),
                senha = edtSenha.getText().toString().trim();

        if (nome.equals("")) {
            ok = false;
            edtNome.setError(getString(R.string.mensagem_campo_obrigatorio));
        }

        // An empty email and a malformed email get different messages.
        if (email.equals("")) {
            ok = false;
            edtEmail.setError(getString(R.string.mensagem_campo_obrigatorio));
        } else {
            boolean emailValido = Patterns.EMAIL_ADDRESS.matcher(email).matches();
            if (!emailValido) {
                ok = false;
                edtEmail.setError(getString(R.string.mensagem_email_invalido));
            }
        }

        if (senha.equals("")) {
            ok = false;
            edtSenha.setError(getString(R.string.mensagem_campo_obrigatorio));
        }

        return ok;
    }

    /**
     * Runs on the background thread. If the server already has the email, it returns
     * EMAIL_JA_CADASTRADO and changes nothing.
     */
    public Integer salvar() {
        Integer retorno;

        try {
            JogadorWS jogadorWS = new JogadorWS();

            String nome = edtNome.getText().toString().trim(),
                    sobrenome = edtSobrenome.getText().toString().trim(),
                    email = edtEmail.getText().toString().trim(),
                    senha = edtSenha.getText().toString().trim();

            Jogador objJogador = jogadorWS.consultarJogadorEmail(email);

            if (objJogador != null)
                retorno = EMAIL_JA_CADASTRADO;
            else {
                jogador.setNome(nome);
                jogador.setSobrenome(sobrenome);
                jogador.setEmail(email);
                jogador.setSenha(senha);

                // "f" is stored whenever the male button is unchecked, including when neither
                // button is checked.
                if (rdbMasc.isChecked())
                    jogador.setSexo("m");
                else
                    jogador.setSexo("f");

                if (c != null) {
                    jogador.setDtNasc(c.getTime());
                }

                jogadorWS.inserirJogador(jogador);

                // The server copy replaces jogador before the local insert.
                jogador = jogadorWS.consultarJogadorEmail(email);

                jogadorDAO.insert(jogador);

                retorno = SUCESSO;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            retorno = FALHA;
        }

        return retorno;
    }

    class CadastroJogadorAsyncTask extends AsyncTask<Void, Void, Integer> {

        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(CadastroJogador.this, "",
                    "Aguarde...", true, false);
        }

        @Override
        protected Integer doInBackground(Void... v) {
            return salvar();
        }

        @Override
        protected void onPostExecute(Integer retorno) {
            super.onPostExecute(retorno);

            progress.dismiss();

            // Only SUCCESS closes the screen; the other codes keep the form open for another try.
            switch (retorno) {
                case EMAIL_JA_CADASTRADO:
                    Toast.makeText(CadastroJogador.this, R.string.mensagem_email_ja_cadastrado, Toast.LENGTH_SHORT).show();
                    break;
                case SUCESSO:
                    Toast.makeText(CadastroJogador.this, R.string.mensagem_cadastro_sucesso, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case FALHA:
                    Toast.makeText(CadastroJogador.this, R.string.mensagem_cadastro_falha, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
