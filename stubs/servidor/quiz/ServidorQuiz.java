/*
 * Stand-in for the quiz's own server (the game's server, which is not rebuilt here): a small HTTP
 * server on this machine that keeps its data in memory and answers every action MetodosWS posts,
 * in the JSON shapes the app's WebService classes read. Each answer is computed from what earlier
 * calls sent. It checks no token.
 *
 * On its own: java -cp <test class path> quiz.ServidorQuiz [port [versioncode]], then run the app
 * with -Dquiz.ws.url=http://localhost:<port>/RestController.php
 */
package quiz;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServidorQuiz {

    private final HttpServer http;

    /** The app asks to be updated when this is above its own version code (2). */
    private int versionCode = 2;
    private String linkLoja = "market://details?id=br.com.lorravia";

    private final List<JSONObject> jogadores = new ArrayList<>();
    private final List<JSONObject> pontos = new ArrayList<>();
    private final List<JSONObject> respostas = new ArrayList<>();
    private long ultimoId = 0;

    public ServidorQuiz(int porta) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        http.createContext("/", this::atender);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ServidorQuiz servidor = new ServidorQuiz(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            servidor.setVersao(Integer.parseInt(args[1]), servidor.linkLoja);
        }
        System.out.println("quiz.ws.url=" + servidor.url());
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/RestController.php";
    }

    public void parar() {
        http.stop(0);
    }

    public synchronized void setVersao(int versionCode, String linkLoja) {
        this.versionCode = versionCode;
        this.linkLoja = linkLoja;
    }

    private void atender(HttpExchange troca) throws IOException {
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] resposta;
        try {
            resposta = responder(parametros(corpo)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException ex) {
            throw new IOException(ex);
        }
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(200, resposta.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(resposta);
        }
    }

    private static Map<String, String> parametros(String corpo) {
        Map<String, String> p = new HashMap<>();
        for (String par : corpo.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    synchronized JSONObject responder(Map<String, String> p) throws JSONException {
        String acao = String.valueOf(p.get("acao"));
        switch (acao) {
            case "VersionApp":
                return resultado(new JSONObject().put("versao",
                        new JSONObject().put("versioncode", versionCode).put("link_playstore", linkLoja)));
            case "InserirJogador":
            case "InserirJogadorFacebook": {
                JSONObject jogador = new JSONObject().put("id", ++ultimoId);
                jogadores.add(preencherJogador(jogador, p));
                return sucesso(true);
            }
            case "AtualizarJogador": {
                JSONObject jogador = primeiro(jogadores, "id", p.get("id"));
                if (jogador != null) {
                    preencherJogador(jogador, p);
                }
                return sucesso(jogador != null);
            }
            case "VerJogadorId":
                return comJogador(primeiro(jogadores, "id", p.get("id")));
            case "VerJogadorEmail":
                return comJogador(primeiro(jogadores, "email", p.get("email")));
            case "ValidarLogin": {
                JSONObject jogador = primeiro(jogadores, "email", p.get("email"));
                boolean senhaConfere = jogador != null && !jogador.getString("senha").isEmpty()
                        && jogador.getString("senha").equals(p.get("senha"));
                return comJogador(senhaConfere ? jogador : null);
            }
            case "InserirPontos":
                pontos.add(new JSONObject().put("id", ++ultimoId).put("id_jogador", p.get("id_jogador"))
                        .put("datareferencia", p.get("dt_ref")).put("pontuacao", Double.parseDouble(p.get("ponto"))));
                return sucesso(true);
            case "AtualizarPonto": {
                List<JSONObject> linhas = doJogador(pontos, p.get("id_jogador"), p.get("dt_ref"));
                for (JSONObject linha : linhas) {
                    linha.put("pontuacao", Double.parseDouble(p.get("ponto")));
                }
                return sucesso(!linhas.isEmpty());
            }
            case "PontuacaoReferencia":
                return resultado(new JSONObject().put("pontuacao",
                        lista(doJogador(pontos, p.get("id_jogador"), p.get("dt_ref")))));
            case "PontosJogador":
                return resultado(new JSONObject().put("pontuacao", lista(doJogador(pontos, p.get("id_jogador"), null))));
            case "PontuacaoJogador": {
                Map<String, Double> ranking = ranking("");
                Double total = ranking.get(p.get("id_jogador"));
                return resultado(new JSONObject().put("total_pontos", new JSONObject()
                        .put("posicao", posicao(ranking, p.get("id_jogador"))).put("total", total == null ? 0 : total)));
            }
            case "RankingGeral": {
                JSONArray lista = new JSONArray();
                int mostrar = Integer.parseInt(p.get("total_mostrado"));
                for (Map.Entry<String, Double> item : ranking(p.get("dt_ini")).entrySet()) {
                    if (lista.length() == mostrar) {
                        break;
                    }
                    JSONObject jogador = primeiro(jogadores, "id", item.getKey());
                    lista.put(new JSONObject().put("nome", jogador.getString("nome"))
                            .put("sobrenome", jogador.getString("sobrenome")).put("pontuacao", item.getValue()));
                }
                return new JSONObject().put("ranking", lista);
            }
            case "RankingUsuario":
                return new JSONObject().put("ranking", new JSONArray().put(new JSONObject()
                        .put("posicao", posicao(ranking(p.get("dt_ini")), p.get("id_jogador")))));
            case "InserirRespostaJogador":
                respostas.add(new JSONObject().put("id", ++ultimoId).put("id_jogador", p.get("id_jogador"))
                        .put("id_pergunta", p.get("id_pergunta")).put("id_resposta_jogador", p.get("id_resposta"))
                        .put("acertou", Integer.parseInt(p.get("acertou"))).put("data_respota", p.get("dt_resposta")));
                return sucesso(true);
            case "VerRespostasJogador":
                return resultado(new JSONObject().put("pontuacao",
                        lista(doJogador(respostas, p.get("id_jogador"), null))));
            default:
                return sucesso(false);
        }
    }

    private static JSONObject preencherJogador(JSONObject jogador, Map<String, String> p) throws JSONException {
        for (String campo : new String[]{"nome", "sobrenome", "email", "dt_nasc", "sexo", "senha"}) {
            jogador.put(campo, p.containsKey(campo) ? p.get(campo) : "");
        }
        return jogador;
    }

    private static JSONObject primeiro(List<JSONObject> linhas, String campo, String valor) throws JSONException {
        for (JSONObject linha : linhas) {
            if (linha.getString(campo).equals(valor)) {
                return linha;
            }
        }
        return null;
    }

    /** The player's rows, only those of dataReferencia when it is given. */
    private static List<JSONObject> doJogador(List<JSONObject> tabela, String idJogador, String dataReferencia)
            throws JSONException {
        List<JSONObject> linhas = new ArrayList<>();
        for (JSONObject linha : tabela) {
            if (linha.getString("id_jogador").equals(idJogador)
                    && (dataReferencia == null || linha.getString("datareferencia").equals(dataReferencia))) {
                linhas.add(linha);
            }
        }
        return linhas;
    }

    /**
     * Each player's points summed over every month when dataInicio is empty, else over that
     * month, highest first.
     */
    private Map<String, Double> ranking(String dataInicio) throws JSONException {
        Map<String, Double> somas = new HashMap<>();
        for (JSONObject linha : pontos) {
            if (dataInicio == null || dataInicio.isEmpty() || linha.getString("datareferencia").equals(dataInicio)) {
                somas.merge(linha.getString("id_jogador"), linha.getDouble("pontuacao"), Double::sum);
            }
        }
        Map<String, Double> ordenado = new LinkedHashMap<>();
        somas.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue().reversed())
                .forEach(item -> ordenado.put(item.getKey(), item.getValue()));
        return ordenado;
    }

    /** 1 for the first; a player with no points comes after everyone. */
    private static int posicao(Map<String, Double> ranking, String idJogador) {
        int indice = new ArrayList<>(ranking.keySet()).indexOf(idJogador);
        return indice < 0 ? ranking.size() + 1 : indice + 1;
    }

    private static JSONArray lista(List<JSONObject> linhas) {
        JSONArray lista = new JSONArray();
        for (JSONObject linha : linhas) {
            lista.put(linha);
        }
        return lista;
    }

    private static JSONObject comJogador(JSONObject jogador) throws JSONException {
        return jogador == null ? sucesso(false) : new JSONObject().put("jogador", jogador);
    }

    private static JSONObject sucesso(boolean sucesso) throws JSONException {
        return resultado(new JSONObject().put("Success", sucesso));
    }

    private static JSONObject resultado(JSONObject resultado) throws JSONException {
        return new JSONObject().put("result", resultado);
    }
}
