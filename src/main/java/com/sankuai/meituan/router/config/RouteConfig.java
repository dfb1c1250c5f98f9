/*
 * Matches an incoming Uri against one route rule and builds the target Uri from the values it
 * captures. The rule's srcUri is split into literal parts and {name} placeholders.
 * preAnalyseIfNeed parses activity.srcUri into scheme, authority, pathItems and queryItems, and
 * parses activity.target and activity.targetUri into targetFillAlias and targetDeleteQueryNames,
 * all through analyseRuleURI callbacks. transformURIIfNeed wraps transformURIInner with a
 * one-entry cache. transformURIInner checks the Uri against the parsed rule, fills both templates
 * through doTransformURI and combines them with mergeUri. The parsed state is built once on first
 * use, so changing activity afterwards does not re-parse it.
 */
package com.sankuai.meituan.router.config;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 由路由表中某条路由配置组装而来
 */
public class RouteConfig {
    /**
     * The rule strings this config matches against; every transform method returns null while this
     * is null.
     */
    public Config_Activity activity;

    /**
     * One parsed component of the source rule: either a literal in replacedVal that the incoming
     * value must equal, or a placeholder named aliasForOrgName whose incoming value is captured;
     * the private constructor means only RouteConfig creates them.
     */
    public static class RuleItem {
        /**
         * 空为不使用别名进行替换
         */
        public String aliasForOrgName;
        public String replacedVal;

        private RuleItem() {
        }
    }
    /**
     * Set at the end of preAnalyseIfNeed so the rule strings are parsed once and the lists below
     * are not filled twice.
     */
    private boolean isPreAnalysed;
    private String scheme = "";
    private String authority = "";
    /**
     * Path components of srcUri in segment order; empty segments are skipped, so "a//b" yields two
     * items.
     */
    private ArrayList<RuleItem> pathItems = new ArrayList<>();
    /**
     * Query components of srcUri keyed by parameter name; a repeated name keeps the last one
     * parsed.
     */
    private HashMap<String, RuleItem> queryItems = new HashMap<>();
    /**
     * 在查询字符串中删除特定的键值对
     */
    private ArrayList<String> targetDeleteQueryNames = new ArrayList<>();
    /**
     * 在 target 中存在的 {xxx}
     */
    private ArrayList<String> targetFillAlias = new ArrayList<>();
    /**
     * 从路由表配置中解析出的 params 列表
     * 在doTransformURI函数中修改targetUri携带的queryparam键名
     */
    public Map<String, String> params;

    /**
     * Raw rule strings: srcUri is the pattern to match, while target and targetUri are templates
     * whose {name} parts are filled from captured values.
     */
    public static class Config_Activity {
        public String targetActivity;
        public String src;
        public String srcUri;
        public String target;
        public String targetUri;
    }
    public boolean isFromOnline = false;

    /**
     * analyseRuleURI reports parts in this order: scheme, authority, path segments with rising
     * index, then query pairs; onAnalyseError alone is sent when the string has no "://".
     */
    public interface URIAnalyseListener {
        void onScheme(String scheme);

        void onAuthority(String authority);

        /**
         * @param replacedVal 被替换值，也可能不是被替换值，需要进一步解析
         */
        void onSubPathFind(int orgIndex, String replacedVal);

        void onQueryFind(String orgName, String replacedVal);

        void onAnalyseError();
    }

    private void analyseRuleURI(String uri, URIAnalyseListener listener) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        int uriLen = uri.length();
        int idx = 0;
        int nextComp = uri.indexOf("://");
        if (nextComp == -1) {
            listener.onAnalyseError();
            return;
        }
        String scheme = uri.substring(idx, nextComp);
        listener.onScheme(scheme);

        idx = nextComp + 3;
        // / or ?
        String authority;
        String path;
        String query;
        nextComp = uri.indexOf("/", idx);
        int nextComp2 = uri.indexOf("?");
        if (nextComp == -1 || (nextComp2 != -1 && nextComp2 < nextComp)) {
            nextComp = nextComp2 == -1 ? uriLen : nextComp2;
        }
        authority = uri.substring(idx, nextComp);
        listener.onAuthority(authority);

        idx = nextComp + 1;
        if (idx >= uriLen) {
            listener.onSubPathFind(0, "/");
            return;
        }
        //有 query
        if (nextComp2 != -1) {
            idx = nextComp + 1;
            // When "?" directly follows the authority, idx is already past it, so the path falls
            // back to "/", which the loop below reports as one empty segment.
            path = idx <= nextComp2 ? uri.substring(idx, nextComp2) : "/";
            idx = nextComp2 + 1;
            query = uri.substring(idx);
        } else {
            path = uri.substring(idx);
            query = "";
        }
        // path
        if (!TextUtils.isEmpty(path)) {
            int originalIdx = 0;
            int current = 0;
            int maxSplitLen = path.length();
            // Emits each "/"-separated piece, empty ones included; a trailing slash ends the loop
            // with no empty last piece, so "a/b/" gives "a","b" and "/a" gives "","a".
            for (; ; ) {
                nextComp = path.indexOf('/', current);
                if (nextComp == -1) {
                    nextComp = maxSplitLen;
                }
                String item = path.substring(current, nextComp);
                //匹配出被替换值
                listener.onSubPathFind(originalIdx++, item);
                current = nextComp + 1;
                if (current >= maxSplitLen) {
                    break;
                }
            }
        }
        // query
        if (!TextUtils.isEmpty(query)) {
            int queryMaxIdx = query.length();
            int current = 0;
            // Each "&" pair is cut at its first "="; a pair with no "=" gets an empty value, so
            // "a=1&flag" gives ("a","1") and ("flag","").
            for (; ; ) {
                // 找 &
                nextComp = query.indexOf('&', current);
                if (nextComp == -1) {
                    nextComp = queryMaxIdx;
                }
                // 找 =
                int equalMark = query.indexOf('=', current);
                if (equalMark <= nextComp && equalMark != -1) {
                    nextComp2 = equalMark;
                } else {
                    nextComp2 = nextComp;
                }
                String orgName = query.substring(current, nextComp2);
                String replacedVal;
                if (nextComp2 < nextComp) {
                    replacedVal = query.substring(nextComp2 + 1, nextComp);
                } else {
                    replacedVal = "";
                }
                listener.onQueryFind(orgName, replacedVal);

                current = nextComp + 1;
                if (current >= query.length()) {
                    break;
                }
            }
        }
    }

    private Uri doTransformURI(String target,
                               HashMap<String, String> aliasValueMap,
                               HashMap<String, String> queryItemValueMap) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        // /detail/{a}/{b}
        Pattern pattern = Pattern.compile("\\{.+?\\}");
        Matcher matcher = pattern.matcher(target);
        StringBuilder targetSB = new StringBuilder();
        int lastEnd = 0;
        while (matcher.find()) {
            int start = matcher.start();
            String item = matcher.group();
            String key = item.substring(1, item.length() - 1);
            String value = aliasValueMap.get(key);

            targetSB.append(target, lastEnd, start);
            targetSB.append(Uri.encode(value));
            lastEnd = matcher.end();
        }
        // Copies the text after the last placeholder, or the whole template if none matched.
        if (lastEnd < target.length()) {
            targetSB.append(target.substring(lastEnd));
        }
        target = targetSB.toString();
        Uri targetUri = Uri.parse(target);
        Uri.Builder builderUri = targetUri.buildUpon();
        for (Map.Entry<String, String> entry : queryItemValueMap.entrySet()) {
            builderUri.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        // 修改targetUri携带的queryparam键名
        if (params != null && !params.isEmpty()) {
            Uri uri = builderUri.build();
            builderUri = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath())
                    .encodedFragment(uri.getEncodedFragment());
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                Set<String> onlineParamsKey = new HashSet<>(queryParameterNames);
                onlineParamsKey.retainAll(params.keySet());
                for (String key : queryParameterNames) {
                    String realKey = onlineParamsKey.remove(key) ? params.get(key) : key;
                    builderUri.appendQueryParameter(realKey, uri.getQueryParameter(key));
                }
            }
        }
        return builderUri.build();
    }

    /**
     * One-entry cache of the last call: source Uri, its result and the external parameters it was
     * given.
     */
    private Uri lastURI;
    private Uri lastTransformedURI;
    private Map<String, String> lastExternalQueryParameters;
    /**
     * Returns (true, cached result) only when srcUri equals the cached one and the external
     * parameters equal the cached ones, with null counted as empty; a cached null result is served
     * too.
     */
    private Pair<Boolean, Uri> getLastTransformedURIIfMatch(Uri srcUri, Map<String, String> externalQueryParameters) {
        if (this.lastURI != null && this.lastURI.equals(srcUri)) {
            if (externalQueryParameters == null) {
                if (!lastExternalQueryParameters.isEmpty()) {
                    return null;
                }
            } else {
                if (!lastExternalQueryParameters.equals(externalQueryParameters)) {
                    return null;
                }
            }
            return Pair.create(true, this.lastTransformedURI);
        }
        return null;
    }

    /**
     * 尝试改变uri输入
     *
     * @param clear 为 true 时清除上次缓存，且不缓存本次路由结果
     */
    public Uri transformURIIfNeed(Uri srcUri, Map<String, String> externalQueryParameters, boolean clear) {
        if (srcUri == null) {
            return null;
        }
        if (activity == null) {
            return null;
        }
        // http 规则下，取出网页容器链接中的 url 参数
        if (activity.srcUri != null
                && activity.srcUri.startsWith("http")
                && srcUri.toString().startsWith("iapp://www.app.example/web")) {
            // Only for rules whose srcUri starts with "http" and a web-container source link:
            // matching goes on against the embedded url parameter, and an empty url keeps the
            // original Uri.
            String url = srcUri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                srcUri = Uri.parse(url);
            }
        }

        // The lookup runs after unwrapping, so the cache is keyed by the Uri actually matched.
        Pair<Boolean, Uri> cache = getLastTransformedURIIfMatch(srcUri, externalQueryParameters);
        if (cache != null) {
            // With clear set, a hit still returns the cached value but forgets it.
            if (clear) {
                this.lastURI = null;
                this.lastExternalQueryParameters.clear();
                this.lastTransformedURI = null;
            }
            return cache.second;
        }

        Uri uri = transformURIInner(srcUri, externalQueryParameters);

        // With clear set on a miss, the earlier cache entry is left as it was; otherwise copies of
        // srcUri and the map are stored so later changes by the caller do not affect comparison.
        if (!clear) {
            this.lastTransformedURI = uri;
            this.lastURI = srcUri.buildUpon().build();
            this.lastExternalQueryParameters = externalQueryParameters == null ?
                    Collections.<String, String>emptyMap() : new HashMap<>(externalQueryParameters);
        }
        return uri;
    }

    private Uri transformURIInner(Uri srcUri, Map<String, String> externalQueryParameters) {
        if (srcUri == null) {
            return null;
        }
        if (this.activity == null) {
            return null;
        }
        // The fields compared below are only filled by this parse.
        preAnalyseIfNeed();

        // Scheme and authority must equal the rule's exactly, case included.
        if (!this.scheme.equals(srcUri.getScheme()) || !this.authority.equals(srcUri.getAuthority())) {
            return null;
        }
        List<String> path = srcUri.getPathSegments();
        //补齐 path
        if (path == null || path.isEmpty()) {
            path = Collections.singletonList("/");
            if (this.pathItems.isEmpty()) {
                RuleItem item = new RuleItem();
                item.replacedVal = "/";
                this.pathItems.add(item);
            }
        }
        int pathCount = path.size();
        // Segment counts must match, so rule "detail/{id}" rejects "/detail/5/x".
        if (pathCount != this.pathItems.size()) {
            return null;
        }

        HashMap<String, String> aliasValueMap = new HashMap<>();

        // A literal must equal the decoded segment; a placeholder captures the segment under its
        // alias name.
        for (int i = 0; i < pathCount; i++) {
            String item = path.get(i);
            RuleItem ruleItem = this.pathItems.get(i);
            if (ruleItem.aliasForOrgName == null) {
                if (!ruleItem.replacedVal.equals(item)) {
                    return null;
                }
            } else {
                aliasValueMap.put(ruleItem.aliasForOrgName, item);
            }
        }

        // query用来记录校验
        Set<String> queryItemKeys = srcUri.getQueryParameterNames();
        LinkedList<String> queryKeys = new LinkedList<>(queryItemKeys);

        if (externalQueryParameters == null) {
            externalQueryParameters = Collections.emptyMap();
        } else {
            queryKeys.addAll(externalQueryParameters.keySet());
        }

        // Every query name in the rule must be present in the source query or the external
        // parameters; values are checked below.
        if (!queryKeys.containsAll(this.queryItems.keySet())) {
            return null;
        }
        // Source query values overwrite external ones with the same key.
        HashMap<String, String> queryItemValueMap = new HashMap<>(externalQueryParameters);
        for (String key : queryItemKeys) {
            queryItemValueMap.put(key, srcUri.getQueryParameter(key));
        }

        // Each rule query name is taken out of the pass-through map. A placeholder captures its
        // value. A literal matches the raw or encoded value, e.g. rule "q=a%20b" accepts q="a b",
        // and is stored under the rule name so a target {q} can still be filled.
        for (Map.Entry<String, RuleItem> entry : queryItems.entrySet()) {
            String ruleName = entry.getKey();
            String val = queryItemValueMap.remove(ruleName);
            RuleItem ruleItem = entry.getValue();
            if (ruleItem.aliasForOrgName != null) {
                aliasValueMap.put(ruleItem.aliasForOrgName, val);
            } else if (TextUtils.equals(val, ruleItem.replacedVal)
                    || TextUtils.equals(Uri.encode(val), ruleItem.replacedVal)) {
                aliasValueMap.put(ruleName, ruleItem.replacedVal);
            } else {
                return null;
            }
        }
        //在查询字符串中删除特定的键值对
        for (String name : targetDeleteQueryNames) {
            queryItemValueMap.remove(name);
        }
        // Both templates are filled from the same maps; mergeUri decides which result is returned.
        Uri targetUriResult = doTransformURI(this.activity.targetUri, aliasValueMap, queryItemValueMap);
        Uri targetResult = doTransformURI(this.activity.target, aliasValueMap, queryItemValueMap);

        return mergeUri(this.activity.target, targetUriResult, targetResult);
    }

    /**
     * Returns uri_activity unchanged when uri_main is null. For an http target, uri_main is passed
     * as the url parameter, either on a new web-container link or on uri_activity; otherwise
     * uri_activity is preferred and uri_main is the fallback. target must be non-null whenever
     * uri_main is.
     */
    public static Uri mergeUri(String target, Uri uri_activity, Uri uri_main) {
        if (uri_main != null) {
            if (target.startsWith("http")) {
                if (uri_activity == null) {
                    uri_activity = new Uri.Builder()
                            .scheme("iapp")
                            .authority("www.app.example")
                            .path("/web")
                            .appendQueryParameter("url", uri_main.toString())
                            .build();
                } else {
                    uri_activity = uri_activity.buildUpon()
                            .appendQueryParameter("url", uri_main.toString()).build();
                }
            } else {
                if (uri_activity == null) {
                    uri_activity = uri_main;
                }
            }
        }
        return uri_activity;
    }

    public Uri transformNoOriginUri(Map<String, String> queryParams) {
        if (this.activity == null) {
            return null;
        }
        preAnalyseIfNeed();
        HashMap<String, String> valueMap = new HashMap<>();
        if (queryParams != null) {
            valueMap.putAll(queryParams);
        }
        for (String name : targetDeleteQueryNames) {
            valueMap.remove(name);
        }

        HashMap<String, String> alias = new HashMap<>();
        if (targetFillAlias != null) {
            // Names used as target placeholders never pass through as query parameters; an empty
            // value is dropped, not filled.
            for (String name : targetFillAlias) {
                String value = valueMap.remove(name);
                if (!TextUtils.isEmpty(value)) {
                    alias.put(name, value);
                }
            }
        }

        Uri targetUriResult = doTransformURI(this.activity.targetUri, alias, valueMap);
        Uri targetResult = doTransformURI(this.activity.target, alias, valueMap);

        return mergeUri(this.activity.target, targetUriResult, targetResult);
    }

    private void preAnalyseIfNeed() {
        if (this.isPreAnalysed) {
            return;
        }

        if (this.activity == null) {
            return;
        }
        this.analyseRuleURI(this.activity.srcUri, new URIAnalyseListener() {
            @Override
            public void onScheme(String scheme) {
                RouteConfig.this.scheme = scheme;
            }

            @Override
            public void onAuthority(String authority) {
                RouteConfig.this.authority = authority;
            }

            @Override
            public void onSubPathFind(int idx, String replacedVal) {
                if (TextUtils.isEmpty(replacedVal)) {
                    return;
                }
                RuleItem item = new RuleItem();
                if (replacedVal.matches("^\\{.*\\}$")) {
                    item.aliasForOrgName = replacedVal.substring(1, replacedVal.length() - 1);
                } else {
                    item.replacedVal = replacedVal;
                }
                RouteConfig.this.pathItems.add(item);
            }

            @Override
            public void onQueryFind(String name, String replacedVal) {
                // Pairs with an empty name are ignored.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                RuleItem item = new RuleItem();
                if (replacedVal.matches("^\\{.*\\}$")) {
                    item.aliasForOrgName = replacedVal.substring(1, replacedVal.length() - 1);
                } else {
                    item.replacedVal = replacedVal;
                }
                RouteConfig.this.queryItems.put(name, item);
            }

            @Override
            public void onAnalyseError() {

            }
        });
        //如果src_uri的pathItem个数为1个且其中aliasForOrgName/replacedVal为空，设为/
        if (pathItems.size() == 1) {
            RuleItem pathItem = pathItems.get(0);
            if (pathItem.aliasForOrgName == null && TextUtils.isEmpty(pathItem.replacedVal)) {
                pathItem.replacedVal = "/";
            }
        }

        // Placeholders anywhere in the targets are recorded as fill names; literal target query
        // names are recorded for deletion so an incoming value with that name is not appended next
        // to the target's own.
        URIAnalyseListener targetListener = new URIAnalyseListener() {
            @Override
            public void onScheme(String scheme) {

            }

            @Override
            public void onAuthority(String authority) {

            }

            @Override
            public void onSubPathFind(int idx, String replacedVal) {
                if (TextUtils.isEmpty(replacedVal)) {
                    return;
                }
                if (replacedVal.matches("^\\{.*\\}$")) {
                    RouteConfig.this.targetFillAlias.add(replacedVal.substring(1, replacedVal.length() - 1));
                }
            }

            @Override
            public void onQueryFind(String orgName, String replacedVal) {
                if (TextUtils.isEmpty(orgName)) {
                    return;
                }
                if (replacedVal.matches("^\\{.*\\}$")) {
                    RouteConfig.this.targetFillAlias.add(replacedVal.substring(1, replacedVal.length() - 1));
                } else {
                    RouteConfig.this.targetDeleteQueryNames.add(orgName);
                }
            }

            @Override
            public void onAnalyseError() {

            }
        };
        // One listener serves both templates, so their lists accumulate together.
        this.analyseRuleURI(this.activity.target, targetListener);
        this.analyseRuleURI(this.activity.targetUri, targetListener);

        // Rule query placeholders that no target uses are dropped from pass-through; this matters
        // for transformNoOriginUri, which does not remove rule query names otherwise.
        for (Map.Entry<String, RuleItem> entry : queryItems.entrySet()) {
            String aliasForOrgName = entry.getValue().aliasForOrgName;
            if (aliasForOrgName != null && !this.targetFillAlias.contains(aliasForOrgName)) {
                this.targetDeleteQueryNames.add(entry.getKey());
            }
        }

        // 解析结束
        this.isPreAnalysed = true;
    }
}
