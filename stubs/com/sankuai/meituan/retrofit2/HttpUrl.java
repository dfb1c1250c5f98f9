// Stand-in for the retrofit2 fork's URL type; parsing and building are handed to okhttp3's HttpUrl.
package com.sankuai.meituan.retrofit2;

public final class HttpUrl {
    public final okhttp3.HttpUrl url;

    HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** Null when the string is no http or https URL. */
    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl parsed = url == null ? null : okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl(parsed);
    }

    public java.net.URI uri() {
        return url.uri();
    }

    public String scheme() {
        return url.scheme();
    }

    public String host() {
        return url.host();
    }

    public int port() {
        return url.port();
    }

    public String encodedPath() {
        return url.encodedPath();
    }

    public String query() {
        return url.query();
    }

    public String queryParameter(String name) {
        return url.queryParameter(name);
    }

    public HttpUrl resolve(String link) {
        okhttp3.HttpUrl resolved = url.resolve(link);
        return resolved == null ? null : new HttpUrl(resolved);
    }

    public Builder newBuilder() {
        return new Builder(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class Builder {
        final okhttp3.HttpUrl.Builder builder;

        public Builder() {
            this(new okhttp3.HttpUrl.Builder());
        }

        Builder(okhttp3.HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public Builder scheme(String scheme) {
            builder.scheme(scheme);
            return this;
        }

        public Builder host(String host) {
            builder.host(host);
            return this;
        }

        public Builder port(int port) {
            builder.port(port);
            return this;
        }

        public Builder encodedPath(String encodedPath) {
            builder.encodedPath(encodedPath);
            return this;
        }

        public Builder encodedQuery(String encodedQuery) {
            builder.encodedQuery(encodedQuery);
            return this;
        }

        public Builder query(String query) {
            builder.query(query);
            return this;
        }

        public Builder addQueryParameter(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public Builder setQueryParameter(String name, String value) {
            builder.setQueryParameter(name, value);
            return this;
        }

        public Builder removeAllQueryParameters(String name) {
            builder.removeAllQueryParameters(name);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(builder.build());
        }
    }
}
