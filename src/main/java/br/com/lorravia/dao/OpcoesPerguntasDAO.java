/*
 * Reads and writes the answer options of questions in the opcoesperguntas table. Each option
 * points to one question through id_pergunta and has a number, a text and a flag marking the
 * correct one. obtemOpcaoPorId rebuilds a single option and loads its question through
 * PerguntasDAO, while obtemOpcoesPergunta gives every option it returns the question object it was
 * passed.
 */
package br.com.lorravia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.lorravia.model.OpcoesPerguntas;
import br.com.lorravia.model.Perguntas;

import java.util.ArrayList;
import java.util.List;

public class OpcoesPerguntasDAO extends Conexao{
	
	private final String TABELA = "opcoesperguntas";
	private final String ID = "id";
	private final String PERGUNTA = "id_pergunta";
	private final String NROOPCAO = "nro_opcao";
	private final String OPCAO = "opcao";
	private final String OPCAO_CORRETA = "opcao_correta";
	
	Context contexto;
	
	public OpcoesPerguntasDAO(Context contexto){
		super(contexto);
		this.contexto = contexto;
	}
	
	/**
	 * The question must already have its id, since only that id links the option; the option's own
	 * id is assigned by the database.
	 */
	public long insert(OpcoesPerguntas opcoesPergunta){
		ContentValues values = new ContentValues();
		values.put(PERGUNTA, opcoesPergunta.getPergunta().getId());
		values.put(NROOPCAO, opcoesPergunta.getNroOpcao());
		values.put(OPCAO, opcoesPergunta.getOpcao());
		values.put(OPCAO_CORRETA, opcoesPergunta.isOpcaoCorreta());
		
		return db.insert(TABELA, null, values);
	}
	
	/**
	 * Returns the option with that id, or null when no row matches or an exception was printed;
	 * only the first row is read.
	 */
	public OpcoesPerguntas obtemOpcaoPorId(long idOpcao){
		Cursor cursor = null;
		try{
			String[] colunas = new String[] { ID, PERGUNTA, NROOPCAO, OPCAO, 
					OPCAO_CORRETA };
			String id = String.valueOf(idOpcao);
			cursor = db.query(TABELA, 
					colunas, "id = ?", new String[] { id }, 
					null, null, null);
			if (cursor.moveToFirst()){
				int idxId = cursor.getColumnIndex(ID);
				int idxPerg = cursor.getColumnIndex(PERGUNTA);
				int idxNroOp = cursor.getColumnIndex(NROOPCAO);
				int idxOp = cursor.getColumnIndex(OPCAO);
				int idxOpCorreta = cursor.getColumnIndex(OPCAO_CORRETA);
				
				// Each call adds a query on the perguntas table; if that question is gone, the
				// option is still returned with a null question.
				PerguntasDAO perguntasDAO = new PerguntasDAO(contexto);
				long idPergunta = cursor.getLong(idxPerg);
				Perguntas pergunta = perguntasDAO.obtemPerguntaPorId(idPergunta);
				
				OpcoesPerguntas opcoesPerguntas = new OpcoesPerguntas();
				opcoesPerguntas.setId(cursor.getLong(idxId));
				opcoesPerguntas.setPergunta(pergunta);
				opcoesPerguntas.setNroOpcao(cursor.getInt(idxNroOp));
				opcoesPerguntas.setOpcao(cursor.getString(idxOp));
				int opCorreta = cursor.getInt(idxOpCorreta);
				// Any stored value above zero counts as the correct option.
				opcoesPerguntas.setOpcaoCorreta((opCorreta > 0));
				return opcoesPerguntas;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// The finally block also runs after the return inside the try, so the cursor is closed
			// on the success path too.
			if (cursor != null) cursor.close();
		}
		return null;
	}
	
	/**
	 * Lists the options of the given question in whatever order the query yields, since no
	 * ordering is asked for. A null pergunta throws inside the try and gives an empty list; a
	 * later exception ends the loop and returns the options read so far.
	 */
	public List<OpcoesPerguntas> obtemOpcoesPergunta(Perguntas pergunta) {
		List<OpcoesPerguntas> listaOpcoes = new ArrayList<OpcoesPerguntas>();
		Cursor cursor = null;
		
		try{
			String[] colunas = new String[] { ID, PERGUNTA, NROOPCAO, OPCAO, 
					OPCAO_CORRETA };
			String id = String.valueOf(pergunta.getId());
			cursor = db.query(TABELA, 
					colunas, "id_pergunta = ?", new String[] { id }, 
					null, null, null);
			while(cursor.moveToNext()){
				int idxId = cursor.getColumnIndex(ID);
				int idxIdPergunta = cursor.getColumnIndex(PERGUNTA);
				int idxNroOp = cursor.getColumnIndex(NROOPCAO);
				int idxOp = cursor.getColumnIndex(OPCAO);
				int idxOpCorreta = cursor.getColumnIndex(OPCAO_CORRETA);
				
				OpcoesPerguntas opcoesPerguntas = new OpcoesPerguntas();
				opcoesPerguntas.setId(cursor.getLong(idxId));
				// The caller's object is shared by every option instead of reading the question
				// again for each row.
				opcoesPerguntas.setPergunta(pergunta);
				opcoesPerguntas.setNroOpcao(cursor.getInt(idxNroOp));
				opcoesPerguntas.setOpcao(cursor.getString(idxOp));
				int opCorreta = cursor.getInt(idxOpCorreta);
				opcoesPerguntas.setOpcaoCorreta((opCorreta > 0));
				
				listaOpcoes.add(opcoesPerguntas);
			}
		} catch (Exception ex){
			ex.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return listaOpcoes;
	}
}
