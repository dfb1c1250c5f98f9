// Stands in for the eID reader SDK's error-code texts (com.veltefen.reader.ErrorMessages).
package com.veltefen.reader;

public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String get(int code) {
        switch (code) {
            case -1:
                return "read result empty";
            case -13003:
                return "invalid appid";
            case -13008:
                return "missing context or ip";
            case -13009:
                return "invalid ip, port or env id";
            case -93003:
                return "reader engine unavailable";
            default:
                return "error " + code;
        }
    }
}
