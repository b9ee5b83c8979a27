/*
 * Manages the perguntas table, which holds question text, help text, reference and category. It
 * can insert a question, tell whether any question exists, fetch one by id, and draw one at
 * random. The random draw counts the rows, picks an id between 1 and that count, and then loads it
 * the same way as the lookup by id.
 */
package br.com.lorravia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.lorravia.model.Perguntas;

import java.util.Random;

public class PerguntasDAO extends Conexao {
	
	private final String TABELA = "perguntas";
	private final String ID = "id";
	private final String PERGUNTA = "pergunta";
	private final String AJUDA = "ajuda";
	private final String REF = "referencia";
	private final String CAT = "categoria";
	
	/**
	 * The Context is only passed on to Conexao and not kept, since this class creates no other
	 * DAO.
	 */
	public PerguntasDAO(Context contexto){
		super(contexto);
	}
	
	public long insert(Perguntas pergunta){
		ContentValues values = new ContentValues();
		values.put(PERGUNTA, pergunta.getPergunta());
		values.put(AJUDA, pergunta.getAjuda());
		values.put(REF, pergunta.getReferencia());
		values.put(CAT, pergunta.getCategoria());
		
		return db.insert(TABELA, null, values);
	}
	
	/**
	 * Counts ids under the alias qtd, which the cursor lookup below uses by name; an empty table
	 * gives false, and one or more questions give true.
	 */
	public boolean isTabelaPreenchida(){
		boolean preenchida = false;
		String sql = "SELECT count(" + ID + ") qtd FROM " + TABELA;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()){
			int idxCount = cursor.getColumnIndex("qtd");
			int count = cursor.getInt(idxCount);
			if (count > 0){
				preenchida = true;
			}
		}
		cursor.close();
		return preenchida;
	}
	
	/**
	 * Returns the question with that id, or null when none matches or an exception was printed.
	 */
	public Perguntas obtemPerguntaPorId(long idPergunta){
		Cursor cursor = null;
		try{
			String[] colunas = new String[] { ID, PERGUNTA, AJUDA, REF, CAT };
			String id = String.valueOf(idPergunta);
			cursor = db.query(TABELA, 
					colunas, "id = ?", new String[] { id }, 
					null, null, null);
			if (cursor.moveToFirst()){
				int idxId = cursor.getColumnIndex(ID);
				int idxPerg = cursor.getColumnIndex(PERGUNTA);
				int idxAjuda = cursor.getColumnIndex(AJUDA);
				int idxRef = cursor.getColumnIndex(REF);
				int idxCat = cursor.getColumnIndex(CAT);
				
				Perguntas perguntas = new Perguntas();
				perguntas.setId(cursor.getLong(idxId));
				perguntas.setPergunta(cursor.getString(idxPerg));
				perguntas.setAjuda(cursor.getString(idxAjuda));
				perguntas.setReferencia(cursor.getString(idxRef));
				perguntas.setCategoria(cursor.getString(idxCat));
				return perguntas;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) cursor.close();
		}
		return null;
	}
	
	/**
	 * Returns null when the drawn id has no row or when anything in the try fails.
	 */
	public Perguntas obtemPerguntaAleatoria(){
		int qtdPerg = 0;
		Cursor cursor = null;
		try{
			String sql = "SELECT count(" + ID + ") qtd FROM " + TABELA;
			Cursor cursorQtde = db.rawQuery(sql, null);
			while (cursorQtde.moveToNext()){
				int idxCount = cursorQtde.getColumnIndex("qtd");
				qtdPerg = cursorQtde.getInt(idxCount);
			}
			cursorQtde.close();
			// Sorteia um id entre 1 e a quantidade de perguntas cadastradas
			Random gerador = new Random();
			// With 10 questions, nextInt(10) gives 0 to 9 and the +1 moves it to 1 to 10. With no
			// questions qtdPerg stays 0, so nextInt(0) throws IllegalArgumentException, which the
			// catch prints before null is returned.
			int idPergunta = gerador.nextInt(qtdPerg) + 1;
			
			String[] colunas = new String[] { ID, PERGUNTA, AJUDA, 
					REF, CAT };
			String id = String.valueOf(idPergunta);
			// Only a row with exactly the drawn id is found, so the draw expects ids to run from 1
			// to the count; when that id is absent, moveToFirst fails and null is returned.
			cursor = db.query(TABELA, 
					colunas, "id = ?", new String[] { id }, 
					null, null, null);
			if (cursor.moveToFirst()){
				int idxId = cursor.getColumnIndex(ID);
				int idxPerg = cursor.getColumnIndex(PERGUNTA);
				int idxAjuda = cursor.getColumnIndex(AJUDA);
				int idxRef = cursor.getColumnIndex(REF);
				int idxCat = cursor.getColumnIndex(CAT);
				
				Perguntas perguntas = new Perguntas();
				perguntas.setId(cursor.getLong(idxId));
				perguntas.setPergunta(cursor.getString(idxPerg));
				perguntas.setAjuda(cursor.getString(idxAjuda));
				perguntas.setReferencia(cursor.getString(idxRef));
				perguntas.setCategoria(cursor.getString(idxCat));
				return perguntas;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (cursor != null) cursor.close();
		}
		return null;
	}
}
