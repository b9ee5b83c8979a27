/*
 * Stores and reads players' answers to questions in the jogadorperguntasrespondidas table, using
 * the db connection inherited from Conexao. Writes go through salvar, which tries update first and
 * inserts only when no row for that player and question changed. Reads start in
 * perguntasRespondidas, which turns each row back into a full object by looking up the player, the
 * question and the chosen option through JogadorDAO, PerguntasDAO and OpcoesPerguntasDAO. Each of
 * the three count methods reruns that read and counts its result.
 */
package br.com.lorravia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.JogadorPerguntasRespondidas;
import br.com.lorravia.model.OpcoesPerguntas;
import br.com.lorravia.model.Perguntas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JogadorPerguntasRespondidasDAO extends Conexao{
		
		private final String TABELA = "jogadorperguntasrespondidas";
		private final String ID = "id";
		private final String ID_JOGADOR = "id_jogador";
		private final String ID_PERGUNTA = "id_pergunta";
		private final String ID_RESPOSTA_JOGADOR = "id_resposta_jogador";
		private final String ACERTOU = "acertou";
		private final String DATA = "data_resposta";
		/**
		 * Dates are written and parsed with this one pattern, so a stored value has to be
		 * day/month/four-digit-year text or reading it back fails.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		/**
		 * Kept so the read method can create the other DAOs it needs for its lookups.
		 */
		Context contexto;
		
		public JogadorPerguntasRespondidasDAO(Context contexto) {
			super(contexto);
			this.contexto = contexto;
		}
		
		/**
		 * Adds a new row without an id column, so the database assigns it; the value db.insert
		 * reports is returned and not copied into jpr. The player, question and chosen option must
		 * all be set, since their ids are read directly.
		 */
		public long insert(JogadorPerguntasRespondidas jpr){
			ContentValues values = new ContentValues();
			values.put(ID_JOGADOR, jpr.getJogador().getId());
			values.put(ID_PERGUNTA, jpr.getPergunta().getId());
			values.put(ID_RESPOSTA_JOGADOR, jpr.getRespostaJogador().getId());
			// perguntasRespondidas reads this flag back as an integer and treats any value above
			// zero as a correct answer.
			values.put(ACERTOU, jpr.isAcertou());
			values.put(DATA, sdf.format(jpr.getDataResposta()));
			
			return db.insert(TABELA, null, values);
		}
		
		public int update(JogadorPerguntasRespondidas jpr){
			ContentValues values = new ContentValues();
			values.put(ID_JOGADOR, jpr.getJogador().getId());
			values.put(ID_PERGUNTA, jpr.getPergunta().getId());
			values.put(ID_RESPOSTA_JOGADOR, jpr.getRespostaJogador().getId());
			values.put(ACERTOU, jpr.isAcertou());
			values.put(DATA, sdf.format(jpr.getDataResposta()));
			
			String idJogador = String.valueOf(jpr.getJogador().getId());
			String idPergunta = String.valueOf(jpr.getPergunta().getId());
			
			// Matches on player id and question id, not on the row id, so it rewrites every row
			// for that pair and returns how many changed; zero means the pair has no stored answer
			// yet.
			return db.update(
							TABELA, 
							values, 
							"id_jogador = ? AND id_pergunta = ?", 
							new String[]{idJogador, idPergunta});
		}
		
		/**
		 * Upsert keyed on player and question. The same jpr is returned unchanged, so after an
		 * insert its id is still whatever it held before.
		 */
		public JogadorPerguntasRespondidas salvar(
				JogadorPerguntasRespondidas jpr){
			if (this.update(jpr) < 1){
				this.insert(jpr);
			}
			return jpr;
		}
		
		/**
		 * Builds one player's full answer history. The player is fetched once and shared by every
		 * item, while the question and option are looked up per row, so each row costs extra
		 * queries. Any exception, such as a date that does not match sdf, is printed and ends the
		 * loop, and the items built so far are returned; a player with no answers gives an empty
		 * list.
		 */
		public List<JogadorPerguntasRespondidas> perguntasRespondidas(
				long idJogador) {
			List<JogadorPerguntasRespondidas> listaPerguntasRespondidas = 
					new ArrayList<JogadorPerguntasRespondidas>();
			Cursor cursor = null;
			
			try{
				JogadorDAO jogadorDAO = new JogadorDAO(contexto);
				Jogador jogador = jogadorDAO.obterJogadorPorId(idJogador);
				
				String[] colunas = new String[] { ID, ID_JOGADOR, ID_PERGUNTA, 
						ID_RESPOSTA_JOGADOR, 
						ACERTOU, DATA };
				String id = String.valueOf(idJogador);
				cursor = db.query(TABELA, 
						colunas, "id_jogador = ?", new String[] { id }, 
						null, null, null);
				while(cursor.moveToNext()){
					int idxId = cursor.getColumnIndex(ID);
					int idxIdJogador = cursor.getColumnIndex(ID_JOGADOR);
					int idxPergunta = cursor.getColumnIndex(ID_PERGUNTA);
					int idxIdRespostaJogador = cursor.getColumnIndex(ID_RESPOSTA_JOGADOR);
					int idxAcertou = cursor.getColumnIndex(ACERTOU);
					int idxData = cursor.getColumnIndex(DATA);

					// A new DAO is made on every row, and the option lookup below loads its own
					// copy of the same question again.
					PerguntasDAO perguntasDAO = new PerguntasDAO(contexto);
					long idPergunta = cursor.getLong(idxPergunta);
					Perguntas pergunta = perguntasDAO.obtemPerguntaPorId(idPergunta);
					
					OpcoesPerguntasDAO opcoesPerguntasDAO = new OpcoesPerguntasDAO(contexto);
					long idOpcao = cursor.getLong(idxIdRespostaJogador);
					OpcoesPerguntas opcoesPerguntas = opcoesPerguntasDAO.obtemOpcaoPorId(idOpcao);
					
					JogadorPerguntasRespondidas perguntasRespondidas = 
							new JogadorPerguntasRespondidas();
					perguntasRespondidas.setId(cursor.getLong(idxId));
					perguntasRespondidas.setJogador(jogador);
					perguntasRespondidas.setPergunta(pergunta);
					perguntasRespondidas.setRespostaJogador(opcoesPerguntas);
					int acertou = cursor.getInt(idxAcertou);
					perguntasRespondidas.setAcertou((acertou > 0));
					Date data = sdf.parse(cursor.getString(idxData));
					perguntasRespondidas.setDataResposta(data);
					
					listaPerguntasRespondidas.add(perguntasRespondidas);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Runs on every path, including when the query throws and cursor is still null.
				if (cursor != null) cursor.close();
			}
			
			return listaPerguntasRespondidas;
		}
		
		/**
		 * Runs the whole read with all its per-row lookups just to take the size.
		 */
		public int qtdePerguntasRespondidas(long idJogador){
			return perguntasRespondidas(idJogador).size();
		}
		
		/**
		 * Splits the same list as qtdePerguntasErradas, so for unchanged data the two add up to
		 * qtdePerguntasRespondidas; 7 answers with 5 correct give 5 here and 2 there.
		 */
		public int qtdePerguntasCertas(long idJogador){
			int acertos = 0;
			List<JogadorPerguntasRespondidas> lista = perguntasRespondidas(idJogador);
			for(int i = 0 ; i < lista.size() ; i++){
				if (lista.get(i).isAcertou()){
					acertos++;
				}
			}
			return acertos;
		}
		
		public int qtdePerguntasErradas(long idJogador){
			int erros = 0;
			List<JogadorPerguntasRespondidas> lista = perguntasRespondidas(idJogador);
			for(int i = 0 ; i < lista.size() ; i++){
				if (!lista.get(i).isAcertou()){
					erros++;
				}
			}
			return erros;
		}
}
