/*
 * Binds a list of Premios entries to RecyclerView rows that show the winning player's full name,
 * the prize name and the prize month and year. onCreateViewHolder inflates
 * fragment_ganhadores_row, and the nested ViewHolder looks up its child views once per inflated
 * row. onBindViewHolder then only fills text for the item at the requested position. The
 * constructor stores the caller's list without copying it, and dataPremio turns the item's Date
 * into a Portuguese month name plus year.
 */
package br.com.lorravia.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorravia.R;
import br.com.lorravia.model.Premios;
import br.com.lorravia.util.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GanhadorAdapter extends RecyclerView.Adapter<GanhadorAdapter.ViewHolder> {


    /**
     * Read on every count and bind call, so it must be non-null and every element must carry a
     * non-null Jogador.
     */
    private List<Premios> listaGanhador;
    private Context contexto;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


    public GanhadorAdapter(Context contexto, List<Premios> listaGanhador) {
        this.listaGanhador = listaGanhador;
        this.contexto = contexto;
    }

    @Override
    public int getItemCount() {
        // The item count follows the current size of the caller's list, so the caller's later
        // edits to that list are reflected here.
        return listaGanhador.size();
    }

    @Override
    public GanhadorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflar a view com o layout definido
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_ganhadores_row, parent, false);
        // The holder caches the findViewById results so that binding a recycled row does no view
        // lookups.
        GanhadorAdapter.ViewHolder viewHolder = new GanhadorAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GanhadorAdapter.ViewHolder holder, int position) {

        // Joins first name and surname with one space, for example "Ana" and "Silva" give "Ana
        // Silva". A null surname is turned into the text "null" by string concatenation.
        String ganhador = listaGanhador.get(position).getJogador().getNome() + " " +
                listaGanhador.get(position).getJogador().getSobrenome();

        holder.txvNomeGanhador.setText(ganhador);
        holder.txvPremio.setText(listaGanhador.get(position).getNome());
        // A missing prize date shows the placeholder "Mês/Ano" instead of a month.
        holder.txvDataPremio.setText(dataPremio(listaGanhador.get(position).getData()));



        // A new listener is set on every bind, so a recycled card never keeps the listener from
        // the item it showed before.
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
     * Holds the child views of one row, resolved by id in the constructor so that later binds can
     * reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView txvNomeGanhador;
        TextView txvPremio;
        TextView txvDataPremio;
        RoundedImageView imgGanhador;

        ViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            txvNomeGanhador = itemView.findViewById(R.id.txvNomeGanhador);
            txvPremio = itemView.findViewById(R.id.txvPremio);
            txvDataPremio = itemView.findViewById(R.id.txvDataPremio);
            imgGanhador = itemView.findViewById(R.id.imgGanhador);
        }
    }

    /**
     * Builds "Month/Year" text from a Date. The Calendar uses the device's default time zone, so a
     * moment near a month boundary falls in the month of that zone. For a date in March,
     * Calendar.MONTH is 2 and the result is "Março/" followed by the four-digit year. A null date
     * skips the switch and returns "Mês/Ano".
     */
    public String dataPremio(Date data) {
        Calendar c = Calendar.getInstance();
        String dataRef = "Mês/Ano";

        int ano, mes;
        if (data != null) {

            c.setTime(data);

            ano = c.get(Calendar.YEAR);
            mes = c.get(Calendar.MONTH);

            // Calendar months are zero-based, so case 0 is January and case 11 is December.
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
