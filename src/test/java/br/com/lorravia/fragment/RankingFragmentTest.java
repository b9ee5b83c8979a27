/*
 * Checks the ranking screen in Base. The general and monthly tabs must list only the top ten, the
 * first three rows of a list show medals while later rows show their position, and ranking tasks
 * that finish after the activity is gone must leave no dialog on screen. Ranking data is seeded on
 * the server, and the lists are read through their adapters.
 */
package br.com.lorravia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorravia.R;
import br.com.lorravia.TesteApp;
import br.com.lorravia.activity.Base;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.Pontos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class RankingFragmentTest extends TesteApp {

    /**
     * Finds a list inside the view of the fragment that Base currently shows.
     */
    private static ListView lista(Base base, int id) {
        return (ListView) tela(base).getView().findViewById(id);
    }

    private static String nome(ListView lista, int posicao) {
        return ((Pontos) lista.getAdapter().getItem(posicao)).getJogador().getNome();
    }

    @Test
    public void rankingsMostramOs10PrimeirosComMedalhas() {
        Jogador jogador = null;
        // Player i gets 100 times i last month and minus i this month, so each total is 99 times
        // i. Player 12 leads with 1188 and player 3 is tenth with 297. This month the least
        // negative score wins, so player 1 is first.
        for (int i = 1; i <= 12; i++) {
            jogador = jogadorNoServidor("Jogador" + i, "s");
            pontosNoServidor(jogador, 1, 100 * i);
            pontosNoServidor(jogador, 0, -i);
        }
        Base base = abrirBase(jogador);
        tocarNoMenu(base, 2);

        ListView geral = lista(base, R.id.lstRankingGeral);
        assertEquals(10, geral.getAdapter().getCount());
        assertEquals("Jogador12", nome(geral, 0));
        assertEquals("Jogador3", nome(geral, 9));

        ((FragmentTabHost) tela(base).getView()).setCurrentTab(1);
        esperar();
        ListView mensal = lista(base, R.id.lstRankingMensal);
        assertEquals(10, mensal.getAdapter().getCount());
        assertEquals("Jogador1", nome(mensal, 0));

        int[] medalhas = {R.drawable.ouro, R.drawable.prata, R.drawable.bronze};
        // Rows 0 to 2 show gold, silver and bronze with the number hidden. Row 3 hides the medal
        // and shows "4º".
        for (int posicao = 0; posicao < 4; posicao++) {
            View linha = mensal.getAdapter().getView(posicao, null, mensal);
            ImageView medalha = linha.findViewById(R.id.imgPosicao);
            TextView numero = linha.findViewById(R.id.txvPosicao);
            if (posicao < 3) {
                assertEquals(View.VISIBLE, medalha.getVisibility());
                assertEquals(medalhas[posicao], shadowOf(medalha.getDrawable()).getCreatedFromResId());
                assertEquals(View.GONE, numero.getVisibility());
            } else {
                assertEquals(View.GONE, medalha.getVisibility());
                assertEquals("4º", numero.getText().toString());
            }
        }
    }

    @Test
    public void sairComORankingAindaCarregandoNaoMexeMaisNaTela() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Base.class)
                .putExtra("jogador", jogadorNoServidor("Ana", "s"));
        ActivityController<Base> controle = Robolectric.buildActivity(Base.class, intent).setup();
        esperar();
        List<Runnable> tarefas = new ArrayList<>();
        // Async tasks are collected in this list instead of being run. The two ranking loads, one
        // per tab, therefore only run after the activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(tarefas::add);
        tocarNoMenu(controle.get(), 2);
        ((FragmentTabHost) tela(controle.get()).getView()).setCurrentTab(1);
        esperar();

        controle.pause().stop().destroy();
        tarefas.forEach(Runnable::run);
        esperar();

        // Exactly two tasks must have been queued, and none of the dialogs ever shown may still be
        // showing once those tasks finish.
        assertEquals(2, tarefas.size());
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            assertFalse(dialogo.isShowing());
        }
    }
}
