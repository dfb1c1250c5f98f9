/*
 * Chooses an updated native library to load from a list kept in a JSON config file under a root
 * directory, and writes that list back to disk. The constructor reads the config into sCC and its
 * main_info array into sAL. findLoadableLib then checks the last listed name. It needs a stored
 * version above the built-in 6.6.1, a file MD5 equal to a signature recovered with RSA, and a zip
 * comment equal to another file's MD5. A name that fails is removed and the next one is tried, up
 * to two attempts, and saveConfig persists the shortened list. Errors are logged and become empty
 * strings, zero or null instead of being thrown.
 */
package com.meituan.android.common.utils.mtguard;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.mtguard.MTGuardUtils;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实现so库的校验、配置保存与从列表中移除等操作
 */

public final class NativeLibUpdater {

    /**
     * Whole parsed config object; it holds per-library keys such as "4_<name>_version" and
     * "4_<name>_sign" besides main_info. It stays null if the root is empty, the file is absent or
     * parsing fails.
     */
    public JSONObject sCC = null;
    /**
     * Library names taken from main_info; findLoadableLib reads the last entry and removeLib
     * shrinks it. It is null when main_info is missing or empty.
     */
    public JSONArray sAL = null;
    /**
     * Base directory under which both the config file and the library paths are built.
     */
    public String rootDirUpdate = null;

    /**
     * Result of findLoadableLib: attempt is 0 if the first candidate passed, and 1 if it passed
     * after one removal.
     */
    public final class LibHandle {
        public int attempt;
        public String libName;

        public LibHandle(int c, String s) {
            attempt = c;
            libName = s;
        }

    }

    // 用内置RSA公钥还原签名中的内容
    public static String decryptSignature(String sig) {
        try {
            if (!TextUtils.isEmpty(sig)) {
                byte[] decodeSig = Base64.decode(sig, Base64.DEFAULT);
                // The hex modulus and exponent form the embedded RSA public key used to open sig.
                BigInteger modulus = new BigInteger("D37E339A9EC8713DF249CCB6EB191BC17CA3F3A8E3096CB97C0691F2844A52578884692BF96B35EC3CFEA357D51816601DD89679BC9B65CF3AEEFE73C2DC9865061FFEE2895A3F0A2FC95F63E34C14A3E428569C65B0C76D666A42564E2FEE5304D18D47E6057B7BAB822ABD47859D054ED4EF3664A871BDF13E91F90C72A6CB", 16);
                BigInteger publicExponent = new BigInteger("10001", 16);
                RSAPublicKeySpec pubKey = new RSAPublicKeySpec(modulus, publicExponent);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = keyFactory.generatePublic(pubKey);
                // With no padding the whole decrypted block comes back, so leading zero bytes are
                // stripped before the rest is read as UTF-8. Callers compare the result with a
                // lowercase hex MD5.
                Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] decryptSig = cipher.doFinal(decodeSig);
                int j = 0;
                while (j < decryptSig.length && decryptSig[j] == 0) j++;
                byte[] res = Arrays.copyOfRange(decryptSig, j, decryptSig.length);
                return new String(res, "UTF-8");
            }
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
        // An empty sig or any failure gives "", which never equals the 32-character output of
        // fileMd5.
        return "";
    }

    // 解析版本号中的一段数字
    public static int parseVersionPart(String s) {
        int result = 0;
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        boolean negative = false;
        int i = 0;
        // A leading '-' only sets the sign; digits are read up to the first non-digit, so "12rc3"
        // gives 12, "-3" gives -3, and "abc", "" or null give 0.
        if (s.charAt(0) == '-') {
            negative = true;
            i = 1;
        }
        for (; i < s.length(); i++) {
            char currentDigit = s.charAt(i);
            if (!Character.isDigit(currentDigit)) {
                break;
            }
            result = result * 10 + Character.getNumericValue(currentDigit);
        }
        return negative ? -result : result;
    }


    public static String fileMd5(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Streams the file in 1 KB chunks so large libraries are not held in memory.
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int numRead = 0;
            while ((numRead = is.read(buffer)) != -1) {
                md.update(buffer, 0, numRead);
            }
            is.close();
            byte[] bytes = md.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Each digest byte becomes two lowercase hex digits, giving a 32-character string.
                // A missing or unreadable file yields "" instead.
                builder.append(String.format("%02x", b & 0xff));
            }
            String fileMd5 = builder.toString();
            return fileMd5;
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
        return "";
    }

    public final void saveConfig() {
        // Does nothing unless the constructor loaded both the config and its list, so a missing
        // config file is never created here.
        if (sCC != null && sAL != null) {
            FileWriter fw = null;
            try {
                String cfgFileRootPath = rootDirUpdate + File.separator + "files" + File.separator + ".0852110f868f8a20";
                // The list is stored as a JSON string inside the object, matching how the
                // constructor parses it back.
                sCC.put("main_info", sAL.toString());
                fw = new FileWriter(cfgFileRootPath);
                fw.write(sCC.toString());
            } catch (Throwable t) {
                MTGuardLog.setErrorLogan(t);
            } finally {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (Throwable t) {
                        MTGuardLog.setErrorLogan(t);
                    }
                }
            }
        }
    }

    public final void removeLib(String name) {
        try {
            if (TextUtils.isEmpty(name) || sAL == null || sAL.length() <= 0) {
                return;
            }
            // Only the first matching entry is removed, and the loop stops so index shifting after
            // remove does not matter. The last entry is removed only when its name appears once.
            for (int i = 0; i < sAL.length(); i++) {
                if (name.equals(sAL.getString(i))) {
                    sAL.remove(i);
                    break;
                }
            }
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
    }

    /**
     * 取main_info中最后一个库，版本高于内置版本且签名与zip注释校验都通过时返回；
     * 否则将其从列表中移除后再试，最多两次。
     */

    public final LibHandle findLoadableLib() {
        try {
            // Two attempts: each looks at the current last entry, and a failing entry is removed
            // before the next attempt.
            for (int c = 0; c < 2; ++c) {
                String name = "";
                try {
                    if (sAL == null || sAL.length() == 0) {
                        name = "";
                    } else {
                        name = sAL.getString(sAL.length() - 1);
                    }
                } catch (Exception x) {
                    MTGuardLog.setErrorLogan(x);
                }
                // An empty list ends the search with no candidate. The list is still saved so
                // earlier removals persist.
                if (TextUtils.isEmpty(name)) {
                    saveConfig();
                    return null;
                } else {
                    String cPv = "";
                    String cVs = "";

                    try {
                        if (sCC != null) {
                            cPv = "4" + '_' + name + '_' + "version";
                            cVs = sCC.getString(cPv);
                        }

                    } catch (Throwable e) {
                        cVs = "";
                        MTGuardLog.setErrorLogan(e);
                    }

                    int compareResult = 0;
                    try {
                        // The built-in version is a non-empty literal, so this block always runs.
                        // A missing stored version yields -1, so that library is rejected.
                        if (!TextUtils.isEmpty(cVs) || !TextUtils.isEmpty("6.6.1")) {
                            if (TextUtils.isEmpty(cVs)) {
                                compareResult = -1;
                            } else if (TextUtils.isEmpty("6.6.1")) {
                                compareResult = 1;
                            } else {

                                String[] storedParts = cVs.split("\\.");
                                String[] builtInParts = "6.6.1".split("\\.");
                                int storedLength = storedParts.length;
                                int builtInLength = builtInParts.length;
                                int minLen = builtInLength > storedLength ? storedLength : builtInLength;

                                for (int i = 0; i < minLen; i++) {
                                    int storedPart = parseVersionPart(storedParts[i]);
                                    int builtInPart = parseVersionPart(builtInParts[i]);
                                    if (storedPart != builtInPart) {
                                        compareResult = storedPart > builtInPart ? 1 : -1;
                                        break;
                                    }
                                }
                                if (compareResult == 0) {
                                    if (storedLength > builtInLength) {
                                        compareResult = 1;
                                    } else if (builtInLength > storedLength) {
                                        compareResult = -1;
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // A parse failure counts as equal, which rejects the candidate.
                        MTGuardLog.setErrorLogan(t);
                        compareResult = 0;
                    }

                    if (compareResult > 0) {
                        String realSoPath = MTGuardUtils.getRealSoPath(rootDirUpdate, MTGuardUtils.is64BitProcess() ? "64" : "32", name);
                        String logPath = null;
                        logPath = MTGuardUtils.getRealLogSoPath(rootDirUpdate, MTGuardUtils.is64BitProcess() ? "64" : "32", name);
                        // Both paths from the helper must be non-empty before any file is checked.
                        // Otherwise the candidate is removed.
                        if (!TextUtils.isEmpty(realSoPath) && !TextUtils.isEmpty(logPath)) {
                            boolean sc = false;
                            // Fixed location of the candidate's .so under the root, split by the
                            // process's 32- or 64-bit ABI.
                            String dstPath = rootDirUpdate + File.separator + "files" + File.separator + "cips" + File.separator + "common" + File.separator + "cc18a13fb3fd351e" + File.separator + "32bb636196f91ed5" + File.separator + "m" + File.separator + (MTGuardUtils.is64BitProcess() ? "64" : "32") + File.separator + name + ".so";
                            File dstFile = new File(dstPath);
                            if (dstFile.exists()) {
                                String localSign = "";
                                try {
                                    if (sCC != null) {
                                        String signKey = "4" + '_' + name + '_' + "sign";
                                        localSign = sCC.getString(signKey);
                                    }
                                } catch (Throwable t) {
                                    localSign = "";
                                    MTGuardLog.setErrorLogan(t);
                                }
                                // First check: the MD5 of the file must equal the text recovered
                                // from the stored "4_<name>_sign" value.
                                String decryptRed = decryptSignature(localSign);
                                String dstAssess = fileMd5(dstFile);
                                sc = dstAssess.equals(decryptRed);
                                if (sc) {
                                    String zipComment = "";
                                    try {
                                        ZipFile zipFile = new ZipFile(dstFile);
                                        zipComment = zipFile.getComment();
                                        zipFile.close();
                                    } catch (Throwable e) {
                                        zipComment = "";
                                        MTGuardLog.setErrorLogan(e);
                                    }
                                    // Second check: the file is opened as a zip, and the first 32
                                    // characters of its comment must equal the MD5 of the file at
                                    // the path from a second getRealSoPath call. A missing
                                    // comment, an unreadable file or an empty MD5 rejects the
                                    // candidate.
                                    if (!TextUtils.isEmpty(zipComment) && zipComment.length() >= 32) {
                                        String sign = zipComment.substring(0, 32);
                                        String logSoPath = MTGuardUtils.getRealSoPath(rootDirUpdate, MTGuardUtils.is64BitProcess() ? "64" : "32", name);
                                        File logSoFile = new File(logSoPath);
                                        if (logSoFile.exists()) {
                                            String logSoMd5 = "";
                                            logSoMd5 = fileMd5(logSoFile);
                                            if (TextUtils.isEmpty(logSoMd5)) {
                                                sc = false;
                                            } else {
                                                sc = logSoMd5.equals(sign);
                                            }
                                        } else {
                                            sc = false;
                                        }
                                    } else {
                                        sc = false;
                                    }
                                }
                            } else {
                                sc = false;
                            }
                            // Saving before returning keeps any removals made in an earlier
                            // attempt.
                            if (sc) {
                                saveConfig();
                                return new LibHandle(c, name);
                            }
                        }
                    }
                    // Reached by any candidate that fails a version, path or integrity check, so
                    // the next attempt sees a different last entry unless the name is listed
                    // again.
                    removeLib(name);

                }
            }
            // Both attempts failed. An unexpected error below also saves, so the list on disk
            // matches sAL.
            saveConfig();
            return null;
        } catch (Throwable thr) {
            MTGuardLog.setErrorLogan(thr);
            saveConfig();
            return null;
        }
    }


    public NativeLibUpdater(String rootDir) {
        // With an empty root every field stays null; findLoadableLib then returns null and
        // saveConfig writes nothing.
        if (TextUtils.isEmpty(rootDir)) {
            return;
        }
        rootDirUpdate = rootDir;
        if (!TextUtils.isEmpty(rootDir)) {
            try {
                String cfgFileRootPath = rootDirUpdate + File.separator + "files" + File.separator + ".0852110f868f8a20";
                File cfgFile = new File(cfgFileRootPath);
                if (!cfgFile.exists()) {
                    return;
                }
                FileInputStream fileInput = new FileInputStream(cfgFile);
                byte[] buffer;
                try {
                    // available() is taken as the whole file size, and a single read fills the
                    // buffer.
                    buffer = new byte[fileInput.available()];
                    fileInput.read(buffer);
                } finally {
                    fileInput.close();
                }
                sCC = new JSONObject(new String(buffer));
                String mainInfoStr = sCC.optString("main_info");
                if (!TextUtils.isEmpty(mainInfoStr)) {
                    // main_info holds a JSON array serialized as a string, so it is parsed a
                    // second time. If it is absent, sAL stays null.
                    sAL = new JSONArray(mainInfoStr);
                }
            } catch (Throwable t) {
                MTGuardLog.setErrorLogan(t);
            }
        }
    }
}
