// Stands in for the eID reader SDK's parameter checks (com.veltefen.reader.Validator).
package com.veltefen.reader;

public final class Validator {
    private Validator() {
    }

    public static boolean isValidAppId(String appId) {
        return appId != null && appId.matches("[0-9A-Za-z]+");
    }

    public static boolean isValidIp(String ip) {
        if (ip == null) {
            return false;
        }
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
