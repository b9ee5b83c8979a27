/*
 * Plain data holder for a prize; several fields have setters only, so code outside the class can
 * write them but not read them back.
 */
package br.com.lorravia.model;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * A prize of one category (1st, 2nd, 3rd place or draw) and the player who won it, if any.
 */
public class Premios {

    private long id;
    private String nome;
    private String descricao;
    /**
     * A raw Bitmap, unlike Jogador's Imagem; this class is not Serializable.
     */
    private Bitmap imagem;
    private Date data;
    /**
     * A plain int with no range check here.
     */
    private int categoria;
    /**
     * Left null while the prize has no winner.
     */
    private Jogador jogador;

    public void setId(long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setImagem(Bitmap imagem) {
        this.imagem = imagem;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setCategoria(int categoria) {
        this.categoria = categoria;
    }

    public Jogador getJogador() {
        return jogador;
    }

    public void setJogador(Jogador jogador) {
        this.jogador = jogador;
    }
}
