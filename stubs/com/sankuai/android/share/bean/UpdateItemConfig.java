// Stand-in for the share SDK's per-channel update config (what a business changes on a channel item).
package com.sankuai.android.share.bean;

public class UpdateItemConfig {
    public String buType;
    public String params;
    public String updateType;
    public String title;
    public String iconUrl;
}
