/*
 * Carries every web-service request of the package: conectaWS posts an already encoded query
 * string to one server URL and returns the raw reply body as text, or null on any failure. The
 * other classes parse that text as JSON themselves. versaoAntiga and verPerguntas are instance
 * methods that build their own queries and go through the same conectaWS.
 */
package br.com.lorravia.WebService;

import android.net.Uri;

import br.com.lorravia.util.AndroidUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class MetodosWS {
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The params string is written as the POST body in UTF-8, so callers must pass it already
	 * form-encoded, as Uri.Builder.getEncodedQuery gives it. An HTTP error status makes
	 * getInputStream throw, and that, like any other exception, makes the method return null.
	 */
	public static String conectaWS(String params) {
		String retorno = null;
		HttpURLConnection urlConnection = null;
		try {
			// The system property quiz.ws.url points the app at another quiz server.
			URL url = new URL(System.getProperty("quiz.ws.url", "https://ws.servidor-quiz.example/RestController.php"));

			urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("POST");

			// HTTP POST
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			OutputStream out = new BufferedOutputStream(
					urlConnection.getOutputStream());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					out, "UTF-8"));

			writer.write(params);

			// Flushing pushes the params through both buffered layers before the reply is
			// requested.
			writer.flush();
			writer.close();

			InputStream in = new BufferedInputStream(
					urlConnection.getInputStream());

			retorno = toString(in);

			in.close();

		} catch (Exception ex) {
			ex.printStackTrace();
			retorno = null;
		} finally {
			// On every path, an HTTP error or a timeout too, so that no connection is left open.
			if (urlConnection != null) urlConnection.disconnect();
		}
		return retorno;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read signals the end, then decodes the bytes
	 * with the platform's default charset.
	 */
	private static String toString(InputStream is) throws IOException {
		byte[] bytes = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int lidos;
		while ((lidos = is.read(bytes)) > 0) {
			baos.write(bytes, 0, lidos);
		}
		return new String(baos.toByteArray());
	}

	public String versaoAntiga() {
		String retorno = "";
		String retornoJSON;
		JSONObject jsonObject;
		try {
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "VersionApp");
			String params = builder.build().getEncodedQuery();

			retornoJSON = conectaWS(params);

			jsonObject = new JSONObject(retornoJSON);
			JSONObject versao = jsonObject.getJSONObject("result").getJSONObject("versao");
			// Returns the Play Store link only when the server's versioncode is above 2;
			// otherwise, and on any failure, it returns an empty string.
			if (versao.getInt("versioncode") > 2) {
				retorno = versao.getString("link_playstore");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			retorno = "";
		}
		return retorno;
	}

	public String verPerguntas() {
		String retorno = "";
		String retornoJSON;
		JSONObject jsonObject;
		try {
			String token = AndroidUtils.criptografar("1");
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("acao", "VerPerguntas");
			builder.appendQueryParameter("id", "1");
			builder.appendQueryParameter("token", token);
			
			String params = builder.build().getEncodedQuery();

			retornoJSON = MetodosWS.conectaWS(params);
			jsonObject = new JSONObject(retornoJSON);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retorno;
	}
}
