/*
 * Registers, updates and looks up players through the same web service, posting form-encoded
 * requests via MetodosWS.conectaWS. Each request carries the player fields as parameters plus a
 * "token" built by joining those same values with "-" and passing the result through
 * AndroidUtils.criptografar. The two lookup methods rebuild a Jogador from the reply's "jogador"
 * object. The write methods return nothing and only log or print what went wrong. The shared
 * formatter fixes the yyyy-MM-dd form of every birth date, both in tokens and in parameters.
 */
package br.com.lorravia.WebService;

import android.net.Uri;
import android.util.Log;

import br.com.lorravia.model.Jogador;
import br.com.lorravia.util.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class JogadorWS {

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Throws nothing: a null birth date, a failed request or a non-JSON reply all end in the
	 * catch, and the caller cannot tell that the player was not created.
	 */
	public void inserirJogador(Jogador jogador) {
		String retornoJSON;
		JSONObject jsonObject;
		try {
			String token = jogador.getNome() + "-" + jogador.getSobrenome()
					+ "-" + jogador.getEmail() + "-"
					+ sdf.format(jogador.getDtNasc()) + "-" + jogador.getSexo()
					+ "";
			// The password goes through criptografar once here, and that result is both appended
			// to the token and sent as "senha"; the whole token then goes through criptografar
			// again. With a null password the token input is nome-sobrenome-email-date-sexo;
			// otherwise "-" plus the processed password is added.
			String senha = "";
			if (jogador.getSenha() != null) {
				senha = AndroidUtils.criptografar(jogador.getSenha());
				token += "-" + senha;
			}
			token = AndroidUtils.criptografar(token);

			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "InserirJogador");
			builder.appendQueryParameter("nome", jogador.getNome());
			builder.appendQueryParameter("sobrenome", jogador.getSobrenome());
			builder.appendQueryParameter("email", jogador.getEmail());
			builder.appendQueryParameter("dt_nasc",
					sdf.format(jogador.getDtNasc()));
			builder.appendQueryParameter("sexo", jogador.getSexo());
			// With no password the senha parameter is left out entirely, matching a token that
			// then lacks the password part.
			if (jogador.getSenha() != null) {
				builder.appendQueryParameter("senha", senha);
			}
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
			Log.i("InserirJogador", jsonObject.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unlike inserirJogador, no password is sent, and a missing sobrenome or birth date is
	 * tolerated instead of making the request fail.
	 */
	public void inserirJogadorFacebook(Jogador jogador) {
		String retornoJSON;
		JSONObject jsonObject;
		try {
			String token = jogador.getNome();
			if (jogador.getSobrenome() != null) {
				token += "-" + jogador.getSobrenome();
			} else {
				// A null sobrenome adds "- " (dash and space) to the token rather than the text
				// null.
				token += "- ";
			}
			token += "-" + jogador.getEmail();
			if (jogador.getDtNasc() != null) {
				token += "-" + sdf.format(jogador.getDtNasc());
			} else {
				// The current time stands in for a missing birth date and is written back onto the
				// jogador. This changes the caller's object and puts the same date in the token
				// and in dt_nasc.
				Calendar calendar = Calendar.getInstance();
				jogador.setDtNasc(calendar.getTime());
				token += "-" + sdf.format(calendar.getTime());
			}
			token += "-" + jogador.getSexo();
			token = AndroidUtils.criptografar(token);

			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "InserirJogadorFacebook");
			builder.appendQueryParameter("nome", jogador.getNome());
			builder.appendQueryParameter("sobrenome", jogador.getSobrenome());
			builder.appendQueryParameter("email", jogador.getEmail());
			builder.appendQueryParameter("dt_nasc",
					sdf.format(jogador.getDtNasc()));
			builder.appendQueryParameter("sexo", jogador.getSexo());
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
			Log.i("InserirJogador", jsonObject.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The token covers id, the profile fields and the password as stored on the object, in that
	 * order. The password is sent as given, without the criptografar step that inserirJogador
	 * applies. Nothing is returned or logged on success.
	 */
	public void atualizarJogador(Jogador jogador) {
		String retornoJSON;
		JSONObject jsonObject;
		try {
			String token = jogador.getId() + "-" + jogador.getNome() + "-"
					+ jogador.getSobrenome() + "-" + jogador.getEmail() + "-"
					+ sdf.format(jogador.getDtNasc()) + "-" + jogador.getSexo()
					+ "-" + jogador.getSenha();
			token = AndroidUtils.criptografar(token);

			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "AtualizarJogador");
			builder.appendQueryParameter("id", String.valueOf(jogador.getId()));
			builder.appendQueryParameter("nome", jogador.getNome());
			builder.appendQueryParameter("sobrenome", jogador.getSobrenome());
			builder.appendQueryParameter("email", jogador.getEmail());
			builder.appendQueryParameter("dt_nasc",
					sdf.format(jogador.getDtNasc()));
			builder.appendQueryParameter("sexo", jogador.getSexo());
			builder.appendQueryParameter("senha", jogador.getSenha());
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only sends the lookup; the argument is not modified and nothing is returned.
	 */
	public void consultarJogadorId(Jogador jogador) {
		String retornoJSON;
		JSONObject jsonObject;
		try {
			String token = String.valueOf(jogador.getId());
			token = AndroidUtils.criptografar(token);

			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "VerJogadorId");
			builder.appendQueryParameter("id", String.valueOf(jogador.getId()));
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null when the request fails, the reply lacks a "jogador" object, any of its fields
	 * is missing, or dt_nasc is not in yyyy-MM-dd form.
	 */
	public Jogador consultarJogadorEmail(String email) {
		Jogador retorno = null;
		String retornoJSON;
		JSONObject jsonObject;
		try {
			String token = AndroidUtils.criptografar(email);

			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "VerJogadorEmail");
			builder.appendQueryParameter("email", email);
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
			JSONObject jogadorJSON = jsonObject.getJSONObject("jogador");
			retorno = new Jogador();
			retorno.setId(jogadorJSON.getLong("id"));
			retorno.setNome(jogadorJSON.getString("nome"));
			retorno.setSobrenome(jogadorJSON.getString("sobrenome"));
			retorno.setEmail(jogadorJSON.getString("email"));
			retorno.setDtNasc(sdf.parse(jogadorJSON.getString("dt_nasc")));
			retorno.setSexo(jogadorJSON.getString("sexo"));
			retorno.setSenha(jogadorJSON.getString("senha"));
		} catch (Exception ex) {
			ex.printStackTrace();
			retorno = null;
		}
		return retorno;
	}

	/**
	 * senhaCriptografada is sent unchanged and is also joined to the email in the token input, as
	 * email-senha. A reply without a complete jogador object, or any failure, yields null.
	 */
	public Jogador validarLogin(String email, String senhaCriptografada) {
		Jogador retorno = null;
		String retornoJSON;
		JSONObject jsonObject;
		try {
			String token = email + "-" + senhaCriptografada;
			token = AndroidUtils.criptografar(token);

			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "ValidarLogin");
			builder.appendQueryParameter("email", email);
			builder.appendQueryParameter("senha", senhaCriptografada);
			builder.appendQueryParameter("token", token);
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);
			JSONObject jogadorJSON = jsonObject.getJSONObject("jogador");
			retorno = new Jogador();
			retorno.setId(jogadorJSON.getLong("id"));
			retorno.setNome(jogadorJSON.getString("nome"));
			retorno.setSobrenome(jogadorJSON.getString("sobrenome"));
			retorno.setEmail(jogadorJSON.getString("email"));
			retorno.setDtNasc(sdf.parse(jogadorJSON.getString("dt_nasc")));
			retorno.setSexo(jogadorJSON.getString("sexo"));
			retorno.setSenha(jogadorJSON.getString("senha"));
		} catch (Exception ex) {
			ex.printStackTrace();
			retorno = null;
		}
		return retorno;
	}

}
