/*
 * Holds the configuration that decides which request URLs get passport standard handling: master
 * switches, a host-level item, and per-host path items keyed by exact host or by a suffix that
 * starts with a dot. Gson fills it from stored or remote JSON, while getLocalBean builds a fixed
 * built-in default once and shares it. Each item lists path prefixes under whitelist or blacklist
 * modes, which the matcher in StandardHornUtil reads.
 */
package com.meituan.passport.standard.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardHornBean {
    //总开关
    public boolean enable;
    //CTN总开关
    public boolean enableCTN;
    //域名级生效
    public StandardHornItemBean hostBean;
    //key会对应域名
    public Map<String, StandardHornItemBean> pathBeanMap;
    //关闭本地配置
    public boolean disableLocalConfig;
    /**
     * Volatile so the double-checked locking in getLocalBean never publishes a half-built
     * instance.
     */
    private static volatile StandardHornBean localBean;

    public static StandardHornBean getLocalBean() {
        if (localBean == null) {
            synchronized (StandardHornBean.class) {
                if (localBean == null) {
                    StandardHornBean bean = new StandardHornBean();
                    // An empty status means the host-level check never matches, so the local
                    // default works only through its path items.
                    bean.hostBean = new StandardHornItemBean("", null, null);
                    bean.pathBeanMap.put("apimobile.app.example", new StandardHornItemBean("w", Arrays.asList("/footprint/getRecent", "/footprint/deleteRecent", "/footprint/dates"), null));
                    bean.pathBeanMap.put("personalcenter.app.example", new StandardHornItemBean("w", Arrays.asList(
                            "/usercenter/setting"), null));
                    localBean = bean;
                }
            }
        }
        return localBean;
    }

    /**
     * Gson calls this no-arg constructor, so pathBeanMap starts non-null unless the JSON sets it
     * to null.
     */
    public StandardHornBean() {
        this.pathBeanMap = new HashMap<>();
    }

    @Override
    public String toString() {
        return "StandardHornBean{" +
                "enable=" + enable +
                ", enableCTN=" + enableCTN +
                ", hostBean=" + hostBean +
                ", pathBeanList=" + pathBeanMap +
                '}';
    }


    /**
     * One matching rule: status selects whitelist, blacklist or both, and the lists hold path
     * prefixes or host patterns depending on where the item is used.
     */
    public static class StandardHornItemBean {
        //对齐HORN上配置,w：白名单,b：黑名单,wb：混合
        public String status;
        @SerializedName(value = "whitelist")
        public List<String> whiteList;
        @SerializedName(value = "blacklist")
        public List<String> blackList;

        public StandardHornItemBean(String status, List<String> whiteList, List<String> blackList) {
            this.status = status;
            this.whiteList = whiteList;
            this.blackList = blackList;
        }

        @Override
        public String toString() {
            return "StandardHornItemBean{" +
                    "status='" + status + '\'' +
                    ", whiteList=" + whiteList +
                    ", blackList=" + blackList +
                    '}';
        }
    }
}
