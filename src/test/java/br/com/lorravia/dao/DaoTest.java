/*
 * Exercises the SQLite DAOs directly on the Robolectric application context, without the server
 * helpers the other tests use. The helpers save a player through JogadorDAO and build Pontos dated
 * on day 1 of a month some months back. Each test ends by checking that TesteApp.cursoresAbertos()
 * is zero, so every DAO query must close its cursor. The tests pin down update on save,
 * plain-password login checks, monthly and total point sums, ranking positions, one stored answer
 * per question and loading a random question with its options.
 */
package br.com.lorravia.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import br.com.lorravia.TesteApp;
import br.com.lorravia.model.Imagem;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.JogadorPerguntasRespondidas;
import br.com.lorravia.model.OpcoesPerguntas;
import br.com.lorravia.model.Perguntas;
import br.com.lorravia.model.Pontos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final Context contexto = RuntimeEnvironment.getApplication();

    private Jogador jogador(long id, String nome) {
        Jogador jogador = new Jogador();
        jogador.setId(id);
        jogador.setNome(nome);
        jogador.setEmail(nome.toLowerCase() + "@exemplo.com");
        jogador.setSenha("senha" + id);
        new JogadorDAO(contexto).salvar(jogador);
        return jogador;
    }

    /**
     * Sets the day to 1 and then moves back the given number of months, keeping the current time
     * of day. An offset of 0 gives day 1 of this month and 1 gives day 1 of the previous month.
     */
    private static Date mes(int mesesAtras) {
        Calendar mes = Calendar.getInstance();
        mes.set(Calendar.DATE, 1);
        mes.add(Calendar.MONTH, -mesesAtras);
        return mes.getTime();
    }

    private static Pontos pontos(long id, Jogador jogador, int mesesAtras, float valor) {
        Pontos pontos = new Pontos();
        pontos.setId(id);
        pontos.setJogador(jogador);
        pontos.setDataReferencia(mes(mesesAtras));
        pontos.setPontos(valor);
        return pontos;
    }

    @Test
    public void jogadorSalvarAtualizaPeloEmailEValidaLoginComSenhaPura() throws Exception {
        JogadorDAO dao = new JogadorDAO(contexto);
        Jogador ana = jogador(7, "Ana");
        ana.setImagem(new Imagem(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
        ana.setSobrenome("Souza");

        // Saving an id that is already stored must update that row. The new surname and the image
        // bitmap must come back both on the returned object and from a fresh lookup.
        Jogador salvo = dao.salvar(ana);

        assertEquals("Souza", salvo.getSobrenome());
        assertNotNull(salvo.getImagem().getImagem());
        assertEquals("Souza", dao.obterJogadorPorId(7).getSobrenome());
        // validaLogin takes the password as stored, unencrypted, and returns null when the
        // password is wrong.
        assertEquals(7, dao.validaLogin("ana@exemplo.com", "senha7").getId());
        assertNull(dao.validaLogin("ana@exemplo.com", "errada"));
        assertNull(dao.obterJogadorPorId(8));

        Jogador cris = jogador(9, "Cris");
        // After only the letter case of the email changes, saving again must still leave player 9
        // with the new surname.
        cris.setEmail("Cris@Exemplo.com");
        cris.setSobrenome("Dias");
        assertEquals(9, dao.salvar(cris).getId());
        assertEquals("Dias", dao.obterJogadorPorId(9).getSobrenome());

        // A Java serialization round trip must keep the name and the bitmap inside Imagem.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(salvo);
        Jogador lido = (Jogador) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Ana", lido.getNome());
        assertNotNull(lido.getImagem().getImagem());
        assertEquals(0, TesteApp.cursoresAbertos());
    }

    @Test
    public void pontosSalvarAtualizaOMesESomaNoTotalENoRanking() {
        PontosDAO dao = new PontosDAO(contexto);
        Jogador ana = jogador(1, "Ana");
        Jogador bia = jogador(2, "Bia");
        // Id 10 is saved twice for the current month, first 10 and then 25, so its value becomes
        // 25. Adding 5 from last month gives a total of 30. The second player's 40 puts that
        // player first in the general ranking and the first player second.
        dao.salvar(pontos(10, ana, 0, 10));
        dao.salvar(pontos(10, ana, 0, 25));
        dao.salvar(pontos(11, ana, 1, 5));
        dao.salvar(pontos(12, bia, 0, 40));

        assertEquals(25f, dao.pontosMensal(1).getPontos(), 0f);
        assertEquals(30f, dao.pontosTotal(1).getPontos(), 0f);
        List<Pontos> geral = dao.rankingGeral();
        assertEquals(2, geral.size());
        assertEquals("Bia", geral.get(0).getJogador().getNome());
        assertEquals(2, dao.rankingGeralPorJogador(pontos(0, ana, 0, 0)));
        // A Pontos with no player is expected at position 3, one past the two ranked players. A
        // saved player with no points is expected at 0.
        assertEquals(3, dao.rankingGeralPorJogador(new Pontos()));
        assertEquals(0, dao.rankingGeralPorJogador(pontos(0, jogador(3, "Cris"), 0, 0)));
        assertEquals(2, dao.rankingMensal().size());
        assertEquals(1, dao.rankingMensalPorJogador(pontos(0, bia, 0, 0)));
        assertEquals(0, TesteApp.cursoresAbertos());
    }

    @Test
    public void respostaSalvarGuardaUmaPorPerguntaEConta() {
        JogadorPerguntasRespondidasDAO dao = new JogadorPerguntasRespondidasDAO(contexto);
        Jogador ana = jogador(1, "Ana");
        // Each pair is a question id and whether the answer was right: question 1 wrong, question
        // 1 right, question 2 wrong. Only two questions count as answered, one right and one
        // wrong, so the second answer to question 1 replaces the first.
        for (long[] resposta : new long[][]{{1, 0}, {1, 1}, {2, 0}}) {
            Perguntas pergunta = new Perguntas();
            pergunta.setId(resposta[0]);
            JogadorPerguntasRespondidas jpr = new JogadorPerguntasRespondidas();
            jpr.setJogador(ana);
            jpr.setPergunta(pergunta);
            jpr.setRespostaJogador(new OpcoesPerguntas());
            jpr.setAcertou(resposta[1] == 1);
            jpr.setDataResposta(new Date());
            dao.salvar(jpr);
        }

        assertEquals(2, dao.qtdePerguntasRespondidas(1));
        assertEquals(1, dao.qtdePerguntasCertas(1));
        assertEquals(1, dao.qtdePerguntasErradas(1));
        assertEquals(0, TesteApp.cursoresAbertos());
    }

    @Test
    public void perguntaAleatoriaVemComSuasOpcoes() {
        PerguntasDAO perguntasDAO = new PerguntasDAO(contexto);
        OpcoesPerguntasDAO opcoesDAO = new OpcoesPerguntasDAO(contexto);
        // While the table is empty the random pick must be null.
        assertNull(perguntasDAO.obtemPerguntaAleatoria());

        Perguntas pergunta = new Perguntas();
        pergunta.setPergunta("Quem construiu a arca?");
        pergunta.setReferencia("Gênesis 6");
        pergunta.setCategoria("Antigo Testamento");
        pergunta.setId(perguntasDAO.insert(pergunta));
        for (int nro = 1; nro <= 4; nro++) {
            OpcoesPerguntas opcao = new OpcoesPerguntas();
            opcao.setPergunta(pergunta);
            opcao.setNroOpcao(nro);
            opcao.setOpcao("Opção " + nro);
            // Option 3 is the correct one and is found at index 2 below, so options come back in
            // option-number order.
            opcao.setOpcaoCorreta(nro == 3);
            opcoesDAO.insert(opcao);
        }

        Perguntas sorteada = perguntasDAO.obtemPerguntaAleatoria();
        assertEquals("Quem construiu a arca?", sorteada.getPergunta());
        List<OpcoesPerguntas> opcoes = opcoesDAO.obtemOpcoesPergunta(sorteada);
        assertEquals(4, opcoes.size());
        assertTrue(opcoes.get(2).isOpcaoCorreta());
        // Looking up an option by id must also load its question with the reference filled in.
        assertEquals("Gênesis 6", opcoesDAO.obtemOpcaoPorId(opcoes.get(0).getId()).getPergunta().getReferencia());
        assertEquals(0, TesteApp.cursoresAbertos());
    }
}
