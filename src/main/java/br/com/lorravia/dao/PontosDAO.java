/*
 * Keeps points per player and reference date in the pontos table and builds rankings from them.
 * salvar tries update on the player and date first and inserts when nothing matched, so repeated
 * saves for the same player and date overwrite one row. pontosTotal and rankingGeral add up all of
 * a player's records, while pontosMensal and rankingMensal look only at the first day of the
 * current month. The two PorJogador methods turn a ranking list into a 1-based position.
 */
package br.com.lorravia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.Pontos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PontosDAO extends Conexao{

	private final String TABELA = "pontos";
	private final String ID = "id";
	private final String ID_JOGADOR = "id_jogador";
	private final String DATA = "datareferencia";
	private final String PONTOS = "pontos";
	
	/**
	 * The monthly queries build the same text for the first of the month and compare it for
	 * equality, so a record counts toward the month only when it was saved with that first-day
	 * date.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	
	Context contexto;
	
	public PontosDAO(Context contexto) {
		super(contexto);
		this.contexto = contexto;
	}
	
	public long insert(Pontos pontos){
		ContentValues values = new ContentValues();
		// The id is written from pontos.getId(), so the caller's value goes into the id column.
		values.put(ID, pontos.getId());
		values.put(ID_JOGADOR, pontos.getJogador().getId());
		String data = sdf.format(pontos.getDataReferencia());
		values.put(DATA, data);
		values.put(PONTOS, pontos.getPontos());
		
		return db.insert(TABELA, null, values);
	}
	
	public int update(Pontos pontos){
		ContentValues values = new ContentValues();
		values.put(ID, pontos.getId());
		values.put(ID_JOGADOR, pontos.getJogador().getId());
		String data = sdf.format(pontos.getDataReferencia());
		values.put(DATA, data);
		values.put(PONTOS, pontos.getPontos());
		
		String idJogador = String.valueOf(pontos.getJogador().getId());
		
		// Matches on player id and the formatted date, the same text written to datareferencia,
		// and returns the number of rows changed.
		return db.update(
						TABELA, 
						values, 
						"id_jogador = ? AND datareferencia = ?", 
						new String[]{idJogador, data});
	}
	
	/**
	 * Upsert keyed on player and reference date: when the row exists, its points are replaced, not
	 * added to.
	 */
	public Pontos salvar(Pontos pontos){
		if (this.update(pontos) < 1){
			this.insert(pontos);
		}
		return pontos;
	}
	
	/**
	 * Adds up every record of the player. Because of GROUP BY, a player with no records yields no
	 * row, so the returned Pontos has no player set and keeps its initial points.
	 */
	public Pontos pontosTotal(long idJogador){
		Pontos pontos = new Pontos();
		Cursor cursor = null;
		try{
			JogadorDAO jogadorDAO = new JogadorDAO(contexto);
			Jogador jogador = jogadorDAO.obterJogadorPorId(idJogador);		
			
			String id = String.valueOf(idJogador);
			String sql = "SELECT id_jogador, sum(pontos) FROM pontos " + 
					"WHERE id_jogador = ? GROUP BY id_jogador";
			cursor = db.rawQuery(sql, new String[] { id });
			while(cursor.moveToNext()){				
				pontos.setJogador(jogador);
				// Column 0 is the player id and column 1 the sum.
				pontos.setPontos(cursor.getFloat(1));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (cursor != null) cursor.close();
		}
		return pontos;
	}
	
	public Pontos pontosMensal(long idJogador){
		Pontos pontos = new Pontos();
		Cursor cursor = null;
		try{
			JogadorDAO jogadorDAO = new JogadorDAO(contexto);
			Jogador jogador = jogadorDAO.obterJogadorPorId(idJogador);		
			
			// O mês de referência é gravado como o primeiro dia do mês
			Calendar c = Calendar.getInstance();
			// Only the day changes, and sdf drops the time of day, so the text equals the stored
			// first-of-month date.
			c.set(Calendar.DATE, 1);
			String data = sdf.format(c.getTime());
			
			String id = String.valueOf(idJogador);
			// Without GROUP BY the aggregate always gives one row, so the player is set even when
			// no record matches; SQL sum is NULL in that case.
			String sql = "SELECT sum(pontos) FROM pontos " + 
					"WHERE id_jogador = ? AND " + 
					"datareferencia = '" + data + "'";
			cursor = db.rawQuery(sql, new String[] { id });
			while(cursor.moveToNext()){				
				pontos.setJogador(jogador);
				pontos.setPontos(cursor.getFloat(0));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (cursor != null) cursor.close();
		}
		return pontos;
	}
	
	/**
	 * Adds up points per player over all dates, highest total first, and loads each player through
	 * a fresh JogadorDAO.
	 */
	public List<Pontos> rankingGeral() {
		List<Pontos> listaPontos = new ArrayList<Pontos>();
		Cursor cursor = null;
		
		try{
			String[] colunas = new String[] { ID, ID_JOGADOR, DATA,
					PONTOS };
			String sql = "SELECT id_jogador, sum(pontos) FROM pontos " +
					"GROUP BY id_jogador ORDER BY sum(pontos) DESC";
			cursor = db.rawQuery(sql, null);
			
			while(cursor.moveToNext()){
				JogadorDAO jogadorDAO = new JogadorDAO(contexto);
				long idJogador = cursor.getLong(0);
				Jogador jogador = 
						jogadorDAO.obterJogadorPorId(idJogador);
				
				Pontos pontos = new Pontos();
				pontos.setJogador(jogador);
				pontos.setPontos(cursor.getFloat(1));
				
				listaPontos.add(pontos);
			}
		} catch (Exception ex){
			ex.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		
		return listaPontos;
	}
	
	/**
	 * Returns the 1-based place of pontos' player in rankingGeral; with totals A 50, B 30 and C
	 * 10, B gives 2. A Pontos with no player gets size plus 1, one place after the last, and a
	 * player missing from the list gets 0.
	 */
	public int rankingGeralPorJogador(Pontos pontos) {
		List<Pontos> listaPontos = rankingGeral();
		
		if (pontos.getJogador() != null){
			for(int i = 0 ; i < listaPontos.size() ; i++){
				if (pontos.getJogador().getId() == listaPontos
						.get(i).getJogador().getId()){
					return (i + 1);
				}
			}
		}
		else {
			return (listaPontos.size() + 1);
		}
		
		return 0;
	}
	
	/**
	 * Reads the current month's rows, highest points first. A player appears once here only when
	 * all of their writes for this month went through salvar.
	 */
	public List<Pontos> rankingMensal() {
		List<Pontos> listaPontos = new ArrayList<Pontos>();
		Cursor cursor = null;
		
		try{
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DATE, 1);
			String dataRef = sdf.format(c.getTime());
			
			String sql = "SELECT * FROM pontos WHERE " +
					"datareferencia = '" + dataRef + "' " +
					"ORDER BY pontos DESC";
			cursor = db.rawQuery(sql, null);
			
			while(cursor.moveToNext()){
				int idxId = cursor.getColumnIndex(ID);
				int idxIdJogador = cursor.getColumnIndex(ID_JOGADOR);
				int idxData = cursor.getColumnIndex(DATA);
				int idxPontos = cursor.getColumnIndex(PONTOS);
				
				JogadorDAO jogadorDAO = new JogadorDAO(contexto);
				long idJogador = cursor.getLong(idxIdJogador);
				Jogador jogador = 
						jogadorDAO.obterJogadorPorId(idJogador);
				
				Pontos pontos = new Pontos();
				pontos.setId(cursor.getInt(idxId));
				pontos.setJogador(jogador);
				// A stored date that sdf cannot parse throws here, which ends the loop and returns
				// the entries built so far.
				Date data = sdf.parse(cursor.getString(idxData));
				pontos.setDataReferencia(data);
				pontos.setPontos(cursor.getFloat(idxPontos));
				
				listaPontos.add(pontos);
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		
		return listaPontos;
	}
	
	/**
	 * Same positions as rankingGeralPorJogador but over rankingMensal, so a player with no record
	 * this month gets 0.
	 */
	public int rankingMensalPorJogador(Pontos pontos) {
		List<Pontos> listaPontos = this.rankingMensal();
		
		if (pontos.getJogador() != null){
			for(int i = 0 ; i < listaPontos.size() ; i++){
				if (pontos.getJogador().getId() == listaPontos
						.get(i).getJogador().getId()){
					return (i + 1);
				}
			}
		}
		else {
			return (listaPontos.size() + 1);
		}
		
		return 0;
	}
}
