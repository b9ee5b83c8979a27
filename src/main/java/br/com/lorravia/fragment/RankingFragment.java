/*
 * Returns a FragmentTabHost as its whole view, with two tabs tagged "geral" and "mensal" that load
 * RankingGeralFragment and RankingMensalFragment.
 */
package br.com.lorravia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lorravia.R;

/**
 * The rankings: one tab for all time and one for this month.
 */
public class RankingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentTabHost tabHost = new FragmentTabHost(getActivity());
        // setup must come before addTab; the child fragment manager makes the tab fragments belong
        // to this fragment, and their views go in the R.id.conteudo_ranking container.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.conteudo_ranking);
        tabHost.addTab(tabHost.newTabSpec("geral").setIndicator("Geral"), RankingGeralFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("mensal").setIndicator("Mensal"), RankingMensalFragment.class, null);
        return tabHost;
    }
}
