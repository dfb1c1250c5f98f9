// Stands in for the IM SDK's voice recording listener.
package com.sankuai.xm.base.voicemail;

import java.io.File;

public interface IRecordListener {
    void onStart(String file);

    void onFinish(long duration, long size, File file);

    void onError(String file);
}
