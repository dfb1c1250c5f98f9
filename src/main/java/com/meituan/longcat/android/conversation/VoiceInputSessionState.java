/*
 * Plain mutable fields; the time starts at 0 and each flag starts at false.
 */
package com.meituan.longcat.android.conversation;

/**
 * 语音输入的会话状态
 */
final class VoiceInputSessionState {

    public long startTimeMillis;

    public boolean started;

    public boolean canceled;

    public boolean locked;

    public VoiceInputSessionState() {}
}
