/*
 * Stores and reads players in the jogador table through the db field inherited from Conexao.
 * Writes store the email in lower case, the birth date as dd/MM/yyyy text and the photo as a byte
 * array from AndroidUtils. The password is passed through AndroidUtils.criptografar before it is
 * stored or compared. salvar checks whether the lowercased email already exists to choose between
 * update and insert. The three lookup methods map a matching row back into a Jogador, or return
 * null when no row matches.
 */
package br.com.lorravia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.lorravia.model.Imagem;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.util.AndroidUtils;

import java.text.SimpleDateFormat;

public class JogadorDAO extends Conexao {


    private final String TABELA = "jogador";
    private final String ID = "id";
    private final String NOME = "nome";
    private final String SOBRENOME = "sobrenome";
    private final String IMAGEM = "imagem";
    private final String EMAIL = "email";
    private final String DTNASC = "dt_nasc";
    private final String SENHA = "senha";
    private final String SEXO = "sexo";
    /**
     * Shared by the write and read methods, so stored dates round-trip through this same pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    public JogadorDAO(Context contexto) {
        super(contexto);
    }

    /**
     * Builds the row from the Jogador and returns the new row id from SQLiteDatabase.insert, which
     * is -1 when the insert fails. getEmail() must not be null. The id is written explicitly from
     * jogador.getId().
     */
    public long insert(Jogador jogador) {
        ContentValues values = new ContentValues();

        // The photo is written only when both the Imagem wrapper and its bitmap are present.
        // Otherwise the column is left NULL.
        if (jogador.getImagem() != null && jogador.getImagem().getImagem() != null) {
            byte[] imagem = AndroidUtils.getBitmapAsByteArray(jogador.getImagem().getImagem());
            values.put(IMAGEM, imagem);
        }
        if (jogador.getDtNasc() != null) {
            // For example, the 5th of March is stored as "05/03/" followed by the four-digit year.
            values.put(DTNASC, sdf.format(jogador.getDtNasc()));
        }
        values.put(ID, jogador.getId());
        values.put(NOME, jogador.getNome());
        values.put(SOBRENOME, jogador.getSobrenome());
        // Lowercasing here matches the lowercased email that update and salvar use when they look
        // the row up.
        values.put(EMAIL, jogador.getEmail().toLowerCase());

        // A null or empty password leaves the column out, so the new row has no password stored.
        if (jogador.getSenha() != null && !jogador.getSenha().equals("")) {
            String senha = AndroidUtils.criptografar(jogador.getSenha());
            values.put(SENHA, senha);
        }
        values.put(SEXO, jogador.getSexo());

        return db.insert(TABELA, null, values);
    }

    /**
     * Targets the row whose email equals the lowercased email. The photo, birth date and password
     * are left unchanged when absent from the object, but sobrenome and sexo are always written,
     * so null values clear them. The id column is also overwritten with jogador.getId().
     */
    public void update(Jogador jogador) {
        ContentValues values = new ContentValues();

        if (jogador.getImagem() != null && jogador.getImagem().getImagem() != null) {
            byte[] imagem = AndroidUtils.getBitmapAsByteArray(jogador.getImagem().getImagem());
            values.put(IMAGEM, imagem);
        }

        if (jogador.getDtNasc() != null) {
            values.put(DTNASC, sdf.format(jogador.getDtNasc()));
        }

        values.put(ID, jogador.getId());
        values.put(NOME, jogador.getNome());
        values.put(SOBRENOME, jogador.getSobrenome());
        values.put(EMAIL, jogador.getEmail().toLowerCase());
        // Skipping an empty password keeps the stored password when the profile is edited without
        // a new one.
        if (jogador.getSenha() != null && !jogador.getSenha().equals("")) {
            String senha = AndroidUtils.criptografar(jogador.getSenha());
            values.put(SENHA, senha);
        }
        values.put(SEXO, jogador.getSexo());
        String email = jogador.getEmail().toLowerCase();
        String[] args = new String[]{email};
        db.update(TABELA, values, EMAIL + " = ?", args);
    }

    /**
     * Compares the email exactly as given, so callers pass it lowercased, as salvar does. Only the
     * id column is fetched because only the match count matters. The finally block closes the
     * cursor even if getCount throws.
     */
    public boolean jogadorCadastrado(String email) {
        String[] colunas = new String[]{ID};
        String[] parametros = new String[]{email};
        Cursor cursor = db.query(TABELA, colunas, EMAIL + " = ?", parametros, null, null, null);

        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * For an existing email, updates the row and then reloads it, so the returned object also
     * carries stored fields that the caller left out, such as the photo. A new email is inserted
     * and the argument is returned as it was passed. Any exception is printed and the argument
     * returned, so callers cannot tell a failed save from a successful one.
     */
    public Jogador salvar(Jogador jogador) {
        try {
            if (jogadorCadastrado(jogador.getEmail().toLowerCase())) {
                update(jogador);
                jogador = obterJogadorPorEmail(jogador.getEmail().toLowerCase());
            } else {
                insert(jogador);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jogador;
    }

    /**
     * Transforms the given password with criptografar and matches both email and result against
     * the stored columns. The email is not lowercased here, while stored emails are, so callers
     * pass it lowercased. Returns null when no row matches, and a stored date that cannot be
     * parsed makes the method throw.
     */
    public Jogador validaLogin(String email, String senha) throws Exception {

        senha = AndroidUtils.criptografar(senha);

        String[] colunas = new String[]{ID, NOME, SOBRENOME, IMAGEM, EMAIL, DTNASC, SENHA, SEXO};
        String[] args = new String[]{email, senha};
        Cursor cursor = db.query(TABELA, colunas, EMAIL + " = ? AND "
                + SENHA + " = ?", args, null, null, null);

        Jogador jogador;

        if (cursor.moveToFirst()) {
            jogador = new Jogador();
            int idxId = cursor.getColumnIndex(ID);
            int idxNome = cursor.getColumnIndex(NOME);
            int idxSobreNome = cursor.getColumnIndex(SOBRENOME);
            int idxImagem = cursor.getColumnIndex(IMAGEM);
            int idxEmail = cursor.getColumnIndex(EMAIL);
            int idxDtNasc = cursor.getColumnIndex(DTNASC);
            int idxSenha = cursor.getColumnIndex(SENHA);
            int idxSexo = cursor.getColumnIndex(SEXO);

            jogador.setId(cursor.getInt(idxId));
            jogador.setNome(cursor.getString(idxNome));
            jogador.setSobrenome(cursor.getString(idxSobreNome));
            jogador.setEmail(cursor.getString(idxEmail));
            jogador.setSexo(cursor.getString(idxSexo));

            // Parsed with the same pattern used on write, so "05/03/yyyy" text comes back as that
            // day.
            String dtNasc = cursor.getString(idxDtNasc);
            if (dtNasc != null) {
                jogador.setDtNasc(sdf.parse(dtNasc));
            }

            // getBlob returns null for a NULL column, which leaves the player without an Imagem.
            byte[] imagem = cursor.getBlob(idxImagem);

            if (imagem != null) {
                Bitmap img = BitmapFactory.decodeByteArray(imagem, 0, imagem.length);
                jogador.setImagem(new Imagem(img));
            }
        } else {
            jogador = null;
        }
        cursor.close();

        return jogador;
    }

    /**
     * The numeric id is passed as a string argument. SQLite compares it against the INTEGER column
     * using that column's integer affinity.
     */
    public Jogador obterJogadorPorId(long idJogador) throws Exception {

        String[] colunas = new String[]{ID, NOME, SOBRENOME, IMAGEM, EMAIL, DTNASC, SENHA, SEXO};

        String id = String.valueOf(idJogador);
        String[] args = new String[]{id};

        Cursor cursor = db.query(TABELA, colunas, ID + " = ?", args, null, null, null);

        Jogador jogador;

        if (cursor.moveToFirst()) {
            jogador = new Jogador();
            int idxId = cursor.getColumnIndex(ID);
            int idxNome = cursor.getColumnIndex(NOME);
            int idxSobreNome = cursor.getColumnIndex(SOBRENOME);
            int idxImagem = cursor.getColumnIndex(IMAGEM);
            int idxEmail = cursor.getColumnIndex(EMAIL);
            int idxDtNasc = cursor.getColumnIndex(DTNASC);
            int idxSenha = cursor.getColumnIndex(SENHA);
            int idxSexo = cursor.getColumnIndex(SEXO);

            jogador.setId(cursor.getInt(idxId));
            jogador.setNome(cursor.getString(idxNome));
            jogador.setSobrenome(cursor.getString(idxSobreNome));
            jogador.setEmail(cursor.getString(idxEmail));
            jogador.setSexo(cursor.getString(idxSexo));

            String dtNasc = cursor.getString(idxDtNasc);
            if (dtNasc != null) {
                jogador.setDtNasc(sdf.parse(dtNasc));
            }

            byte[] imagem = cursor.getBlob(idxImagem);

            if (imagem != null) {
                Bitmap img = BitmapFactory.decodeByteArray(imagem, 0, imagem.length);
                jogador.setImagem(new Imagem(img));
            }
        } else {
            jogador = null;
        }
        cursor.close();

        return jogador;
    }

    /**
     * Exact match on the email column, so the caller must supply the lowercased form that insert
     * and update store.
     */
    public Jogador obterJogadorPorEmail(String emailJogador) throws Exception {

        String[] colunas = new String[]{ID, NOME, SOBRENOME, IMAGEM, EMAIL, DTNASC, SENHA, SEXO};

        String email = String.valueOf(emailJogador);
        String[] args = new String[]{email};

        Cursor cursor = db.query(TABELA, colunas, EMAIL + " = ?", args, null, null, null);

        Jogador jogador;

        if (cursor.moveToFirst()) {
            jogador = new Jogador();
            int idxId = cursor.getColumnIndex(ID);
            int idxNome = cursor.getColumnIndex(NOME);
            int idxSobreNome = cursor.getColumnIndex(SOBRENOME);
            int idxImagem = cursor.getColumnIndex(IMAGEM);
            int idxEmail = cursor.getColumnIndex(EMAIL);
            int idxDtNasc = cursor.getColumnIndex(DTNASC);
            int idxSenha = cursor.getColumnIndex(SENHA);
            int idxSexo = cursor.getColumnIndex(SEXO);

            jogador.setId(cursor.getInt(idxId));
            jogador.setNome(cursor.getString(idxNome));
            jogador.setSobrenome(cursor.getString(idxSobreNome));
            jogador.setEmail(cursor.getString(idxEmail));
            jogador.setSexo(cursor.getString(idxSexo));

            String dtNasc = cursor.getString(idxDtNasc);
            if (dtNasc != null) {
                jogador.setDtNasc(sdf.parse(dtNasc));
            }

            byte[] imagem = cursor.getBlob(idxImagem);

            if (imagem != null) {
                Bitmap img = BitmapFactory.decodeByteArray(imagem, 0, imagem.length);
                jogador.setImagem(new Imagem(img));
            }
        } else {
            jogador = null;
        }
        // Only the first matching row is mapped. No second row is expected, because update and
        // salvar keep a single row per email.
        cursor.close();

        return jogador;
    }
}
