/*
 * Shows four horizontal lists of prize winners: first, second and third place, and the draw.
 * onCreateView creates the PremiosDAO and then, for each category, calls its preencheLista method.
 * That method loads the category's Premios from the DAO into a field and appends four more Premios
 * built in code. The resulting list goes to a new GanhadorAdapter on that category's RecyclerView.
 * The fill methods all use the shared DAO field, so it must be set before any of them runs.
 */
package br.com.lorravia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lorravia.R;
import br.com.lorravia.adapter.GanhadorAdapter;
import br.com.lorravia.dao.PremiosDAO;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.Premios;

import java.util.Date;
import java.util.List;

public class GanhadoresFragment extends Fragment
{
    /**
     * Holds the inflated layout, which onCreateView both searches for the RecyclerViews and
     * returns.
     */
    View view;

    /**
     * Set in onCreateView and dereferenced by every fill method, so those methods can only run
     * after onCreateView has assigned it.
     */
    PremiosDAO premiosDAO;

    RecyclerView rvGanhadoresPrimeiroColocado;
    RecyclerView rvGanhadoresSegundoColocado;
    RecyclerView rvGanhadoresTerceiroColocado;
    RecyclerView rvGanhadoresSorteio;

    /**
     * Each list is assigned by its fill method and then handed by reference to one adapter.
     * Assigning a new list to the field afterwards would not change what that adapter shows.
     */
    List<Premios> listaGanhadoresPC;
    List<Premios> listaGanhadoresSC;
    List<Premios> listaGanhadoresTC;
    List<Premios> listaGanhadoresS;

    //Constantes sobre posição da tabela de ganhadores
    final int PRIMEIRO = 1;
    /**
     * The values 1 to 4 go both to listaPremios, to pick which stored prizes are loaded, and to
     * setCategoria on the added entries, so both sources of a list carry the same category number.
     */
    final int SEGUNDO = 2;
    final int TERCEIRO = 3;
    final int SORTEIO = 4;

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // With a null root, the layout parameters of the fragment_ganhadores root element are not
        // resolved against container.
        view = inflater.inflate(R.layout.fragment_ganhadores, null);

        // Must come before the first fill call, which dereferences premiosDAO.
        premiosDAO = new PremiosDAO(getActivity());

        // The fill call comes first so that listaGanhadoresPC already holds the loaded list when
        // the adapter captures it.
        preencheListaPrimeiroColocado();
        GanhadorAdapter adapterPC = new GanhadorAdapter(getActivity(), listaGanhadoresPC);
        // HORIZONTAL with reverseLayout false lays items out side by side, the first list item at
        // the start.
        LinearLayoutManager llmPC = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        rvGanhadoresPrimeiroColocado = (RecyclerView) view.findViewById(R.id.rvGanhadoresPrimeiroColocado);
        // Declares that adapter changes never change the RecyclerView's own size, so it can skip
        // re-measuring itself when items change.
        rvGanhadoresPrimeiroColocado.setHasFixedSize(true);
        rvGanhadoresPrimeiroColocado.setLayoutManager(llmPC);
        rvGanhadoresPrimeiroColocado.setAdapter(adapterPC);

        preencheListaSegundoColocado();
        GanhadorAdapter adapterSC = new GanhadorAdapter(getActivity(), listaGanhadoresSC);
        LinearLayoutManager llmSC = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        rvGanhadoresSegundoColocado = (RecyclerView) view.findViewById(R.id.rvGanhadoresSegundoColocado);
        rvGanhadoresSegundoColocado.setHasFixedSize(true);
        rvGanhadoresSegundoColocado.setLayoutManager(llmSC);
        rvGanhadoresSegundoColocado.setAdapter(adapterSC);

        preencheListaTerceiroColocado();
        GanhadorAdapter adapterTC = new GanhadorAdapter(getActivity(), listaGanhadoresTC);
        LinearLayoutManager llmTC = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        rvGanhadoresTerceiroColocado = (RecyclerView) view.findViewById(R.id.rvGanhadoresTerceiroColocado);
        rvGanhadoresTerceiroColocado.setHasFixedSize(true);
        rvGanhadoresTerceiroColocado.setLayoutManager(llmTC);
        rvGanhadoresTerceiroColocado.setAdapter(adapterTC);

        preencheListaSorteio();
        GanhadorAdapter adapterS = new GanhadorAdapter(getActivity(), listaGanhadoresS);
        LinearLayoutManager llmS = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // The layout id here is rvGanhadoresPremioSorteio, which differs from the field name.
        rvGanhadoresSorteio = (RecyclerView) view.findViewById(R.id.rvGanhadoresPremioSorteio);
        rvGanhadoresSorteio.setHasFixedSize(true);
        rvGanhadoresSorteio.setLayoutManager(llmS);
        rvGanhadoresSorteio.setAdapter(adapterS);

        return view;
    }

    /**
     * Loads the first-place prizes and appends four entries built here with category PRIMEIRO.
     * This is the only fill method that also sets a date. Because add is called on the list the
     * DAO returns, that list has to accept additions.
     */
    public void preencheListaPrimeiroColocado ()
    {
        listaGanhadoresPC = premiosDAO.listaPremios(PRIMEIRO);

        // TODO: GERAR UM MÉTODO PARA ESSA LOGICA QUE SEJA USANDO EM NOVAS IMPLEMENTACOES
        Jogador jogador = new Jogador();
        // This one Jogador instance is shared by all four entries, so a change to it shows in each
        // of them.
        jogador.setNome("Nome");

        Premios premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(PRIMEIRO);
        premios.setDescricao("Descrição prêmio");
        // new Date() is evaluated once per entry, so each date is the moment that entry was built.
        premios.setData(new Date());
        listaGanhadoresPC.add(premios);

        // premios is pointed at a fresh object before each add. Reusing the previous one would add
        // the same reference again instead of a new entry.
        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(PRIMEIRO);
        premios.setDescricao("Descrição prêmio");
        premios.setData(new Date());
        listaGanhadoresPC.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(PRIMEIRO);
        premios.setDescricao("Descrição prêmio");
        premios.setData(new Date());
        listaGanhadoresPC.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(PRIMEIRO);
        premios.setDescricao("Descrição prêmio");
        premios.setData(new Date());
        listaGanhadoresPC.add(premios);
    }

    /**
     * Same pattern as the first-place method, using SEGUNDO, with no dates.
     */
    public void preencheListaSegundoColocado ()
    {
        // The list ends up with the DAO's count plus four. For example, 3 stored second-place
        // prizes give 7 items.
        listaGanhadoresSC = premiosDAO.listaPremios(SEGUNDO);

        // TODO: GERAR UM MÉTODO PARA ESSA LOGICA QUE SEJA USANDO EM NOVAS IMPLEMENTACOES
        Jogador jogador = new Jogador();
        jogador.setNome("Nome");

        Premios premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(SEGUNDO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresSC.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(SEGUNDO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresSC.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(SEGUNDO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresSC.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(SEGUNDO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresSC.add(premios);
    }

    /**
     * Same pattern using TERCEIRO, with no dates.
     */
    public void preencheListaTerceiroColocado ()
    {
        // Loads category 3. The four added entries follow the stored ones, so they show at the end
        // of the third-place row.
        listaGanhadoresTC = premiosDAO.listaPremios(TERCEIRO);

        // TODO: GERAR UM MÉTODO PARA ESSA LOGICA QUE SEJA USANDO EM NOVAS IMPLEMENTACOES
        Jogador jogador = new Jogador();
        jogador.setNome("Nome");

        Premios premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(TERCEIRO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresTC.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(TERCEIRO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresTC.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(TERCEIRO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresTC.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(TERCEIRO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresTC.add(premios);
    }

    /**
     * Same pattern using SORTEIO, with no dates.
     */
    public void preencheListaSorteio ()
    {
        // Loads category 4. As in the other fill methods, the added entries come after the stored
        // ones, at the end of the draw row.
        listaGanhadoresS = premiosDAO.listaPremios(SORTEIO);

        // TODO: GERAR UM MÉTODO PARA ESSA LOGICA QUE SEJA USANDO EM NOVAS IMPLEMENTACOES
        Jogador jogador = new Jogador();
        jogador.setNome("Nome");

        Premios premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(SORTEIO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresS.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(SORTEIO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresS.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(SORTEIO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresS.add(premios);

        premios = new Premios();
        premios.setJogador(jogador);
        premios.setNome("Nome Prêmio");
        premios.setCategoria(SORTEIO);
        premios.setDescricao("Descrição prêmio");
        listaGanhadoresS.add(premios);
    }

}
