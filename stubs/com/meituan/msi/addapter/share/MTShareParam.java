// Stands in for MSI's share request: what to share, and the local image decoded for it.
package com.meituan.msi.addapter.share;

import android.graphics.Bitmap;

public class MTShareParam {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    /** 0 link, 1 mini program, 2 image, 3 password, 5 message, 6 share panel, 7 poster. */
    public int type;
    public String channel;
    public String cid;
    public String appId;
    public String path;
    public int shareMiniProgramType;
    public boolean withShareTicket;
    /** 1-based mini-program card template (0 none) and its content. */
    public int shareTemplate;
    public MTShareTemplateConfig shareTemplateConfig;
    public String shareSource;
    public com.google.gson.JsonObject extraParameters;
    public String wxTimeLineTitle;
    public String btnText;
    public boolean justGeneratePassword;
    public SharePosterConfig posterConfig;
    /** Decoded from a local image path or a screenshot; recycled once the share ends. */
    public transient Bitmap localImage;
}
