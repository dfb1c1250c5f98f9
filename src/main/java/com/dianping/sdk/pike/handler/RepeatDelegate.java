/*
 * Callback that is handed a non-null downstream send bean to send again.
 */
package com.dianping.sdk.pike.handler;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.packet.MessageDownSendBean;

public interface RepeatDelegate<S extends MessageDownSendBean> {

    void repeat(@NonNull S s);
}
