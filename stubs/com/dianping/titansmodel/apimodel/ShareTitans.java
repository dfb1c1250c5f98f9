// Stand-in for the KNB bridge's share request model, read from the page's arguments.
package com.dianping.titansmodel.apimodel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareTitans {
    public int channel;
    public int[] channelV2s;
    public String title;
    public String desc;
    public String url;
    public String image;
    public String panel;
    public String extraId;
    public String extraImage;
    public String extraPath;
    public int extraType;
    public String extraInfo;

    public static ShareTitans from(JSONObject args) {
        ShareTitans share = new ShareTitans();
        share.channel = args.optInt("channel");
        JSONArray v2 = args.optJSONArray("channelV2s");
        if (v2 != null) {
            share.channelV2s = new int[v2.length()];
            for (int i = 0; i < v2.length(); i++) {
                share.channelV2s[i] = v2.optInt(i);
            }
        }
        share.title = args.optString("title");
        share.desc = args.optString("desc");
        share.url = args.optString("url");
        share.image = args.optString("image");
        share.panel = args.optString("panel");
        share.extraId = args.optString("extraId");
        share.extraImage = args.optString("extraImage");
        share.extraPath = args.optString("extraPath");
        share.extraType = args.optInt("extraType");
        share.extraInfo = args.optString("extraInfo");
        return share;
    }
}
