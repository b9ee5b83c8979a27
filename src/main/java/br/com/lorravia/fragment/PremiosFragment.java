/*
 * Shows prizes in four horizontal RecyclerViews, one per category code 1 to 4. When the view is
 * created, each category in turn is loaded through PremiosDAO into its own list field. Four extra
 * entries with fixed text are then appended to that list, and the list goes to a new PremioAdapter
 * bound to its RecyclerView. The DAO field must be set before any fill method runs, since each one
 * reads it, and onCreateView sets it first. The lists are filled once per view creation and are
 * not reloaded afterwards.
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
import br.com.lorravia.adapter.PremioAdapter;
import br.com.lorravia.dao.PremiosDAO;
import br.com.lorravia.model.Jogador;
import br.com.lorravia.model.Premios;

import java.util.Date;
import java.util.List;

public class PremiosFragment extends Fragment {

    /**
     * Root of the inflated layout, kept so each RecyclerView can be looked up in it.
     */
    View view;
    RecyclerView rvPremioPrimeiroColocado;
    RecyclerView rvPremioSegundoColocado;
    RecyclerView rvPremioTerceiroColocado;
    RecyclerView rvPremioSorteio;
    PremiosDAO premiosDAO;

    /**
     * Category codes passed to PremiosDAO.listaPremios and stored on each appended entry; each
     * code selects one list and one RecyclerView.
     */
    final int PRIMEIRO = 1;
    final int SEGUNDO = 2;
    final int TERCEIRO = 3;
    final int SORTEIO = 4;

    /**
     * One list per category, matched to the constants above in order; each is set by its preenche
     * method just before its adapter is built.
     */
    List<Premios> listaPremiosPC;
    List<Premios> listaPremiosSC;
    List<Premios> listaPremiosTC;
    List<Premios> listaPremiosS;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container and the view is not attached here; the fragment manager attaches the
        // returned view.
        view = inflater.inflate(R.layout.fragment_premios, null);

        // Created before any preenche call, since each of them reads this field.
        premiosDAO = new PremiosDAO(getActivity());

        // Each block follows the same order: fill the list, wrap it in an adapter, then bind that
        // adapter with a horizontal, non-reversed LinearLayoutManager. The list must be filled
        // before the adapter is built, because the adapter receives the field's value at that
        // moment.
        preencheListaPrimeiroColocado();
        PremioAdapter adapterPC = new PremioAdapter(getActivity(), listaPremiosPC);
        LinearLayoutManager llmPC = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPremioPrimeiroColocado = (RecyclerView) view.findViewById(R.id.rvPremioPrimeiroColocado);
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter its own
        // size, so it can skip a full layout pass on such changes.
        rvPremioPrimeiroColocado.setHasFixedSize(true);
        rvPremioPrimeiroColocado.setLayoutManager(llmPC);
        rvPremioPrimeiroColocado.setAdapter(adapterPC);

        preencheListaSegundoColocado();
        PremioAdapter adapterSC = new PremioAdapter(getActivity(), listaPremiosSC);
        LinearLayoutManager llmSC = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPremioSegundoColocado = (RecyclerView) view.findViewById(R.id.rvPremioSegundoColocado);
        rvPremioSegundoColocado.setHasFixedSize(true);
        rvPremioSegundoColocado.setLayoutManager(llmSC);
        rvPremioSegundoColocado.setAdapter(adapterSC);

        preencheListaTerceiroColocado();
        PremioAdapter adapterTC = new PremioAdapter(getActivity(), listaPremiosTC);
        LinearLayoutManager llmTC = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPremioTerceiroColocado = (RecyclerView) view.findViewById(R.id.rvPremioTerceiroColocado);
        rvPremioTerceiroColocado.setHasFixedSize(true);
        rvPremioTerceiroColocado.setLayoutManager(llmTC);
        rvPremioTerceiroColocado.setAdapter(adapterTC);

        preencheListaSorteio();
        PremioAdapter adapterS = new PremioAdapter(getActivity(), listaPremiosS);
        LinearLayoutManager llmS = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPremioSorteio = (RecyclerView) view.findViewById(R.id.rvPremioSorteio);
        rvPremioSorteio.setHasFixedSize(true);
        rvPremioSorteio.setLayoutManager(llmS);
        rvPremioSorteio.setAdapter(adapterS);

        return view;
    }

    /**
     * Loads category 1 from the DAO, then appends four entries that share one Jogador and carry
     * the current date. The list the DAO returns must accept add, or this throws. Example: if the
     * DAO returns 2 prizes, the first-place RecyclerView shows 6.
     */
    public void preencheListaPrimeiroColocado() {
        listaPremiosPC = premiosDAO.listaPremios(PRIMEIRO);

        // The same Jogador object backs all four entries, so changing its name changes every one
        // of them.
        Jogador jogador = new Jogador();
        jogador.setNome("Nome");

        Premios premios1 = new Premios();
        premios1.setJogador(jogador);
        premios1.setNome("Nome Prêmio");
        premios1.setCategoria(PRIMEIRO);
        premios1.setDescricao("Descrição prêmio");
        // Only this category sets a date on its appended entries; the other three leave it unset.
        premios1.setData(new Date());
        listaPremiosPC.add(premios1);

        Premios premios2 = new Premios();
        premios2.setJogador(jogador);
        premios2.setNome("Nome Prêmio");
        premios2.setCategoria(PRIMEIRO);
        premios2.setDescricao("Descrição prêmio");
        premios2.setData(new Date());
        listaPremiosPC.add(premios2);

        Premios premios3 = new Premios();
        premios3.setJogador(jogador);
        premios3.setNome("Nome Prêmio");
        premios3.setCategoria(PRIMEIRO);
        premios3.setDescricao("Descrição prêmio");
        premios3.setData(new Date());
        listaPremiosPC.add(premios3);

        Premios premios4 = new Premios();
        premios4.setJogador(jogador);
        premios4.setNome("Nome Prêmio");
        premios4.setCategoria(PRIMEIRO);
        premios4.setDescricao("Descrição prêmio");
        premios4.setData(new Date());
        listaPremiosPC.add(premios4);
    }

    /**
     * Same pattern as first place, but with category 2 and no date set on the appended entries.
     */
    public void preencheListaSegundoColocado() {
        listaPremiosSC = premiosDAO.listaPremios(SEGUNDO);

        Jogador jogador = new Jogador();
        jogador.setNome("Nome");

        Premios premios1 = new Premios();
        premios1.setJogador(jogador);
        premios1.setNome("Nome Prêmio");
        premios1.setCategoria(SEGUNDO);
        premios1.setDescricao("Descrição prêmio");
        listaPremiosSC.add(premios1);

        Premios premios2 = new Premios();
        premios2.setJogador(jogador);
        premios2.setNome("Nome Prêmio");
        premios2.setCategoria(SEGUNDO);
        premios2.setDescricao("Descrição prêmio");
        listaPremiosSC.add(premios2);

        Premios premios3 = new Premios();
        premios3.setJogador(jogador);
        premios3.setNome("Nome Prêmio");
        premios3.setCategoria(SEGUNDO);
        premios3.setDescricao("Descrição prêmio");
        listaPremiosSC.add(premios3);

        Premios premios4 = new Premios();
        premios4.setJogador(jogador);
        premios4.setNome("Nome Prêmio");
        premios4.setCategoria(SEGUNDO);
        premios4.setDescricao("Descrição prêmio");
        listaPremiosSC.add(premios4);
    }

    /**
     * Same pattern for category 3: DAO result plus four appended entries without a date.
     */
    public void preencheListaTerceiroColocado() {
        listaPremiosTC = premiosDAO.listaPremios(TERCEIRO);

        Jogador jogador = new Jogador();
        jogador.setNome("Nome");

        Premios premios1 = new Premios();
        premios1.setJogador(jogador);
        premios1.setNome("Nome Prêmio");
        premios1.setCategoria(TERCEIRO);
        premios1.setDescricao("Descrição prêmio");
        listaPremiosTC.add(premios1);

        Premios premios2 = new Premios();
        premios2.setJogador(jogador);
        premios2.setNome("Nome Prêmio");
        premios2.setCategoria(TERCEIRO);
        premios2.setDescricao("Descrição prêmio");
        listaPremiosTC.add(premios2);

        Premios premios3 = new Premios();
        premios3.setJogador(jogador);
        premios3.setNome("Nome Prêmio");
        premios3.setCategoria(TERCEIRO);
        premios3.setDescricao("Descrição prêmio");
        listaPremiosTC.add(premios3);

        Premios premios4 = new Premios();
        premios4.setJogador(jogador);
        premios4.setNome("Nome Prêmio");
        premios4.setCategoria(TERCEIRO);
        premios4.setDescricao("Descrição prêmio");
        listaPremiosTC.add(premios4);
    }

    /**
     * Same pattern for category 4, whose list feeds rvPremioSorteio.
     */
    public void preencheListaSorteio() {
        listaPremiosS = premiosDAO.listaPremios(SORTEIO);

        Jogador jogador = new Jogador();
        jogador.setNome("Nome");

        Premios premios1 = new Premios();
        premios1.setJogador(jogador);
        premios1.setNome("Nome Prêmio");
        premios1.setCategoria(SORTEIO);
        premios1.setDescricao("Descrição prêmio");
        listaPremiosS.add(premios1);

        Premios premios2 = new Premios();
        premios2.setJogador(jogador);
        premios2.setNome("Nome Prêmio");
        premios2.setCategoria(SORTEIO);
        premios2.setDescricao("Descrição prêmio");
        listaPremiosS.add(premios2);

        Premios premios3 = new Premios();
        premios3.setJogador(jogador);
        premios3.setNome("Nome Prêmio");
        premios3.setCategoria(SORTEIO);
        premios3.setDescricao("Descrição prêmio");
        listaPremiosS.add(premios3);

        Premios premios4 = new Premios();
        premios4.setJogador(jogador);
        premios4.setNome("Nome Prêmio");
        premios4.setCategoria(SORTEIO);
        premios4.setDescricao("Descrição prêmio");
        listaPremiosS.add(premios4);
    }
}
