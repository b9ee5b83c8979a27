/*
 * Plain data holder for a player's identity, sign-up details and picture, filled and read through
 * getters and setters.
 */
package br.com.lorravia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A player. Serializable, since Login hands it to Base as an Intent extra.
 */
public class Jogador implements Serializable {

    private long id;
    private String nome;
    private String sobrenome;
    private String email;
    /**
     * Stored exactly as set; this class does no hashing of its own.
     */
    private String senha;
    /**
     * The tests store one-letter codes here, such as "f".
     */
    private String sexo;
    private Date dtNasc;
    /**
     * Kept as Imagem rather than Bitmap, so the whole player stays Serializable for the Intent
     * extra.
     */
    private Imagem imagem;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public Date getDtNasc() {
        return dtNasc;
    }

    public void setDtNasc(Date dtNasc) {
        this.dtNasc = dtNasc;
    }

    public Imagem getImagem() {
        return imagem;
    }

    public void setImagem(Imagem imagem) {
        this.imagem = imagem;
    }
}
