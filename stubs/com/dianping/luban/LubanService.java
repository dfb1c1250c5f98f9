// Stand-in for the Luban config SDK's service front (the config server is the maker's: none is called).
package com.dianping.luban;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class LubanService {
    public static int appId;
    public static String appVersion = "";
    public static UnionidCallback unionidCallback = new UnionidCallback() {
        @Override
        public String unionid() {
            return "";
        }
    };
    public static UrlFactory urlFactory = new UrlFactory() {
        @Override
        public URL createUrl(String url) throws MalformedURLException {
            return new URL(url);
        }
    };
    private static final LubanService INSTANCE = new LubanService();

    public interface UnionidCallback {
        String unionid();
    }

    public interface UrlFactory {
        URL createUrl(String url) throws MalformedURLException;
    }

    public static LubanService instance() {
        return INSTANCE;
    }

    /** Asks for a fresh copy of a module; no config server answers, so the cached copy stays. */
    public void update(String moduleName, Map<String, String> params) {
    }
}
