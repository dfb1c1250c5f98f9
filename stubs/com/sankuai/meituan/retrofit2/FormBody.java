// Stand-in for the retrofit2 fork's form body: url-encoded name/value pairs.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FormBody extends RequestBody {
    public final List<String> encodedNames;
    public final List<String> encodedValues;

    FormBody(Builder builder) {
        this.encodedNames = new ArrayList<>(builder.names);
        this.encodedValues = new ArrayList<>(builder.values);
    }

    public int size() {
        return encodedNames.size();
    }

    public String name(int index) {
        return decode(encodedNames.get(index));
    }

    public String value(int index) {
        return decode(encodedValues.get(index));
    }

    public String encodedName(int index) {
        return encodedNames.get(index);
    }

    public String encodedValue(int index) {
        return encodedValues.get(index);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private byte[] bytes() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < encodedNames.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(encodedNames.get(i)).append('=').append(encodedValues.get(i));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public long contentLength() {
        return bytes().length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes());
    }

    public static final class Builder {
        final List<String> names = new ArrayList<>();
        final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            try {
                names.add(URLEncoder.encode(name, "UTF-8"));
                values.add(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
            return this;
        }

        public Builder a(String name, String value) {
            return add(name, value);
        }

        public FormBody build() {
            return new FormBody(this);
        }

        public FormBody b() {
            return build();
        }
    }
}
