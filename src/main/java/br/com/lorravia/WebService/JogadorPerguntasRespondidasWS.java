/*
 * Reads and records a player's quiz answers through the remote web service reached by
 * MetodosWS.conectaWS. Each call builds a form-encoded query with an "acao" name, the data fields
 * and a "token" made from those fields by AndroidUtils.criptografar. It then posts the query and
 * reads the "result" object of the JSON reply. Failures are caught inside each method and become
 * an empty or partial list or a false result, so callers never see an exception.
 */
package br.com.lorravia.WebService;

import android.net.Uri;

import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.JogadorPerguntasRespondidas;
import br.com.lorravia.model.OpcoesPerguntas;
import br.com.lorravia.model.Perguntas;
import br.com.lorravia.util.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JogadorPerguntasRespondidasWS {

	/**
	 * Both methods use this formatter, so dates go to and come from the server as yyyy-MM-dd text
	 * and any time of day is dropped.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Returns one entry per element of result.pontuacao. Each entry references the given jogador
	 * and holds a Perguntas and an OpcoesPerguntas with only their ids filled in. If the request
	 * or any element fails to parse, the entries built before the failure are still returned.
	 */
	public List<JogadorPerguntasRespondidas> consultaRespostasJogador(
			Jogador jogador) {
		String retornoJSON;

		List<JogadorPerguntasRespondidas> listaRespostas = new ArrayList<JogadorPerguntasRespondidas>();
		JSONObject jsonObject;
		try {
			String token = String.valueOf(jogador.getId());
			token = AndroidUtils.criptografar(token);
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "VerRespostasJogador");
			builder.appendQueryParameter("id_jogador",
					String.valueOf(jogador.getId()));
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);

			jsonObject = new JSONObject(retornoJSON);
			JSONObject result = jsonObject.getJSONObject("result");
			JSONArray pontuacao = result.getJSONArray("pontuacao");
			for (int i = 0; i < pontuacao.length(); i++) {
				JSONObject respostas = pontuacao.getJSONObject(i);
				Perguntas pergunta = new Perguntas();
				pergunta.setId(respostas.getLong("id_pergunta"));
				OpcoesPerguntas respostaJogador = new OpcoesPerguntas();
				respostaJogador.setId(respostas.getLong("id_resposta_jogador"));
				JogadorPerguntasRespondidas jpr = new JogadorPerguntasRespondidas();
				jpr.setId(respostas.getLong("id"));
				jpr.setPergunta(pergunta);
				jpr.setJogador(jogador);
				jpr.setRespostaJogador(respostaJogador);
				// Any value other than 1, such as 0 or 2, counts as a wrong answer.
				if (respostas.getInt("acertou") == 1) {
					jpr.setAcertou(true);
				} else {
					jpr.setAcertou(false);
				}
				jpr.setDataResposta(sdf.parse(respostas.getString("data_respota")));
				listaRespostas.add(jpr);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return listaRespostas;
	}

	public boolean inserir(JogadorPerguntasRespondidas resposta) {
		boolean resultado = false;
		String retornoJSON;
		JSONObject jsonObject;
		try {
			int acertou;
			if (resposta.isAcertou()) {
				acertou = 1;
			} else {
				acertou = 0;
			}
			// The token input joins pergunta id, jogador id, resposta id, the 1/0 flag and the
			// formatted date with "-" before AndroidUtils.criptografar. For example, pergunta 7,
			// jogador 3, resposta 12 and a right answer give 7-3-12-1- followed by the yyyy-MM-dd
			// date.
			String token = resposta.getPergunta().getId() + "-"
					+ resposta.getJogador().getId() + "-"
					+ resposta.getRespostaJogador().getId() + "-" + acertou
					+ "-" + sdf.format(resposta.getDataResposta());
			token = AndroidUtils.criptografar(token);
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "InserirRespostaJogador");
			builder.appendQueryParameter("id_pergunta", String.valueOf(resposta
					.getPergunta().getId()));
			builder.appendQueryParameter("id_jogador", String.valueOf(resposta
					.getJogador().getId()));
			builder.appendQueryParameter("id_resposta", String.valueOf(resposta
					.getRespostaJogador().getId()));
			builder.appendQueryParameter("acertou", String.valueOf(acertou));
			builder.appendQueryParameter("dt_resposta",
					sdf.format(resposta.getDataResposta()));
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
			JSONObject result = jsonObject.getJSONObject("result");
			// True only when the server reports Success; any failure, a missing reply included,
			// leaves false.
			resultado = result.getBoolean("Success");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return resultado;
	}
}
