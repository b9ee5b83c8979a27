/*
 * Checks the prize and winner screens opened from the Base menu, plus the month formatting their
 * two adapters share. One prize row is written straight into the local premios table for a locally
 * saved player. The first-place lists must then count one more entry than the other lists, with
 * that row first. Rows are read by binding them through each adapter.
 */
package br.com.lorravia.fragment;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.lorravia.R;
import br.com.lorravia.TesteApp;
import br.com.lorravia.activity.Base;
import br.com.lorravia.adapter.GanhadorAdapter;
import br.com.lorravia.adapter.PremioAdapter;
import br.com.lorravia.dao.JogadorDAO;
import br.com.lorravia.model.Jogador;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

public class PremiosGanhadoresTest extends TesteApp {

    /**
     * Builds a fresh view holder of type 0 and binds the given position into it, so a row's text
     * can be read without the RecyclerView laying anything out.
     */
    private static String texto(RecyclerView lista, int posicao, int id) {
        RecyclerView.ViewHolder linha = lista.getAdapter().createViewHolder(lista, 0);
        lista.getAdapter().bindViewHolder(linha, posicao);
        return ((TextView) linha.itemView.findViewById(id)).getText().toString();
    }

    private static int itens(View tela, int id) {
        return ((RecyclerView) tela.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void premiosEGanhadoresMostramATabelaLocalMaisAsEntradasFixas() throws Exception {
        Jogador carla = jogadorNoServidor("Carla", "s");
        // The player is saved in the local table as well as on the server before the prize row
        // refers to it by id.
        new JogadorDAO(RuntimeEnvironment.getApplication()).salvar(carla);
        SQLiteDatabase banco = RuntimeEnvironment.getApplication().openOrCreateDatabase("BDLorraVia", 0, null);
        // Category 1 puts the row in the first-place list, which then holds 5 entries against 4 in
        // the other lists. Its stored date string must come back as a month name and year.
        banco.execSQL("INSERT INTO premios (nome, descricao, imagem, data, categoria, id_jogador) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"Bíblia de estudo", "Capa dura", new byte[]{1}, "05/03/2026", 1, carla.getId()});
        Base base = abrirBase(carla);

        tocarNoMenu(base, 4);
        View premios = tela(base).getView();
        assertEquals(5, itens(premios, R.id.rvPremioPrimeiroColocado));
        assertEquals(4, itens(premios, R.id.rvPremioSegundoColocado));
        assertEquals(4, itens(premios, R.id.rvPremioTerceiroColocado));
        assertEquals(4, itens(premios, R.id.rvPremioSorteio));
        RecyclerView primeiro = premios.findViewById(R.id.rvPremioPrimeiroColocado);
        assertEquals("Bíblia de estudo", texto(primeiro, 0, R.id.txvNomePremio));
        assertEquals("Carla", texto(primeiro, 0, R.id.txvJogadorGanhador));
        assertEquals("Março/2026", texto(primeiro, 0, R.id.txvDataPremio));
        // The first entry of the draw list shows the same "Mês/Ano" text that dataPremio returns
        // for a null date.
        assertEquals("Mês/Ano", texto((RecyclerView) premios.findViewById(R.id.rvPremioSorteio), 0, R.id.txvDataPremio));

        tocarNoMenu(base, 5);
        View ganhadores = tela(base).getView();
        assertEquals(5, itens(ganhadores, R.id.rvGanhadoresPrimeiroColocado));
        assertEquals(4, itens(ganhadores, R.id.rvGanhadoresSegundoColocado));
        assertEquals(4, itens(ganhadores, R.id.rvGanhadoresTerceiroColocado));
        assertEquals(4, itens(ganhadores, R.id.rvGanhadoresPremioSorteio));
        // The winner list shows the full name with surname, where the prize list showed only the
        // first name.
        assertEquals("Carla Souza", texto((RecyclerView) ganhadores.findViewById(R.id.rvGanhadoresPrimeiroColocado), 0, R.id.txvNomeGanhador));
        assertEquals(0, cursoresAbertos());
    }

    @Test
    public void dataPremioDaOMesPorExtensoOuMesAno() {
        String[] meses = {"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto",
                "Setembro", "Outubro", "Novembro", "Dezembro"};
        PremioAdapter premios = new PremioAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        GanhadorAdapter ganhadores = new GanhadorAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        // Each month from index 0 to 11, taken on day 15 of 2024, must format as its Portuguese
        // name, a slash and the year; for example, index 2 gives "Março/2024". Both adapters must
        // agree.
        for (int mes = 0; mes < 12; mes++) {
            Calendar data = new Calendar.Builder().setDate(2024, mes, 15).build();
            assertEquals(meses[mes] + "/2024", premios.dataPremio(data.getTime()));
            assertEquals(meses[mes] + "/2024", ganhadores.dataPremio(data.getTime()));
        }
        assertEquals("Mês/Ano", premios.dataPremio(null));
        assertEquals("Mês/Ano", ganhadores.dataPremio(null));
    }
}
