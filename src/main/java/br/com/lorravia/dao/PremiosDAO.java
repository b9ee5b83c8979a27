/*
 * Lists the prizes of one category from the premios table. Each row becomes a Premios object with
 * its date parsed from day/month/year text and its image blob decoded into a Bitmap. When
 * id_jogador is filled, the prize also gets the player who holds it, loaded through JogadorDAO.
 */
package br.com.lorravia.dao;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.Premios;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PremiosDAO extends Conexao {
	
	private final String TABELA = "premios"; 
	private final String ID = "id";
	private final String NOME = "nome";
	private final String DESCRICAO = "descricao";
	private final String IMAGEM = "imagem";
	private final String DATA = "data";
	private final String CATEGORIA = "categoria";
	private final String ID_JOGADOR = "id_jogador";
	
	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	
	Context contexto;
	
	public PremiosDAO(Context contexto) {
		super(contexto);
		this.contexto = contexto;
	}
	
	/**
	 * Returns the prizes whose category equals the given number, in no set order, or an empty list
	 * when none match. Any exception, such as a date sdf cannot parse, is printed and ends the
	 * loop, and the prizes read so far are returned.
	 */
	public List<Premios> listaPremios(int categoria) {
		List<Premios> listaPremios = new ArrayList<Premios>();
		Cursor cursor = null;
		
		try{
			String[] colunas = new String[] { ID, NOME, DESCRICAO, IMAGEM, 
					DATA, CATEGORIA, ID_JOGADOR };
			String cat = String.valueOf(categoria);
			cursor = db.query(
								TABELA, 
								colunas, 
								CATEGORIA + " = ?", 
								new String[] { cat }, 
								null, 
								null, 
								null);
			while(cursor.moveToNext()){
				int idxId = cursor.getColumnIndex(ID);
				int idxNome = cursor.getColumnIndex(NOME);
				int idxDesc = cursor.getColumnIndex(DESCRICAO);
				int idxImg = cursor.getColumnIndex(IMAGEM);
				int idxData = cursor.getColumnIndex(DATA);
				int idxCat = cursor.getColumnIndex(CATEGORIA);
				int idxIdJogador = cursor.getColumnIndex(ID_JOGADOR);
				
				Premios premio = new Premios();
				premio.setId(cursor.getInt(idxId));
				premio.setNome(cursor.getString(idxNome));
				premio.setDescricao(cursor.getString(idxDesc));
				premio.setCategoria(cursor.getInt(idxCat));
				Date data = sdf.parse(cursor.getString(idxData));
				premio.setData(data);
				byte[] imagem = cursor.getBlob(idxImg);
				// A null blob leaves the prize without an image. decodeByteArray returns null for
				// bytes it cannot decode, and that null is stored as is.
				if (imagem != null){
					Bitmap img = BitmapFactory.decodeByteArray(
							imagem, 0, imagem.length);
					premio.setImagem(img);
				}
				// Prêmio já conquistado por algum jogador
				if (!cursor.isNull(idxIdJogador)){
					// Only rows with a holder cost an extra player query, each through a new
					// JogadorDAO; other prizes keep no player.
					JogadorDAO jogadorDAO = new JogadorDAO(contexto);
					long idJogador = cursor.getLong(idxIdJogador);
					Jogador jogador = jogadorDAO.obterJogadorPorId(
							idJogador);
					premio.setJogador(jogador);
				}
				
				listaPremios.add(premio);
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return listaPremios;
	}
}
