/*
 * Builds the drawer's menu as a plain ListView filled from the itens_menu string array, and
 * reports each tap to a listener by its row position. The host must call setUp, which stores the
 * DrawerLayout and links it to the toolbar through an ActionBarDrawerToggle, and also
 * setDrawerListener, both before the first tap, since the click handler uses the stored layout and
 * the listener. On a tap the drawer closes first, then the listener gets the row's view and
 * position.
 */
package br.com.lorravia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.lorravia.R;

/**
 * The navigation drawer's menu. Its items follow the order Base.displayView switches on.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Set only by setUp and null until then, so a tap before setUp has nothing to close.
     */
    private DrawerLayout drawerLayout;
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView lista = new ListView(getActivity());
        lista.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.itens_menu)));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                drawerListener.onDrawerItemSelected(view, position);
            }
        });
        return lista;
    }

    /**
     * Joins the drawer to the toolbar's home button.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.abrir_menu, R.string.fechar_menu);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar's home icon match whether the drawer starts open or closed.
        toggle.syncState();
    }
}
