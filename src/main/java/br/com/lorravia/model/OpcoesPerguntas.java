/*
 * Plain data holder for one answer option, linked back to its question.
 */
package br.com.lorravia.model;

/**
 * One of a question's answer options, numbered 1 to 4.
 */
public class OpcoesPerguntas {

    private long id;
    /**
     * The link runs from option to question only; Perguntas keeps no list of its options.
     */
    private Perguntas pergunta;
    private int nroOpcao;
    private String opcao;
    /**
     * Marks the right option; nothing here stops two options of one question from both being
     * marked.
     */
    private boolean opcaoCorreta;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Perguntas getPergunta() {
        return pergunta;
    }

    public void setPergunta(Perguntas pergunta) {
        this.pergunta = pergunta;
    }

    public int getNroOpcao() {
        return nroOpcao;
    }

    public void setNroOpcao(int nroOpcao) {
        this.nroOpcao = nroOpcao;
    }

    public String getOpcao() {
        return opcao;
    }

    public void setOpcao(String opcao) {
        this.opcao = opcao;
    }

    public boolean isOpcaoCorreta() {
        return opcaoCorreta;
    }

    public void setOpcaoCorreta(boolean opcaoCorreta) {
        this.opcaoCorreta = opcaoCorreta;
    }
}
