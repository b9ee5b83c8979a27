/*
 * Binds Premios entries to RecyclerView rows that show the prize name, the first name of the
 * player who won it and the prize month and year. onCreateViewHolder inflates
 * fragmento_premios_row, and the nested ViewHolder resolves the row's views once. onBindViewHolder
 * then fills those views for the given position. The constructor keeps the caller's list by
 * reference. dataPremio formats dates the same way as the method of the same name in
 * GanhadorAdapter.
 */
package br.com.lorravia.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorravia.R;
import br.com.lorravia.model.Premios;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PremioAdapter extends RecyclerView.Adapter<PremioAdapter.ViewHolder> {


    /**
     * Must be non-null, and each prize in it needs a non-null Jogador, because binding reads the
     * player's name.
     */
    private List<Premios> listaPremio;
    private Context contexto;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


    public PremioAdapter(Context contexto, List<Premios> listaPremio) {
        this.listaPremio = listaPremio;
        this.contexto = contexto;
    }

    @Override
    public int getItemCount() {
        // Row count equals the list's current size, with no cap or filtering.
        return listaPremio.size();
    }

    @Override
    public PremioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflar a view com o layout definido
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragmento_premios_row, parent, false);
        // Lookups happen once here, so later binds of this recycled row only set text.
        PremioAdapter.ViewHolder viewHolder = new PremioAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PremioAdapter.ViewHolder holder, int position) {


        holder.txvNomePremio.setText(listaPremio.get(position).getNome());
        // Only the first name is shown. A prize whose getJogador() is null makes this line throw.
        holder.txvJogadorGanhador.setText(listaPremio.get(position).getJogador().getNome());
        // Falls back to "Mês/Ano" when the prize has no date.
        holder.txvDataPremio.setText(dataPremio(listaPremio.get(position).getData()));



        // Replaced on each bind, so a reused card never carries over the listener from an earlier
        // position.
        holder.cv.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Caches the row's card, texts and image, found by id once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView txvNomePremio;
        TextView txvJogadorGanhador;
        ImageView imgPremio;
        TextView txvDataPremio;

        ViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            txvNomePremio = itemView.findViewById(R.id.txvNomePremio);
            txvJogadorGanhador = itemView.findViewById(R.id.txvJogadorGanhador);
            imgPremio = itemView.findViewById(R.id.imgPremio);
            txvDataPremio = itemView.findViewById(R.id.txvDataPremio);
        }
    }

    /**
     * Uses a Calendar in the default time zone to split the date into a zero-based month and a
     * year. For a date in October, MONTH is 9 and the result is "Outubro/" plus the year. Null
     * input returns "Mês/Ano".
     */
    public String dataPremio(Date data) {
        Calendar c = Calendar.getInstance();
        String dataRef = "Mês/Ano";

        int ano, mes;
        if (data != null) {

            c.setTime(data);

            ano = c.get(Calendar.YEAR);
            mes = c.get(Calendar.MONTH);

            // One case for each value Calendar.MONTH can return for a Gregorian calendar, 0
            // through 11.
            switch (mes) {
                case 0:
                    dataRef = "Janeiro/" + ano;
                    break;
                case 1:
                    dataRef = "Fevereiro/" + ano;
                    break;
                case 2:
                    dataRef = "Março/" + ano;
                    break;
                case 3:
                    dataRef = "Abril/" + ano;
                    break;
                case 4:
                    dataRef = "Maio/" + ano;
                    break;
                case 5:
                    dataRef = "Junho/" + ano;
                    break;
                case 6:
                    dataRef = "Julho/" + ano;
                    break;
                case 7:
                    dataRef = "Agosto/" + ano;
                    break;
                case 8:
                    dataRef = "Setembro/" + ano;
                    break;
                case 9:
                    dataRef = "Outubro/" + ano;
                    break;
                case 10:
                    dataRef = "Novembro/" + ano;
                    break;
                case 11:
                    dataRef = "Dezembro/" + ano;
                    break;
            }
        }
        return dataRef;
    }
}
