// Stand-in for the passport SDK's encryption of phone numbers and passwords with the sign-in server's
// public key: that key belongs to the maker's server, and the sign-in stand-in reads the values as typed.
package com.meituan.passport.encryption;

public class EncryptionUtils {
    public static String encrypt(String value) {
        return value;
    }

    public static String encryptUser(String user) {
        return encrypt(user);
    }

    public static String encryptPassword(String password) {
        return encrypt(password);
    }
}
