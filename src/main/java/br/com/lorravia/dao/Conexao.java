/*
 * Base class for the data access objects. Its constructor creates a DataBaseHelper with the
 * database name, version 1 and the creation script, then opens a writable database into the
 * protected db field that subclasses query. Each instance builds its own helper. fechar closes
 * that helper.
 */
package br.com.lorravia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Conexao{

    private DataBaseHelper dbHelper;
    /**
     * File name under which Android keeps this database for the app.
     */
    private final String NOME_BANCO = "BDLorraVia";
    /**
     * Passed to SQLiteOpenHelper. Opening an existing database with a higher number makes the
     * helper call onUpgrade.
     */
    private final int VERSAO_BANCO = 1;

    /**
     * Set once in the constructor and used directly by subclasses. It stays usable until fechar is
     * called.
     */
    protected SQLiteDatabase db;
    /**
     * Run in array order by DataBaseHelper.onCreate only when the database file does not yet
     * exist. Each table named by a foreign key is created before the table that references it, for
     * example jogador before pontos and perguntas before opcoesperguntas. The final statement
     * seeds configuracoes with one row. jogador and pontos use INTEGER PRIMARY KEY without
     * AUTOINCREMENT, so their ids can be supplied by the caller.
     */
    private final String[] SCRIPT_DATABASE_CREATE = new String[]{
            "CREATE TABLE jogador (id INTEGER PRIMARY KEY, nome VARCHAR(60) NOT NULL, sobrenome VARCHAR(60), imagem BLOB, email VARCHAR(100) NOT NULL, dt_nasc DATE,sexo VARCHAR(1), senha VARCHAR(80))",
            "CREATE TABLE pontos (id INTEGER PRIMARY KEY, id_jogador INTEGER NOT NULL, datareferencia DATE NOT NULL, pontos FLOAT(7,2) NOT NULL, constraint fk_id_jogador_pontos foreign key (id_jogador) references  jogador (id))",
            "CREATE TABLE premios (id INTEGER PRIMARY KEY AUTOINCREMENT, nome VARCHAR(60) NOT NULL, descricao VARCHAR(60) NOT NULL, imagem BLOB NOT NULL, data DATE NOT NULL, categoria INTEGER NOT NULL, id_jogador INTEGER, constraint fk_id_jogador_premios foreign key (id_jogador) references  jogador(id))",
            "CREATE TABLE perguntas (id INTEGER PRIMARY KEY AUTOINCREMENT, pergunta VARCHAR(500) NOT NULL, ajuda VARCHAR(500), referencia VARCHAR(500) NOT NULL, categoria VARCHAR(500) NOT NULL )",
            "CREATE TABLE opcoesperguntas (id INTEGER PRIMARY KEY AUTOINCREMENT, id_pergunta INTEGER NOT NULL, nro_opcao INTEGER NOT NULL, opcao VARCHAR(500) NOT NULL, opcao_correta BOOLEAN NOT NULL, constraint fk_id_perguntas_opcoes foreign key (id_pergunta) references perguntas(id))",
            "CREATE TABLE jogadorperguntasrespondidas (id INTEGER PRIMARY KEY AUTOINCREMENT, id_jogador INTEGER NOT NULL, id_pergunta INTEGER NOT NULL, id_resposta_jogador INTEGER NOT NULL, acertou BOOLEAN NOT NULL, data_resposta DATE NOT NULL, constraint fk_jogadorperg_jog foreign key (id_jogador) references  jogador(id), constraint fk_jogadorperg_per foreign key(id_pergunta) references  perguntas(id), constraint fk_jogadorperg_res foreign key (id_resposta_jogador) references  opcoesperguntas(id) )",
            "CREATE TABLE configuracoes (id INTEGER PRIMARY KEY AUTOINCREMENT, version_code INT NOT NULL, version_name VARCHAR(10) NOT NULL )",
            "INSERT INTO configuracoes(version_code, version_name) VALUES (1, '1.0')"
    };

    public Conexao(Context contexto) {

        dbHelper = new DataBaseHelper(contexto, NOME_BANCO, null, VERSAO_BANCO, SCRIPT_DATABASE_CREATE);
        // Creates or opens the database file. On first use this runs the creation script, so
        // constructing any DAO may perform disk work.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Closing the helper also closes the database it opened, so db must not be used after this
     * call.
     */
    public void fechar() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

}
