/*
 * A response holder with an integer code and a nested Data block of texts, user details, an image
 * with a type, a button, a url and a short link; @Keep stops shrinking from renaming these fields.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.bean;

import androidx.annotation.Keep;

@Keep
public class IndexCarpetData {

    public Data data;
    public int code;

    @Keep
    public static class Data {
        public String title;
        public String subTitle;
        public String toast;

        public String userAvatar;
        public String nickName;

        public String image;
        public int type;

        public String btn;
        public String url;
        public String shortLink;
    }
}
