// Stand-in for the repackaged Apache HTTP name/value pair implementation.
package com.dianping.apache.http.message;

import com.dianping.apache.http.NameValuePair;

/**
 * Unlike Apache's class, equals and hashCode are not overridden here, so two pairs compare only by
 * identity.
 */
public class BasicNameValuePair implements NameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? name : name + "=" + value;
    }
}
