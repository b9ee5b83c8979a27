/*
 * Seeds the server with points for two players and answers for one of them, opens Base for that
 * player and checks the numbers PerfilFragment shows. The profile screen must derive its total,
 * both ranking positions and the answer counts from that server data.
 */
package br.com.lorravia.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import br.com.lorravia.R;
import br.com.lorravia.TesteApp;
import br.com.lorravia.WebService.JogadorPerguntasRespondidasWS;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.JogadorPerguntasRespondidas;
import br.com.lorravia.model.OpcoesPerguntas;
import br.com.lorravia.model.Perguntas;

import org.junit.Test;

import java.util.Date;

public class PerfilFragmentTest extends TesteApp {

    /**
     * Posts one answer for the given question id straight to the server, with an empty option and
     * the current date.
     */
    private static void resposta(Jogador jogador, long idPergunta, boolean acertou) {
        Perguntas pergunta = new Perguntas();
        pergunta.setId(idPergunta);
        JogadorPerguntasRespondidas resposta = new JogadorPerguntasRespondidas();
        resposta.setJogador(jogador);
        resposta.setPergunta(pergunta);
        resposta.setRespostaJogador(new OpcoesPerguntas());
        resposta.setAcertou(acertou);
        resposta.setDataResposta(new Date());
        new JogadorPerguntasRespondidasWS().inserir(resposta);
    }

    private static String texto(PerfilFragment perfil, int id) {
        return ((TextView) perfil.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void perfilMostraPontosPosicoesERespostasDoServidor() {
        Jogador ana = jogadorNoServidor("Ana", "s");
        Jogador bia = jogadorNoServidor("Bia", "s");
        // The first player has 20 this month and 10 last month, 30 in all. The second has 25 this
        // month only. The first player is therefore first overall (30 over 25) but second in the
        // month (20 under 25). Three answers with two right leave one wrong.
        pontosNoServidor(ana, 0, 20);
        pontosNoServidor(ana, 1, 10);
        pontosNoServidor(bia, 0, 25);
        resposta(ana, 1, true);
        resposta(ana, 2, true);
        resposta(ana, 3, false);

        PerfilFragment perfil = (PerfilFragment) tela(abrirBase(ana));

        assertEquals("Ana Souza", texto(perfil, R.id.txvNomeJogador));
        assertEquals("30.0", texto(perfil, R.id.txvPontos));
        assertEquals("1", texto(perfil, R.id.txvRankingGeral));
        assertEquals("2", texto(perfil, R.id.txvRankingMensal));
        assertEquals("3", texto(perfil, R.id.txvQtdePerguntasRespondidas));
        assertEquals("2", texto(perfil, R.id.txvQtdePerguntasCertas));
        assertEquals("1", texto(perfil, R.id.txvQtdePerguntasErradas));
    }
}
