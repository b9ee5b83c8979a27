package br.com.lorravia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database and runs a script supplied by the caller when the database is first created.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private String[] script;
	
	public DataBaseHelper(Context context, String nomeBase, SQLiteDatabase.CursorFactory factory, int versaoBase, String[] script) {
		super(context, nomeBase, factory, versaoBase);
		this.script = script;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs one execSQL per statement, in array order. SQLiteOpenHelper wraps onCreate in a
		// transaction, so a failing statement leaves no partial schema.
		for(int i = 0; i < script.length; i++) {
			db.execSQL(script[i]);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

		/** Para atualizar a base, eh necessario mudar o numero de versao.
		 * implementar aqui os comandos SQL para atualizar as tabelas
		**/
	}
}
