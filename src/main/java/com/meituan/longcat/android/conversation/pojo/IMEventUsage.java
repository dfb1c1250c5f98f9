/*
 * Three int token counts, each with a getter and a setter. Nothing ties totalTokens to the other
 * two, so the total is whatever value was set.
 */
package com.meituan.longcat.android.conversation.pojo;

/**
 * Token usage that the server reports with a finished reply.
 */
public class IMEventUsage {
    private int inputTokens;
    private int outputTokens;
    private int totalTokens;

    public int getInputTokens() {
        return inputTokens;
    }

    public void setInputTokens(int inputTokens) {
        this.inputTokens = inputTokens;
    }

    public int getOutputTokens() {
        return outputTokens;
    }

    public void setOutputTokens(int outputTokens) {
        this.outputTokens = outputTokens;
    }

    public int getTotalTokens() {
        return totalTokens;
    }

    public void setTotalTokens(int totalTokens) {
        this.totalTokens = totalTokens;
    }
}
