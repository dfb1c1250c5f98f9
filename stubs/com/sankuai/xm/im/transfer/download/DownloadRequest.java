// Stands in for the IM SDK's media download request: the message, where from and where to, its priority and time.
package com.sankuai.xm.im.transfer.download;

import com.sankuai.xm.im.message.bean.IMMessage;

public class DownloadRequest {
    public IMMessage message;
    public String url;
    public String path;
    public int priority;
    public long createTime = System.currentTimeMillis();
}
