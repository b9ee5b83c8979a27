/*
 * Checks that JogadorWS.atualizarJogador rewrites a player found by id. After both name and email
 * change, the old email finds no one, the new one finds the new name, and a login with the new
 * email returns the same id.
 */
package br.com.lorravia.WebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.lorravia.TesteApp;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.util.AndroidUtils;

import org.junit.Test;

public class JogadorWSTest extends TesteApp {

    @Test
    public void atualizarJogadorMudaOCadastroNoServidorPeloId() {
        JogadorWS jogadorWS = new JogadorWS();
        Jogador ana = jogadorNoServidor("Ana", "s");
        String emailAntigo = ana.getEmail();
        ana.setNome("Ana Maria");
        ana.setEmail("anamaria" + System.nanoTime() + "@exemplo.com");

        jogadorWS.atualizarJogador(ana);

        assertNull(jogadorWS.consultarJogadorEmail(emailAntigo));
        assertEquals("Ana Maria", jogadorWS.consultarJogadorEmail(ana.getEmail()).getNome());
        // validarLogin takes the hash from AndroidUtils.criptografar, not the plain password set
        // at sign-up.
        assertEquals(ana.getId(), jogadorWS.validarLogin(ana.getEmail(), AndroidUtils.criptografar("s")).getId());
    }
}
