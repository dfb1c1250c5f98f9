/*
 * Pairs an int feedback code with one IMChunkBean; this class maps nothing to MsgFeedbackEnum, and
 * the fields default to 0 and null.
 */
package com.meituan.longcat.android.conversation.pojo;

public class MsgAdditionalBean {
    private int feedback;
    private IMChunkBean imFlow;

    public int getFeedback() {
        return feedback;
    }

    public IMChunkBean getImFlow() {
        return imFlow;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public void setImFlow(IMChunkBean imFlow) {
        this.imFlow = imFlow;
    }
}
