// Stand-in for the share SDK's share content (title, text, link, image and channel options); parcelable so it travels in intents.
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.android.share.util.CustomConfigData;

import org.json.JSONObject;

import java.util.HashMap;

public class ShareBaseBean implements Parcelable {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String panel;
    public boolean isLocalImage;
    public int channelFlags;
    public String extraId;
    public String extraPath;
    public int extraType;
    public String extraInfo;
    public String businessType;
    public transient CustomConfig customConfig;
    public HashMap<String, String> channelBubbles;
    public transient CustomConfigData customConfigData;
    public boolean textOnly;
    public transient PosterConfig posterConfig;
    public String bgName;
    public boolean isImageGenerate;
    public transient JSONObject traceInfo;
    public transient HashMap<String, UpdateItemConfig> updateInfo;
    public transient HashMap<String, UpdateItemConfig> updateItemConfigs;
    public String buName;
    public String cid;
    public boolean posterQrEnabled;
    public boolean posterEnable;
    public transient PosterConfig customPoster;
    public boolean reportEnable;
    public boolean screenshotDownloadEnable;
    public boolean miCarEnable;
    public String miCarContent;
    public String shortUrl;
    public String password;
    public boolean miniProgramEnable;
    public String miniProgramId;
    public String miniProgramPath;
    public boolean spliceEnabled;
    public boolean skipSplice;
    public String shareId;
    public String mainTitle;
    public String subTitle;
    public String appShare;
    public boolean posterData;
    public boolean skipFailCallback;
    /** Path of a locally saved image to share (set by the WeChat channel; not parcelled). */
    public transient String imagePath;

    public ShareBaseBean() {
    }

    public ShareBaseBean(String imagePath) {
        this.imageUrl = imagePath;
        this.isLocalImage = true;
    }

    /** Share options the MSI share adapter sets under the SDK's short names (not parcelled): timeline
     * title, mini-program type, with-share-ticket, template index and card, share source, image-only,
     * password button text, poster share. */
    public transient String j;
    public transient int m;
    public transient boolean Q;
    public transient int s;
    public transient MiniProgramBaseBean r;
    public transient String P;
    public transient boolean R;
    public transient String F;
    public transient boolean Z;

    public ShareBaseBean(String title, String content, String url, String imageUrl) {
        this(title, content, url, imageUrl, null);
    }

    /** Sets the caller's extra parameters (a JSON string). */
    public void l(String extraParameters) {
        this.extraInfo = extraParameters;
    }

    public ShareBaseBean(String title, String content, String url, String imageUrl, String panel) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.panel = panel;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return content;
    }

    public String getShareContent() {
        return content;
    }

    public String getTitleByType(com.sankuai.android.share.interfaces.IShareBase.ShareType type) {
        return title;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAppShare() {
        return appShare;
    }

    /** Same as getAppShare. */
    public String getAppshare() {
        return appShare;
    }

    public String getCid() {
        return cid;
    }

    public String getShareId() {
        return shareId;
    }

    public String getBusinessType() {
        return businessType;
    }

    protected ShareBaseBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        panel = in.readString();
        isLocalImage = in.readInt() != 0;
        channelFlags = in.readInt();
        extraId = in.readString();
        extraPath = in.readString();
        extraType = in.readInt();
        extraInfo = in.readString();
        businessType = in.readString();
        channelBubbles = (HashMap<String, String>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(panel);
        dest.writeInt(isLocalImage ? 1 : 0);
        dest.writeInt(channelFlags);
        dest.writeString(extraId);
        dest.writeString(extraPath);
        dest.writeInt(extraType);
        dest.writeString(extraInfo);
        dest.writeString(businessType);
        dest.writeSerializable(channelBubbles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareBaseBean> CREATOR = new Creator<ShareBaseBean>() {
        @Override
        public ShareBaseBean createFromParcel(Parcel in) {
            return new ShareBaseBean(in);
        }

        @Override
        public ShareBaseBean[] newArray(int size) {
            return new ShareBaseBean[size];
        }
    };
}
