/*
 * Reads the "file_config" array from the JSON held in configJson (from JsonLocalConfig) and pushes
 * the whitelist switch and URL set into RequestHelper. Only entries whose environment matches
 * envType are applied. envType starts as release. A lazily created shared instance holds the
 * state. parseConfig does nothing until configJson has been filled.
 */
package com.sankuai.xm.file.proxy;

import android.text.TextUtils;

import com.sankuai.xm.base.util.JsonLocalConfig;
import com.sankuai.xm.network.setting.EnvType;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileWhiteList extends JsonLocalConfig {
    public static FileWhiteList instance = null;
    public EnvType envType;
    public HashSet<String> urlSet;

    public FileWhiteList(){
        super();
        this.envType = EnvType.ENV_RELEASE;
        this.urlSet = new HashSet();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FileWhiteList getInstance(){
        if(instance == null){
            synchronized (FileWhiteList.class) {
                if (instance == null) {
                    instance = new FileWhiteList();
                }
            }
        }
        return instance;
    }

    @Override
    public final void parseConfig() throws Exception{
        if (configJson == null){
            return;
        }
        JSONArray fileArray = configJson.optJSONArray("file_config");
        // A missing or empty array leaves the current RequestHelper settings untouched.
        if (fileArray == null || fileArray.length() <= 0){
            return;
        }

        // 每个与当前环境匹配的配置项都会覆盖白名单设置
        for(int i = 0; i < fileArray.length(); i++){
            JSONObject fileObject = fileArray.getJSONObject(i);
            String envString = fileObject.optString("env");
            // Any other "env" value, including a missing one (optString gives ""), counts as
            // release.
            EnvType envType = EnvType.ENV_RELEASE;
            if (TextUtils.equals(envString, "test")){
                envType = EnvType.ENV_TEST;
            }
            else if(TextUtils.equals(envString, "staging")){
                envType = EnvType.ENV_STAGING;
            }
            if (envType != this.envType){
                continue;
            }
            String whiteListStatus = fileObject.optString("open");
            // Only "true" in any letter case enables the whitelist; an absent "open" disables it.
            boolean whiteList = whiteListStatus.equalsIgnoreCase("true");
            HashSet<String> urlSet = new HashSet();
            JSONArray urlArray = fileObject.optJSONArray("url");
            if (urlArray != null && urlArray.length() > 0) {
                for (int j = 0; j < urlArray.length(); j++) {
                    String url = urlArray.getString(j);
                    // Empty entries are dropped, so a matching entry with no usable URLs installs
                    // an empty set.
                    if (!TextUtils.isEmpty(url)){
                        urlSet.add(url);
                    }
                }
            }
            // With several matching entries, the last one processed decides both the switch and
            // the URL set.
            RequestHelper.whiteListEnabled = whiteList;
            RequestHelper.setWhiteListUrls(urlSet);
        }
    }
}
