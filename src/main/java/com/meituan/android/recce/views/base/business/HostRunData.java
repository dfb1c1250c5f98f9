/*
 * Parses a "recce" scheme URL into one object holding its host, path, bundle name, selected query
 * parameters and the URL itself. The constructor is private, so init is the only way to create an
 * instance. init parses the Uri, copies each piece in through the chained setters, and hands the
 * result to Assertions.assertNotNull. The public setters return this, so callers can still change
 * fields after init in one chained expression.
 */
package com.meituan.android.recce.views.base.business;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.recce.exception.Assertions;

import java.io.File;

public class HostRunData {

    private static final String TAG = "HostRunData";

    /**
     * These fields start as empty strings, but init overwrites them with whatever the Uri gives,
     * so a query parameter missing from the URL leaves null here rather than an empty string.
     */
    private String host = "";
    private String path = "";
    private String bundleName = "";
    private String bundleVersion = "";
    private String businessData = "";
    private String rootViewURL = "";
    private String component = "";
    private String savedInstanceState = "";

    /**
     * These three start as null; url is set only by init through the private setUrl.
     */
    private String bundleInfo;
    private String isRebuild;
    private String url;

    private HostRunData() {
    }

    /**
     * 生成 HostRunData 的快捷方式
     *
     * @return HostRunData
     */
    public static HostRunData init(String url) {

        Log.i(TAG, "init url is " + url);

        // Stays null only when url is null or empty. For a non-recce scheme an instance is still
        // created but none of its fields is set, so it keeps the defaults and url remains null.
        HostRunData hostRunData = null;

        if (!TextUtils.isEmpty(url)) {

            hostRunData = new HostRunData();

            Uri uri = Uri.parse(url);
            // The scheme match is exact and case-sensitive, as TextUtils.equals compares the two
            // strings directly.
            if (TextUtils.equals(uri.getScheme(), "recce")) {

                String host = uri.getHost();
                String path = uri.getPath();
                String businessData = uri.getQueryParameter("business_data");
                String component = uri.getQueryParameter("component");
                String rootViewURL = uri.toString();
                String savedInstanceState = uri.getQueryParameter("saved_instance_state");
                String isRebuild = uri.getQueryParameter("rebuild");
                String bundleInfo = uri.getQueryParameter("bundle_info");

                // Drops one leading separator to get the bundle name: path "/foo/bar" gives
                // "foo/bar", while a bare "/" is kept since its length is 1; the path field itself
                // keeps the slash.
                String pathToBundle = uri.getPath();
                if (pathToBundle != null && pathToBundle.length() > 1 && pathToBundle.startsWith(File.separator)) {
                    pathToBundle = pathToBundle.substring(1);
                }

                // bundleVersion is always reset to empty here. getQueryParameter returns the first
                // decoded value for each key, or null when the key is absent.
                hostRunData.setBusinessData(businessData)
                        .setBundleName(pathToBundle)
                        .setBundleVersion("")
                        .setHost(host)
                        .setPath(path)
                        .setRootViewURL(rootViewURL)
                        .setComponent(component)
                        .setSavedInstanceState(savedInstanceState)
                        .setIsRebuild(isRebuild)
                        .setUrl(url)
                        .setBundleInfo(bundleInfo);

            } else {
                Logan.w("HostRunData: init uri scheme error", 3, new String[]{"Recce-Android"});
            }
        } else {
            Logan.w("HostRunData: init url is empty", 3, new String[]{"Recce-Android"});
        }

        // Passes the instance, or null for an empty url, to the assertion with its message; what
        // happens on null is decided there.
        return Assertions.assertNotNull(hostRunData, "HostRunData is null");
    }

    public String getBundleInfo() {
        return bundleInfo;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public String getBusinessData() {
        // 提供 url 后面的 business_data
        return businessData;
    }

    public String getComponent() {
        return component;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getRootViewURL() {
        // 原始 url
        return rootViewURL;
    }

    public String getSavedInstanceState() {
        return savedInstanceState;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only for the exact lowercase string "true"; a missing parameter (null), "TRUE" or "1"
     * all give false.
     */
    public boolean isRebuild() {
        return "true".equals(isRebuild);
    }

    public HostRunData setBundleInfo(String bundleInfo) {
        this.bundleInfo = bundleInfo;
        return this;
    }

    public HostRunData setBundleName(String bundleName) {
        this.bundleName = bundleName;
        return this;
    }

    public HostRunData setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
        return this;
    }

    public HostRunData setBusinessData(String businessData) {
        this.businessData = businessData;
        return this;
    }

    public HostRunData setComponent(String component) {
        this.component = component;
        return this;
    }

    public HostRunData setHost(String host) {
        this.host = host;
        return this;
    }

    public HostRunData setIsRebuild(String isRebuild) {
        this.isRebuild = isRebuild;
        return this;
    }

    public HostRunData setPath(String path) {
        this.path = path;
        return this;
    }

    public HostRunData setRootViewURL(String rootViewURL) {
        this.rootViewURL = rootViewURL;
        return this;
    }

    public HostRunData setSavedInstanceState(String savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        return this;
    }

    private HostRunData setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Lists path, bundleVersion, bundleName, businessData, savedInstanceState, isRebuild, url and
     * bundleInfo, but not host, component or rootViewURL.
     */
    @Override
    public String toString() {
        return "HostRunData{"
                + "path='" + path + '\'' + ", "
                + "bundleVersion='" + bundleVersion + '\'' + ", "
                + "bundleName='" + bundleName + '\'' + ", "
                + "businessData='" + businessData + '\'' + ", "
                + "savedInstanceState='" + savedInstanceState + '\'' + ", "
                + "isRebuild='" + isRebuild + '\'' + ", "
                + "url='" + url + '\'' + ", "
                + "bundleInfo='" + bundleInfo + '\'' + '}';
    }
}
