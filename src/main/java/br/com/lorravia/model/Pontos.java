/*
 * Plain data holder for one player's score in one month.
 */
package br.com.lorravia.model;

import java.util.Date;

/**
 * A player's points for one reference month.
 */
public class Pontos {

    private long id;
    private Jogador jogador;
    /**
     * The tests set the first day of the month, e.g. one month back from any day in May gives the
     * 1st of April.
     */
    private Date dataReferencia;
    /**
     * A float, so a score may hold fractions.
     */
    private float pontos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Jogador getJogador() {
        return jogador;
    }

    public void setJogador(Jogador jogador) {
        this.jogador = jogador;
    }

    public Date getDataReferencia() {
        return dataReferencia;
    }

    public void setDataReferencia(Date dataReferencia) {
        this.dataReferencia = dataReferencia;
    }

    public float getPontos() {
        return pontos;
    }

    public void setPontos(float pontos) {
        this.pontos = pontos;
    }
}
