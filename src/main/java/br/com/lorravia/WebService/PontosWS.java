/*
 * Reads and stores a player's points through the web service, one Pontos record per player and
 * reference date. Every method posts a form-encoded query with an "acao" name and a token built
 * from the sent values via AndroidUtils.criptografar, then reads the JSON reply, mostly its
 * "result" object. salvar ties the writes together: it tries an update, falls back to an insert,
 * and then reads the stored record back. Failures never escape; each method returns an empty list,
 * a false flag, zero or an empty Pontos instead.
 */
package br.com.lorravia.WebService;

import android.net.Uri;

import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.Pontos;
import br.com.lorravia.util.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PontosWS {

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Each element of result.pontuacao becomes a Pontos linked to the given jogador; if a failure
	 * happens part-way, the records read so far are returned.
	 */
	public List<Pontos> consultaPontuacaoJogador(Jogador jogador) {
		String retornoJSON;
		List<Pontos> listaPontos = new ArrayList<Pontos>();
		JSONObject jsonObject;
		try {
			String token = String.valueOf(jogador.getId());
			token = AndroidUtils.criptografar(token);
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "PontosJogador");
			builder.appendQueryParameter("id_jogador",
					String.valueOf(jogador.getId()));
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);

			jsonObject = new JSONObject(retornoJSON);
			JSONObject result = jsonObject.getJSONObject("result");
			JSONArray pontuacao = result.getJSONArray("pontuacao");
			for (int i = 0; i < pontuacao.length(); i++) {
				JSONObject jsonPontos = pontuacao.getJSONObject(i);
				Pontos pontos = new Pontos();
				pontos.setId(jsonPontos.getLong("id"));
				pontos.setJogador(jogador);
				pontos.setDataReferencia(sdf.parse(jsonPontos
						.getString("datareferencia")));
				pontos.setPontos(jsonPontos.getInt("pontuacao"));
				listaPontos.add(pontos);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return listaPontos;
	}

	/**
	 * The token input is jogador id, date and points joined by "-"; for example, jogador 3 with
	 * 150 points gives 3-, the yyyy-MM-dd date, then -150. Returns false both when the server
	 * reports no Success and when anything fails, so salvar cannot tell the two apart.
	 */
	public boolean atualizar(Pontos pontos) {
		boolean resultado = false;
		String retornoJSON;
		JSONObject jsonObject;
		try {
			String token = pontos.getJogador().getId() + "-"
					+ sdf.format(pontos.getDataReferencia()) + "-"
					+ pontos.getPontos();
			token = AndroidUtils.criptografar(token);
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "AtualizarPonto");
			builder.appendQueryParameter("id_jogador",
					String.valueOf(pontos.getJogador().getId()));
			builder.appendQueryParameter("dt_ref",
					sdf.format(pontos.getDataReferencia()));
			builder.appendQueryParameter("ponto",
					String.valueOf(pontos.getPontos()));
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
			JSONObject result = jsonObject.getJSONObject("result");
			resultado = result.getBoolean("Success");
		} catch (Exception ex) {
			ex.printStackTrace();
			resultado = false;
		}

		return resultado;
	}

	/**
	 * Sends the same fields and token as atualizar under acao InserirPontos, with the same false
	 * result on any failure.
	 */
	public boolean inserir(Pontos pontos) {
		boolean resultado = false;
		String retornoJSON;
		JSONObject jsonObject;
		try {
			String token = pontos.getJogador().getId() + "-"
					+ sdf.format(pontos.getDataReferencia()) + "-"
					+ pontos.getPontos();
			token = AndroidUtils.criptografar(token);
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "InserirPontos");
			builder.appendQueryParameter("id_jogador",
					String.valueOf(pontos.getJogador().getId()));
			builder.appendQueryParameter("dt_ref",
					sdf.format(pontos.getDataReferencia()));
			builder.appendQueryParameter("ponto",
					String.valueOf(pontos.getPontos()));
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
			JSONObject result = jsonObject.getJSONObject("result");
			resultado = result.getBoolean("Success");
		} catch (Exception ex) {
			ex.printStackTrace();
			resultado = false;
		}

		return resultado;
	}

	/**
	 * The return value always comes from a fresh read of the record for that player and date,
	 * whatever the two writes returned. That read gives an empty Pontos when it finds nothing or
	 * fails.
	 */
	public Pontos salvar(Pontos p) {
		boolean resultado = atualizar(p);
		if (resultado == false) {
			// Reached when the update is refused or fails; the insert's own result is not checked.
			resultado = inserir(p);
		}

		return pontuacaoJogadorMes(p.getJogador(), p.getDataReferencia());
	}

	/**
	 * Returns only the first element of result.pontuacao; an empty array or any failure gives a
	 * new, empty Pontos rather than null.
	 */
	public Pontos pontuacaoJogadorMes(Jogador jogador, Date data) {
		String retornoJSON;
		Pontos pontos;
		JSONObject jsonObject;
		try {
			String token = jogador.getId() + "-" + sdf.format(data);
			token = AndroidUtils.criptografar(token);
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "PontuacaoReferencia");
			builder.appendQueryParameter("id_jogador",
					String.valueOf(jogador.getId()));
			builder.appendQueryParameter("dt_ref", sdf.format(data));
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
			JSONObject result = jsonObject.getJSONObject("result");
			JSONArray arrayPontuacao = result.getJSONArray("pontuacao");

			for (int i = 0; i < arrayPontuacao.length(); i++) {
				JSONObject pontuacao = arrayPontuacao.getJSONObject(i);
				pontos = new Pontos();
				pontos.setId(pontuacao.getLong("id"));
				pontos.setJogador(jogador);
				pontos.setDataReferencia(sdf.parse(pontuacao
						.getString("datareferencia")));
				pontos.setPontos(pontuacao.getInt("pontuacao"));
				return pontos;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new Pontos();
	}

	/**
	 * On success the list holds two strings, posicao then total, as the server sent them. A
	 * failure before the first add leaves the list empty, and a failure between the adds leaves
	 * only posicao.
	 */
	public List<String> pontuacaoJogador(Jogador jogador) {
		String retornoJSON;
		List<String> pontuacaoJogador = new ArrayList<String>();
		JSONObject jsonObject;
		try {
			String token = String.valueOf(jogador.getId());
			token = AndroidUtils.criptografar(token);
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "PontuacaoJogador");
			builder.appendQueryParameter("id_jogador",
					String.valueOf(jogador.getId()));
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);

			jsonObject = new JSONObject(retornoJSON);
			JSONObject result = jsonObject.getJSONObject("result");
			JSONObject totalPontos = result.getJSONObject("total_pontos");
			pontuacaoJogador.add(totalPontos.getString("posicao"));
			pontuacaoJogador.add(totalPontos.getString("total"));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return pontuacaoJogador;
	}

	/**
	 * Asks for up to 10 ranking entries and turns each into a Pontos whose Jogador has only nome
	 * and sobrenome set.
	 */
	public List<Pontos> ranking(Calendar calendar) {
		String retornoJSON;
		List<Pontos> listaPontos = new ArrayList<Pontos>();
		JSONObject jsonObject;
		String dt_ini = "";
		String dt_fim = "";
		int total_mostrado = 10;

		try {

			// A non-null calendar is moved to day 1 of its month, which changes the caller's
			// object, and that same day is sent as both dt_ini and dt_fim. With null, both are
			// empty and the token input is just "--10".
			if (calendar != null) {
				calendar.set(Calendar.DATE, 1);
				dt_ini = sdf.format(calendar.getTime());
				dt_fim = sdf.format(calendar.getTime());
			}
			String token = dt_ini + "-" + dt_fim + "-" + total_mostrado;
			token = AndroidUtils.criptografar(token);
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "RankingGeral");
			builder.appendQueryParameter("dt_ini", dt_ini);
			builder.appendQueryParameter("dt_fim", dt_fim);
			builder.appendQueryParameter("total_mostrado",
					String.valueOf(total_mostrado));
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);

			jsonObject = new JSONObject(retornoJSON);
			// "ranking" is read at the top level of the reply, not under "result" as in the other
			// methods.
			JSONArray arrayRanking = jsonObject.getJSONArray("ranking");

			for (int i = 0; i < arrayRanking.length(); i++) {
				JSONObject jsonPosicao = arrayRanking.getJSONObject(i);
				Jogador jogador = new Jogador();
				jogador.setNome(jsonPosicao.getString("nome"));
				jogador.setSobrenome(jsonPosicao.getString("sobrenome"));
				Pontos pontos = new Pontos();
				pontos.setJogador(jogador);
				// pontuacao is read as text and parsed as a Float, so a value such as 12.5 is
				// accepted. An unparsable value ends the loop and keeps the earlier entries.
				pontos.setPontos(Float.valueOf(jsonPosicao.getString("pontuacao")));
				listaPontos.add(pontos);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return listaPontos;
	}

	/**
	 * Sends the first day of the current month and the player id, and returns the posicao of the
	 * first ranking entry. Returns 0 when the request fails or the array is empty.
	 */
	public int rankingUsuarioMensal(Jogador jogador) {
		String retornoJSON;
		JSONObject jsonObject;
		int posicao = 0;
		try {
			Calendar calendar = Calendar.getInstance();
			// Only the day changes; the time of day stays, but the yyyy-MM-dd format drops it.
			calendar.set(Calendar.DATE, 1);
			String dt_ini = sdf.format(calendar.getTime());
			// The token input is the date and the player id joined by "-", e.g. the yyyy-MM-dd
			// date followed by -3 for jogador 3.
			String token = dt_ini + "-" + jogador.getId();
			token = AndroidUtils.criptografar(token);
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "RankingUsuario");
			builder.appendQueryParameter("dt_ini", dt_ini);
			builder.appendQueryParameter("id_jogador",
					String.valueOf(jogador.getId()));
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
			JSONArray pontuacao = jsonObject.getJSONArray("ranking");
			JSONObject rankingUsuario = pontuacao.getJSONObject(0);
			posicao = rankingUsuario.getInt("posicao");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return posicao;
	}
}
