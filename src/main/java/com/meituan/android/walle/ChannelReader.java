/*
 * Reads a channel string from an APK's signing block. The file is opened read-only, and ApkUtil
 * finds the signing block and splits it into id-to-value buffers. The file handles are closed in
 * finally. The value under id 0x71777777 is copied out and decoded as UTF-8. A missing signing
 * block, an I/O error or an absent id each give null.
 */
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

/**
 * Reads channel information from the APK Signing Block of an APK.
 */
public final class ChannelReader {

  /**
   * Returns the channel stored under the channel block id, or null if there is none.
   */
  public static String readChannel(File apk) {
    Map<Integer, ByteBuffer> apkSigningBlockMap = null;
    RandomAccessFile randomAccessFile = null;
    FileChannel fc = null;
    try {
      randomAccessFile = new RandomAccessFile(apk, "r");
      fc = randomAccessFile.getChannel();
      // If there is no signing block, SignatureNotFoundException is caught below and the map stays
      // null.
      Pair<ByteBuffer, Long> apkSigningBlockPair = ApkUtil.findApkSigningBlock(fc);
      apkSigningBlockMap = ApkUtil.findIdValues(apkSigningBlockPair.a);
    } catch (SignatureNotFoundException e) {

    } catch (IOException e) {

    } finally {
      // Closed in finally so the file is released whether or not reading succeeded; errors on
      // close are ignored.
      if (fc != null) {
        try {
          fc.close();
        } catch (IOException ignored) {

        }
      }
      if (randomAccessFile != null) {
        try {
          randomAccessFile.close();
        } catch (IOException ignored) {
        }
      }
    }

    String channel = null;
    byte[] payload = null;

    if (apkSigningBlockMap != null) {
      // channel block id
      ByteBuffer value = apkSigningBlockMap.get(0x71777777);
      if (value != null) {
        byte[] array = value.array();
        int arrayOffset = value.arrayOffset();
        // Copies only the bytes between position and limit, shifted by the array offset, so a
        // buffer that slices a larger array yields just its own value.
        payload = Arrays.copyOfRange(array, arrayOffset + value.position(), arrayOffset + value.limit());
      }
    }
    if (payload != null) {
      try {
        // An empty payload decodes to an empty string rather than null.
        channel = new String(payload, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    return channel;
  }
}
