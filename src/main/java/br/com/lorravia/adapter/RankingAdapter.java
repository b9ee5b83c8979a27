/*
 * Feeds a ListView with ranking rows built from a list of Pontos. The list is taken in the order
 * given, with index 0 as first place, and at most ten rows are exposed. getView reuses recycled
 * row views through a ViewHolder stored in the view's tag. It writes the player's full name, the
 * points and the ordinal position. The first three positions show a medal image in place of the
 * position text.
 */
package br.com.lorravia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorravia.R;
import br.com.lorravia.model.Pontos;

import java.util.List;

public class RankingAdapter extends BaseAdapter {
    /**
     * Stored as the row view's tag so a recycled row skips its findViewById calls.
     */
    static class ViewHolder {
        TextView txvPosicao;
        ImageView imgPosicao;
        TextView txvNomeJogador;
        TextView txvPontos;
        ImageView imgPontos;
    }

    Context contexto;
    LayoutInflater inflater;
    List<Pontos> lista;
    /**
     * Overwritten on every getView call with the entry being drawn. It carries no state between
     * calls.
     */
    Pontos pontos;

    public RankingAdapter(Context contexto, List<Pontos> lista) {
        this.contexto = contexto;
        inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lista = lista;
    }

    /**
     * For example, a list of 25 entries gives 10 rows, 4 entries give 4, and an empty list gives
     * 0.
     */
    @Override
    public int getCount() {
        // Retornar somente os 10 primeiros jogadores
        return lista.size() <= 10 ? lista.size() : 10;
    }

    @Override
    public Object getItem(int i) {
        // Not capped by getCount, so any index valid for the list works here.
        return lista.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int posicao, View view, ViewGroup viewGroup) {
        // When the position is past the list's end, the view passed in is returned untouched.
        // getCount never exceeds the list size, so the ListView does not normally ask for such
        // positions.
        if (posicao < lista.size()) {
            pontos = lista.get(posicao);
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.ranking_row, null);
                holder = new ViewHolder();
                holder.imgPosicao = view.findViewById(R.id.imgPosicao);
                holder.imgPontos = view.findViewById(R.id.imgPontos);
                holder.txvPosicao = view.findViewById(R.id.txvPosicao);
                holder.txvNomeJogador = view.findViewById(R.id.txvNomeJogador);
                holder.txvPontos = view.findViewById(R.id.txvPontos);
                // Stores the holder on the new view so that the else branch can recover it when
                // this view is recycled.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String nomeJogador = pontos.getJogador().getNome() + " " + pontos.getJogador().getSobrenome();
            // Turns the zero-based position into a one-based ordinal, so position 0 gives "1º" and
            // position 9 gives "10º".
            String posicaoRanking = (posicao + 1) + "º";

            holder.txvNomeJogador.setText(nomeJogador);
            holder.txvPontos.setText(String.valueOf(pontos.getPontos()));
            holder.txvPosicao.setText(posicaoRanking);
            holder.imgPontos.setImageResource(R.drawable.pontuacao);

            // Every branch sets both visibilities because rows are recycled. Without that, a view
            // that showed a medal could be reused for position 4 with its text still hidden.
            switch (posicao) {
                case 0:
                    holder.imgPosicao.setVisibility(View.VISIBLE);
                    holder.imgPosicao.setImageResource(R.drawable.ouro);
                    holder.txvPosicao.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.imgPosicao.setVisibility(View.VISIBLE);
                    holder.imgPosicao.setImageResource(R.drawable.prata);
                    holder.txvPosicao.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.imgPosicao.setVisibility(View.VISIBLE);
                    holder.imgPosicao.setImageResource(R.drawable.bronze);
                    holder.txvPosicao.setVisibility(View.GONE);
                    break;
                default:
                    holder.imgPosicao.setVisibility(View.GONE);
                    holder.txvPosicao.setVisibility(View.VISIBLE);
                    break;
            }
        }

        return view;
    }
}
