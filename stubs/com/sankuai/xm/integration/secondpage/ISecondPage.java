// Stands in for the IM SDK's second page integration: the page that downloads and shows a file.
package com.sankuai.xm.integration.secondpage;

import android.content.Context;

public interface ISecondPage {
    void startFileDownload(Context context, String token, boolean autoDownload, String name, long size, String url, String format);
}
