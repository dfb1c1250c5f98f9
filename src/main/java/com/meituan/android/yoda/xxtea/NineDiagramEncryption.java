/*
 * Scrambles a string with the RC4 stream cipher applied to chars. encrypt builds the cipher key by
 * appending the key's Base64 form, with '=' and 'W' swapped, to the key itself. It then runs
 * RC4Helper.rc4Crypt and keeps only the middle of the output.
 */
package com.meituan.android.yoda.xxtea;

public class NineDiagramEncryption {

    public static String encrypt(String plainText, String key) {
        try {
            String rc4Key = key + Base64.encode(key.getBytes())
                    .replace("=", ".")
                    .replace("W", "w");
            String enc = RC4Helper.rc4Crypt(plainText, rc4Key);
            // Drops the first 8 and last 7 characters; output shorter than 15 characters makes
            // substring throw, which the catch turns into null.
            return enc.substring(8, enc.length() - 7);
        } catch (Throwable e) {
            return null;
        }
    }

    public static class RC4Helper {
        public static String rc4Crypt(String str, String key)
        {
            Integer[] s = new Integer[256];
            Character[] key2 = new Character[str.length()];
            int x = 0, y = 0;
            StringBuffer result = new StringBuffer();

            for(int i = 0; i < 256; i++)
                s[i] = i;
            // Key scheduling shuffles the 0..255 permutation by the key's characters; an empty key
            // would divide by zero here.
            for(int i = 0, j = 0; i < 256; i++)
            {
                j = (j + s[i] + key.charAt(i % key.length())) % 256;
                Integer tmp = s[i];
                s[i] = s[j];
                s[j] = tmp;
            }
            for(int i = 0, len = str.length(); i < len; i++)
            {
                x = (x + 1) % 256;
                y = (y + s[x]) % 256;
                int tmp = s[x];
                s[x] = s[y];
                s[y] = tmp;
                key2[i] = (char) (int) s[(s[x] + s[y]) % 256];
            }
            for(int i = 0; i < str.length(); i++)
            {
                // XOR with keystream values 0..255 changes only the low 8 bits of each char, so a
                // second call with the same key restores the input.
                result.append((char) (str.charAt(i) ^ key2[i]));
            }
            return result.toString();
        }
    }
}
