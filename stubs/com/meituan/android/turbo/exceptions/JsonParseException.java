// Stands in for the Turbo JSON library's parse failure.
package com.meituan.android.turbo.exceptions;

public class JsonParseException extends Exception {
    public JsonParseException(String message) {
        super(message);
    }

    public JsonParseException(Throwable cause) {
        super(cause);
    }
}
