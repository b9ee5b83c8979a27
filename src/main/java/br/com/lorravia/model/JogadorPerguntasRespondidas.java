/*
 * Plain data holder that ties a player, a question and the chosen option together with the
 * answer's outcome and date.
 */
package br.com.lorravia.model;

import java.util.Date;

/**
 * A question a player answered, with the option chosen and whether it was right.
 */
public class JogadorPerguntasRespondidas {

    private long id;
    /**
     * Unlike Jogador, this class is not Serializable, so it cannot go into an Intent extra as it
     * stands.
     */
    private Jogador jogador;
    private Perguntas pergunta;
    private OpcoesPerguntas respostaJogador;
    /**
     * Stored apart from respostaJogador; nothing here derives it from the option's isOpcaoCorreta,
     * so whoever fills the record must keep both in step.
     */
    private boolean acertou;
    private Date dataResposta;

    public void setId(long id) {
        this.id = id;
    }

    public Jogador getJogador() {
        return jogador;
    }

    public void setJogador(Jogador jogador) {
        this.jogador = jogador;
    }

    public Perguntas getPergunta() {
        return pergunta;
    }

    public void setPergunta(Perguntas pergunta) {
        this.pergunta = pergunta;
    }

    public OpcoesPerguntas getRespostaJogador() {
        return respostaJogador;
    }

    public void setRespostaJogador(OpcoesPerguntas respostaJogador) {
        this.respostaJogador = respostaJogador;
    }

    public boolean isAcertou() {
        return acertou;
    }

    public void setAcertou(boolean acertou) {
        this.acertou = acertou;
    }

    public Date getDataResposta() {
        return dataResposta;
    }

    public void setDataResposta(Date dataResposta) {
        this.dataResposta = dataResposta;
    }
}
