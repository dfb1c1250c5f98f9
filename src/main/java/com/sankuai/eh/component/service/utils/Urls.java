/*
 * Resolves a URL to one route from a list of scope configurations, plus helpers that parse, trim
 * and query URLs through Android's Uri. resolveRoute first picks the longest scope string that the
 * URL contains; when Utils.isHostMapEnabled() is true, host aliases from
 * DataService.INSTANCE.config also count. It then sorts that scope's routes into match classes by
 * path. The highest-priority non-empty class goes to selectRoute, which ranks routes by
 * query-parameter matches (through matchQueryParam and sumScores) and by Utils.hitAb. The helpers
 * pass through parseUri and getUriPart, which turn null input and thrown exceptions into empty
 * results.
 */
package com.sankuai.eh.component.service.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.sankuai.eh.component.service.database.DataService;
import com.sankuai.eh.component.service.database.EHData;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Urls {

    /**
     * Adds up the scores, counting -1 (meaning no match) as 0, so {-1,-1} sums to 0 and {2,1} sums
     * to 3.
     */
    public static int sumScores(int[] scores) {
        int sum = 0;
        for (int score : scores) {
            sum += score != -1 ? score : 0;
        }
        return sum;
    }

    /**
     * A null or empty url is returned unchanged; otherwise Uri.Builder appends the pair, encoding
     * both key and value.
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return parseUri(url).buildUpon().appendQueryParameter(key, value)
                .toString();
    }

    /**
     * Returns the route whose query conditions best fit url among those that pass Utils.hitAb, or
     * null if none does. Each score pair holds {exact matches, wildcard matches}.
     */
    public static JsonElement selectRoute(String resolveRoute, List<JsonElement> routeList, String url) {
        JsonElement resultRoute = null;
        // Starts at {-1,-1}, which sums to 0, so a route needs a positive score or the no-query
        // branch to win.
        int[] resultScore = new int[]{-1, -1};

        for (JsonElement entry : routeList) {
            Map<String, JsonElement> route = JSON.toMap(entry);
            JsonArray abKey = JSON.getAsArray(JSON.getMember(
                    route.get("condition"),
                    "ab"));
            String urlS = resolveRoute + JSON.getString(route.get("path"), "");
            // Stays {0,0} when either URL is empty or the route has no query, which marks a route
            // with no query to compare.
            int[] routeScore = new int[2];

            if (TextUtils.isEmpty(urlS) || TextUtils.isEmpty(url)) {
                //empty
            } else {
                //单个路由scope有参数，url也有参数，比较参数数目。两个分数皆为 0 时说明路由地址的query是空的，不需要比较
                String fQuery = getUriPart(parseUri(urlS), "query");
                String sQuery = getUriPart(parseUri(url), "query");
                if (!TextUtils.isEmpty(fQuery)) {
                    // A route with query conditions starts unmatched, so if url has no query it
                    // keeps {-1,-1} and can never be chosen.
                    Arrays.fill(routeScore, -1);
                    if (!TextUtils.isEmpty(sQuery)) {
                        boolean isMatch = true;
                        for (String param : fQuery.split("&")) {
                            if (!isMatch) {
                                break;
                            }
                            // Example: route query "a=1&b=*" against url query "a=1&b=2" gives 1
                            // for "a=1" and 0 for "b=*", ending at {1,1} with sum 2.
                            if (matchQueryParam(sQuery.split("&"), param) == 1) {
                                routeScore[0] = routeScore[0] == -1 ? 1 : ++routeScore[0];
                            } else if (matchQueryParam(sQuery.split("&"), param) == 0) {
                                routeScore[1] = routeScore[1] == -1 ? 1 : ++routeScore[1];
                            } else {
                                // A single route parameter that is missing from url rules out the
                                // whole route and stops the loop.
                                Arrays.fill(routeScore, -1);
                                isMatch = false;
                            }
                        }
                    }
                }
            }

            // Among routes without query conditions, only the first one that passes the AB check
            // is kept, and only while nothing else has been chosen yet.
            if (routeScore[0] == 0 && routeScore[1] == 0) {
                //路由无需比较query时，使用第一个能命中灰度的路由
                if (resultRoute == null && Utils.hitAb(abKey)) {
                    resultRoute = entry;
                }
            } else {
                //上一个路由分数小于当前，则当前更优
                if (sumScores(resultScore) < sumScores(routeScore)) {
                    //能命中灰度
                    if (Utils.hitAb(abKey)) {
                        resultRoute = entry;
                        // Storing the winner's score gives later routes a baseline. A route taken
                        // through the no-query branch leaves resultScore at {-1,-1}, so a later
                        // route with a positive score still replaces it. On equal sums, more exact
                        // matches win: {2,0} beats {1,1}.
                        System.arraycopy(routeScore, 0, resultScore, 0, 2);
                    }
                } else if (sumScores(resultScore) == sumScores(routeScore)) {
                    //上一个路由分数等于当前：精确匹配个数较小 且 能命中灰度 时替换
                    if (resultScore[0] < routeScore[0] && Utils.hitAb(abKey)) {
                        resultRoute = entry;
                        System.arraycopy(routeScore, 0, resultScore, 0, 2);
                    }
                }
            }

        }
        return resultRoute;
    }

    /**
     * Compares one route condition with each "key=value" item of url in order. It returns 1 for an
     * identical item, 0 for a wildcard hit and -1 if no item fits.
     */
    public static int matchQueryParam(String[] url, String route) {
        for (String mURL : url) {
            if (mURL.equals(route)) {
                return 1;
            }
            if (route.contains("*")) {
                // "key=*" matches any item whose text up to and including its first '=' is "key=".
                // An item without '=' gives an empty prefix, so only a bare "*" matches it.
                if (route.equals(
                        mURL.substring(0, mURL.indexOf("=") + 1) + "*")) {
                    return 0;
                }
                String[] temp =
                        route.split("=");
                // A condition must split into exactly two parts: "k=a=b*" has three and "k=" drops
                // its empty tail, so both skip this item.
                if (temp == null || temp.length != 2) {
                    continue;
                }
                // Partial wildcard: "id=ab*" loses its '*' and matches "id=xaby" because the value
                // contains "ab".
                if (mURL.startsWith(temp[0] + "=")
                        && mURL.substring(temp[0].length() + 1).contains(temp[1].replace("*", ""))) {
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Rebuilds the URL from scheme, authority and path only, dropping query and fragment; an empty
     * input gives "".
     */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri parsed = parseUri(url);
        Uri.Builder uri = new Uri.Builder();
        uri.scheme(getUriPart(parsed, "scheme"));
        uri.authority(getUriPart(parsed, "authority"));
        uri.path(getUriPart(parsed, "path"));
        return uri.toString();
    }

    public static String getUrlWithoutQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String frag = getUriPart(parseUri(url), "fragment");
        return getBaseUrl(url) + (!TextUtils.isEmpty(frag) ? "#" + frag : "");
    }

    /**
     * Builds a JSON object with the picked scope's ab, scope and key, plus pattern (the full route
     * address) and data (the route entry), or returns null when no route fits.
     */
    public static JsonElement resolveRoute(String url, JsonArray scopeList) {
        JsonElement pickScope = null;
        int longestScope = 0;
        for (JsonElement item : scopeList) {
            String scope = JSON.getString(
                    JSON.getMember(item, "scope"),
                    "");

            //取命中的最长 scope
            if (url.contains(scope)) {
                // Strict comparison keeps the earliest of equally long scopes, and an empty scope
                // (length 0) is never picked.
                if (scope.length() > longestScope) {
                    longestScope = scope.length();
                    pickScope = item;
                }
            }

            if (Utils.isHostMapEnabled()) {
                //开启域名映射后，映射到 scope 域名的其他域名也能匹配该 scope
                String targetHost = Uri.parse("https://" + scope).getAuthority();
                boolean ehDataEnabled = EHData.enabled;
                JsonArray hostMap = new JsonArray();
                hostMap.addAll(new JsonArray());
                hostMap.addAll(JSON.getAsArray(JSON.getByPath(DataService.INSTANCE.config, "hostMap", "list")));
                JsonElement matchItem = null;
                // Only the first host-map entry whose target equals this scope's host is used.
                for (JsonElement map : hostMap) {
                    String target = JSON.getString(JSON.getMember(map, "target"), "");
                    if (target.equals(targetHost)) {
                        matchItem = JSON.getMember(map, "source");
                        break;
                    }
                }
                if (matchItem != null) {
                    JsonArray equalList = JSON.getAsArray(JSON.getMember(matchItem, "equals"));
                    for (JsonElement equals : equalList) {
                        String host = JSON.getString(equals, "");
                        String newScope = scope.replace(targetHost, host);
                        // The length test uses the original scope, so an alias match competes with
                        // direct matches on the configured scope's length.
                        if (host.equals(Uri.parse(url).getAuthority())
                                && url.contains(newScope)
                                && scope.length() > longestScope) {
                            longestScope = scope.length();
                            // The config entry is copied before its scope is rewritten to the
                            // alias, so the shared configuration is not changed.
                            pickScope = item.deepCopy();
                            pickScope.getAsJsonObject().add("scope", new JsonPrimitive(newScope));
                        }
                    }
                    String regexPattern = JSON.getString(JSON.getMember(matchItem, "regex"), null);
                    if (!TextUtils.isEmpty(regexPattern) && !TextUtils.isEmpty(Uri.parse(url).getAuthority())) {
                        Pattern pattern = Pattern.compile(regexPattern);

                        Matcher matcher = pattern.matcher(Uri.parse(url).getAuthority());
                        if (matcher.find()) {
                            // The regex match on the URL's authority takes the place of the target
                            // host; for example a match "m.h" with scope "h/app" yields "m.h/app".
                            String newScope = matcher.group(0) + scope.replace(targetHost, "");
                            if (url.contains(newScope)
                                    && scope.length() > longestScope) {
                                longestScope = scope.length();
                                pickScope = item.deepCopy();
                                pickScope.getAsJsonObject().add("scope", new JsonPrimitive(newScope));
                            }
                        }
                    }
                }
            }
        }

        String resolveRoute;
        JsonArray routeList;
        String scope = JSON.getString(
                JSON.getMember(pickScope, "scope"),
                "");
        // The scope is stored without a scheme, so the URL's own scheme is put in front before
        // route paths are appended.
        resolveRoute = getUriPart(parseUri(url), "scheme") + "://" + scope;
        routeList = JSON.getAsArray(JSON.getMember(pickScope, "routes"));

        List<JsonElement> fullPathRouteList = new ArrayList<>();
        List<JsonElement> prefixRouteList = new ArrayList<>();
        List<JsonElement> globRouteList = new ArrayList<>();
        List<JsonElement> infiniteRouteList = new ArrayList<>();
        for (int index = 0; index < routeList.size(); index++) {
            JsonElement entry = routeList.get(index);
            Map<String, JsonElement> route = JSON.toMap(entry);
            String routePathS = JSON.getString(route.get("path"), "");
            String routePathR = resolveRoute + routePathS;
            String routeWithoutQueryR = getBaseUrl(routePathR);
            String routeWithoutQueryS = getBaseUrl(url);
            if ("/".equals(routePathS) && !routeWithoutQueryS.endsWith("/")) {
                routeWithoutQueryS = routeWithoutQueryS + "/";
            }
            int mode = UrlPathMatchMode.NULL;
            if (!TextUtils.isEmpty(routeWithoutQueryR)
                    && !TextUtils.isEmpty(routeWithoutQueryS)) {
                //scope + 相对路径生成的路由地址与传入地址，均去掉 query 后比较
                String rHash = getFragmentPath(routePathR);
                String sHash = getFragmentPath(url);
                // When the route has a fragment path, only the FULL class is possible: both the
                // fragment path and the URL path must be equal, or the route is left out.
                if (rHash != null) {
                    //hash 与 path 完全匹配，则认为命中
                    if (rHash.equals(sHash)
                            && TextUtils.equals(getPath(routePathR), getPath(url))) {
                        mode = UrlPathMatchMode.FULL;
                    } else {
                        mode = UrlPathMatchMode.NULL;
                    }
                } else if (routeWithoutQueryR.contains("/**/*")
                        && (routeWithoutQueryS.equals(routeWithoutQueryR.replace("/**/*", ""))
                        || routeWithoutQueryS.startsWith(routeWithoutQueryR.replace("/**/*", "/")))) {
                    mode = UrlPathMatchMode.INFINITE;
                } else if (!routeWithoutQueryR.contains("*")) {
                    // Without any '*', the bases must be equal, query and fragment ignored.
                    if (routeWithoutQueryR.equals(routeWithoutQueryS)) {
                        mode = UrlPathMatchMode.CURRENT;
                    }
                } else {
                    boolean globMatched = false;
                    if (!TextUtils.isEmpty(routeWithoutQueryR) && Uri.parse(routeWithoutQueryR).isHierarchical()
                            && !TextUtils.isEmpty(routeWithoutQueryS) && Uri.parse(routeWithoutQueryS).isHierarchical()) {
                        //'*' 匹配同一路径段内的任意字符
                        char[] patternChars = routeWithoutQueryR.toCharArray();
                        char[] targetChars = routeWithoutQueryS.toCharArray();
                        int patternIndex = 0;
                        int targetIndex = 0;
                        int starIndex = -1;
                        int starTarget = 0;
                        // Wildcard matching with backtracking. When characters differ, the last
                        // '*' takes one more target character and retries, but only while that
                        // character is not '/', so a '*' never crosses a segment boundary.
                        while (targetIndex < targetChars.length) {
                            if (patternIndex < patternChars.length && patternChars[patternIndex] == '*') {
                                starIndex = patternIndex++;
                                starTarget = targetIndex;
                            } else if (patternIndex < patternChars.length
                                    && patternChars[patternIndex] == targetChars[targetIndex]) {
                                patternIndex++;
                                targetIndex++;
                            } else if (starIndex != -1 && targetChars[starTarget] != '/') {
                                // The last '*' takes one more character of its segment and matching retries.
                                patternIndex = starIndex + 1;
                                targetIndex = ++starTarget;
                            } else {
                                break;
                            }
                        }
                        while (patternIndex < patternChars.length && patternChars[patternIndex] == '*') {
                            // At the end of the target, a pending '*' matches nothing.
                            patternIndex++;
                        }
                        if (patternIndex == patternChars.length && patternChars[patternIndex - 1] == '*'
                                && targetIndex == targetChars.length - 1 && targetChars[targetIndex] == '/') {
                            targetIndex++;
                        }
                        globMatched = targetIndex == targetChars.length && patternIndex == patternChars.length;
                    }
                    if (globMatched) {
                        mode = UrlPathMatchMode.Glob;
                    }
                }
            }

            switch (mode) {
                case UrlPathMatchMode.FULL:
                    fullPathRouteList.add(entry);
                    break;
                case UrlPathMatchMode.INFINITE:
                    infiniteRouteList.add(entry);
                    break;
                case UrlPathMatchMode.CURRENT:
                    prefixRouteList.add(entry);
                    break;
                case UrlPathMatchMode.Glob:
                    globRouteList.add(entry);
                    break;
                default:
                    break;
            }
        }

        JsonElement result = null;
        // Classes are tried in a fixed order: FULL, then exact, then glob, then infinite. Once a
        // class is non-empty, a null from selectRoute is returned without trying the lower
        // classes.
        if (fullPathRouteList.size() > 0) {
            result = selectRoute(resolveRoute, fullPathRouteList, url);
        } else if (prefixRouteList.size() > 0) {
            result = selectRoute(resolveRoute, prefixRouteList, url);
        } else if (globRouteList.size() > 0) {
            result = selectRoute(resolveRoute, globRouteList, url);
        } else if (infiniteRouteList.size() > 0) {
            // Infinite matches take the first such route as listed, with no query scoring or AB
            // check.
            result = infiniteRouteList.get(0);
        }
        if (result == null) {
            return null;
        }
        String resultPath = new StringBuilder(resolveRoute)
                .append(JSON.getStringByKey(result, "path"))
                .toString();

        JSON.Builder builder = new JSON.Builder();
        // These come from the scope entry, so after a host-map match, scope holds the rewritten
        // alias.
        builder.json.add("ab", JSON.getMember(pickScope, "ab"));
        builder.json.add("scope", JSON.getMember(pickScope, "scope"));
        builder.json.add("key",
                JSON.getMember(pickScope, "key"));

        builder.json.add("pattern", new JsonPrimitive(resultPath));
        builder.json.add("data", result);

        return builder.json;
    }

    /**
     * Match-class labels for resolveRoute; the order of priority is set by the checks after the
     * loop, not by these numbers.
     */
    private static class UrlPathMatchMode {
        static final int NULL = 0;
        static final int CURRENT = 1;
        static final int Glob = 2;
        static final int FULL = 3;
        static final int INFINITE = 4;
    }


    /**
     * A URL starting with "http" is returned as is. Otherwise its ehc_inserturl parameter is used,
     * else its url parameter, and the result may be null.
     */
    public static String getRealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String realUrl = url;
        if (url.startsWith("https") || url.startsWith("http")) {
            realUrl = url;
        } else if (getNestedQueryParam(url, "ehc_inserturl") != null) {
            realUrl = getNestedQueryParam(url, "ehc_inserturl");
        } else {
            realUrl = getNestedQueryParam(url, "url");
        }
        return realUrl;
    }

    public static String getFragmentPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String frag = getUriPart(parseUri(url), "fragment");
        if (!TextUtils.isEmpty(frag)) {
            int index = frag.indexOf("?");
            if (index != -1) {
                frag = frag.substring(0, index);
            }
            return frag;
        }

        return null;
    }

    /**
     * Empty paths come back as null rather than "", which lets TextUtils.equals treat two
     * path-less URLs as equal.
     */
    public static String getPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = getUriPart(parseUri(url), "path");
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return null;
    }

    /**
     * Looks up key inside the URL carried by the url query parameter, falling back to url's own
     * parameter. Any exception, such as from a URI that cannot be queried, gives null.
     */
    public static String getNestedQueryParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Uri uri = parseUri(url);
            String nestedUrlValue = "";
            if (uri.getQueryParameter("url") != null) {
                nestedUrlValue = uri.getQueryParameter("url");
            }
            try {
                // getQueryParameter has already decoded once; this second pass handles a nested
                // URL that was encoded twice, and a decoding failure keeps the value as it was.
                nestedUrlValue = URLDecoder.decode(nestedUrlValue);
            } catch (Exception ignore) {
            }
            String value = parseUri(nestedUrlValue).getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            } else {
                return uri.getQueryParameter(key);
            }
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Maps null to the parsed empty string so callers always get a Uri.
     */
    public static Uri parseUri(String url) {
        if (url == null) {
            return Uri.parse("");
        } else {
            return Uri.parse(url);
        }
    }

    /**
     * For a name that appears several times, getQueryParameter keeps only its first value.
     */
    public static Map<String, String> getQueryParams(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        for (String param : uri.getQueryParameterNames()) {
            params.put(param, uri.getQueryParameter(param));
        }
        return params;
    }

    /**
     * Unknown keys and thrown exceptions give "", but a part that is absent comes back as null
     * from the Uri getter, which is why callers test with TextUtils.isEmpty.
     */
    public static String getUriPart(Uri uri, String key) {
        if (uri == null) {
            return "";
        }
        try {
            switch (key) {
                case "scheme":
                    return uri.getScheme();
                case "host":
                    return uri.getHost();
                case "authority":
                    return uri.getAuthority();
                case "path":
                    return uri.getPath();
                case "query":
                    return uri.getQuery();
                case "fragment":
                    return uri.getFragment();
                default:
            }
        } catch (Throwable e) {
            //ignore
        }
        return "";
    }
}
