/*
 * Control-frame reply with command 100 carrying a code, business id and topic name. Its status
 * check falls back to the base, which always reports success.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class ControllFrameReply extends BaseReplyBean {

	public static final int RETRY_BEGIN_SYNC = 502;

    @SerializedName("c")
    @Expose
    public int code;

	@SerializedName("b")
	@Expose
	public String bizId;

	@SerializedName("t")
	@Expose
	public String topicName;


    @Override
    public int command() {
        return 100;
    }
}
