/*
 * Robolectric tests of the CadastroJogador sign-up screen: a full sign-up with sex and birth date,
 * a duplicate email that is turned down, and the field checks in validar. preencher builds a new
 * activity and fills name, surname, email and password, leaving sex and date to each test. Results
 * are read from the latest toast, from whether the activity is finishing, from the server through
 * JogadorWS and from the local JogadorDAO.
 */
package br.com.lorravia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import br.com.lorravia.R;
import br.com.lorravia.TesteApp;
import br.com.lorravia.WebService.JogadorWS;
import br.com.lorravia.dao.JogadorDAO;
import br.com.lorravia.model.Jogador;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

public class CadastroJogadorTest extends TesteApp {

    /**
     * Each call builds a fresh activity, so errors set on one never show on another.
     */
    private CadastroJogador preencher(String nome, String email, String senha) {
        CadastroJogador cadastro = Robolectric.buildActivity(CadastroJogador.class).setup().get();
        ((EditText) cadastro.findViewById(R.id.edtNome)).setText(nome);
        ((EditText) cadastro.findViewById(R.id.edtSobrenome)).setText("Lima");
        ((EditText) cadastro.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) cadastro.findViewById(R.id.edtSenha)).setText(senha);
        return cadastro;
    }

    @Test
    public void cadastroCriaJogadorNoServidorEGuardaLocalmente() throws Exception {
        // System.nanoTime makes the email unique on every run.
        String email = "bruno" + System.nanoTime() + "@exemplo.com";
        CadastroJogador cadastro = preencher("Bruno", email, "senha1");
        cadastro.findViewById(R.id.rdbFem).performClick();
        cadastro.findViewById(R.id.btnDataNasc).performClick();
        esperar();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March and the button reads 20/03/1985.
        calendario.updateDate(1985, 2, 20);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals("20/03/1985", ((Button) cadastro.findViewById(R.id.btnDataNasc)).getText().toString());

        cadastro.findViewById(R.id.btnCadastrarJogador).performClick();
        esperar();

        // Success shows mensagem_cadastro_sucesso and finishes the screen.
        assertEquals(cadastro.getString(R.string.mensagem_cadastro_sucesso), ShadowToast.getTextOfLatestToast());
        assertTrue(cadastro.isFinishing());
        Jogador noServidor = new JogadorWS().consultarJogadorEmail(email);
        assertEquals("Lima", noServidor.getSobrenome());
        assertEquals("f", noServidor.getSexo());
        // The date reaches the server unchanged: formatting it back with dd/MM/yyyy gives
        // 20/03/1985.
        assertEquals("20/03/1985", new SimpleDateFormat("dd/MM/yyyy").format(noServidor.getDtNasc()));
        assertNotNull(new JogadorDAO(cadastro).obterJogadorPorEmail(email));
    }

    @Test
    public void emailJaCadastradoNaoCriaOutroJogador() {
        Jogador existente = jogadorNoServidor("Ana", "x");
        CadastroJogador cadastro = preencher("Outro", existente.getEmail(), "senha1");

        cadastro.findViewById(R.id.btnCadastrarJogador).performClick();
        esperar();

        // A duplicate email shows mensagem_email_ja_cadastrado and leaves the screen open.
        assertEquals(cadastro.getString(R.string.mensagem_email_ja_cadastrado), ShadowToast.getTextOfLatestToast());
        assertFalse(cadastro.isFinishing());
        // The existing record keeps the name Ana, so the second sign-up did not overwrite it.
        assertEquals("Ana", new JogadorWS().consultarJogadorEmail(existente.getEmail()).getNome());
    }

    @Test
    public void validarExigeNomeEmailValidoESenha() {
        // A name of one space fails like an empty one, so validar rejects blank text, not just
        // empty text.
        CadastroJogador cadastro = preencher(" ", "", "");
        assertFalse(cadastro.validar());
        String obrigatorio = cadastro.getString(R.string.mensagem_campo_obrigatorio);
        assertEquals(obrigatorio, ((EditText) cadastro.findViewById(R.id.edtNome)).getError());
        assertEquals(obrigatorio, ((EditText) cadastro.findViewById(R.id.edtEmail)).getError());
        assertEquals(obrigatorio, ((EditText) cadastro.findViewById(R.id.edtSenha)).getError());

        // "bruno@" has nothing after the @ and fails as an invalid email.
        CadastroJogador emailRuim = preencher("Bruno", "bruno@", "senha1");
        assertFalse(emailRuim.validar());
        assertEquals(cadastro.getString(R.string.mensagem_email_invalido),
                ((EditText) emailRuim.findViewById(R.id.edtEmail)).getError());
        // A valid name gets no error, so validar marks only the fields that fail.
        assertNull(((EditText) emailRuim.findViewById(R.id.edtNome)).getError());
    }
}
