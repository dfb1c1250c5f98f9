/*
 * Keeps one NfcB and one IsoDep handle in static fields and routes raw command bytes to them. A
 * caller can check a tag's tech list with hasIsoDepTech or hasNfcBTech, open the matching handle
 * with connect2, exchange commands with transceive using the same type string, and finish with
 * closeReader, which BaseEidReader calls when a read succeeds or fails.
 */
package com.veltefen.reader;

import android.annotation.SuppressLint;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcB;

import java.io.IOException;

public class NfcManager {
    public static NfcB nfcB;
    public static IsoDep isoDep;
    public static NfcManager instance;

    /**
     * The NFC handles are static, so every caller shares one connection whichever instance it
     * holds.
     */
    public static NfcManager getInstance() {
        if (instance == null) {
            synchronized (NfcManager.class) {
                if (instance == null) {
                    instance = new NfcManager();
                }
            }
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public byte[] transceive(String type, byte[] cmd) throws IOException {
        EidLogger.log("~~~~~~~~~NFC接收指令~~~~~~~~~cmd:"+ ScrollRunnable.toHex(cmd), EidLogger.VERBOSE);
        if (type.equals("NFC_B")) {
            if (nfcB != null) {
                cmd = nfcB.transceive(cmd);
            } else {
                throw new IOException("NfcB not connected");
            }
        } else if (type.equals("IsoDep")) {
            EidLogger.log("~~~~~~~~~ParamsManager.IsoDep~~~~~~~~~~cmd:IsoDep", EidLogger.VERBOSE);
            if (isoDep != null) {
                cmd = isoDep.transceive(cmd);
                EidLogger.log("~~~~~~~~~NFC接收指令~~~~~~~~~~cmd:" + ScrollRunnable.toHex(cmd), EidLogger.VERBOSE);
            } else {
                throw new IOException("IsoDep not connected");
            }
        } else {
            throw new IOException("Unknown type: " + type);
        }
        return cmd;
    }

    public boolean hasIsoDepTech(Tag tag) {
        // Tag.getTechList holds fully qualified class names, so the match is against
        // IsoDep.class.getName().
        for (int i = 0; i < tag.getTechList().length; i++) {
            if (tag.getTechList()[i].equals(IsoDep.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public void connect2(String type, Tag tag) throws IOException {
        if (type.equals("NFC_B")) {
            nfcB = NfcB.get(tag);
            nfcB.connect();
        } else if (type.equals("IsoDep")) {
            isoDep = IsoDep.get(tag);
            isoDep.connect();
        }
    }

    //关闭读卡器
    public void closeReader() {
        // Close errors are swallowed and the finally block clears both handles regardless, so a
        // later transceive throws until connect2 runs again.
        try {
            if (nfcB != null && nfcB.isConnected())
                nfcB.close();
            if (isoDep != null && isoDep.isConnected())
                isoDep.close();
        } catch (Exception ignored) {
        } finally {
            if (nfcB != null)
                nfcB = null;
            if (isoDep != null)
                isoDep = null;
            EidLogger.log("closeNFC", EidLogger.DEBUG);
        }
    }

    public boolean hasNfcBTech(Tag tag) {
        for (int i = 0; i < tag.getTechList().length; i++) {
            if (tag.getTechList()[i].equals(NfcB.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
