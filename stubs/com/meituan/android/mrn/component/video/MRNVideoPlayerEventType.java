// Stand-in for MRN's video player event types: each with the JS event name the view manager exports.
package com.meituan.android.mrn.component.video;

public enum MRNVideoPlayerEventType {
    PREPARED("onPrepared"),
    PLAY("onPlay"),
    PAUSE("onPause"),
    PROGRESS("onProgress"),
    BUFFERING("onBuffering"),
    COMPLETE("onComplete"),
    ERROR("onError");

    public final String eventName;

    MRNVideoPlayerEventType(String eventName) {
        this.eventName = eventName;
    }
}
