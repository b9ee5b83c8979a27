/*
 * Plain data holder for a quiz question; its options point back to it through OpcoesPerguntas, and
 * it keeps no list of them.
 */
package br.com.lorravia.model;

/**
 * A quiz question with its help text, reference and category.
 */
public class Perguntas {

    private long id;
    private String pergunta;
    /**
     * ajuda and referencia are independent strings, and either stays null if never set.
     */
    private String ajuda;
    private String referencia;
    /**
     * Free text, with no check on its values here.
     */
    private String categoria;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPergunta() {
        return pergunta;
    }

    public void setPergunta(String pergunta) {
        this.pergunta = pergunta;
    }

    public String getAjuda() {
        return ajuda;
    }

    public void setAjuda(String ajuda) {
        this.ajuda = ajuda;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }
}
