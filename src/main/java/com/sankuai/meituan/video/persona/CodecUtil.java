package com.sankuai.meituan.video.persona;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.util.Size;

/**
 * Reads the platform codec list for decoder limits. Encoders are skipped in both lookups.
 */
public class CodecUtil {


  /**
   * This method identifies and returns the maximum number of instances
   * for a specific codec.
   *
   * @param mimeType Specifies the media type of the codec.
   * @return Returns the maximum number of instances of the codec.
   */
  public static int getMaxInstances(String mimeType) {

    //MediaCodecList contains all the codecs with descriptions of their properties
    MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);

    //Iterate over all codecs
    int maxInstances = 0;
    // Only the first decoder whose supported types match mimeType (ignoring case) is used. Later
    // matching decoders are never consulted.
    for (MediaCodecInfo codecInfo : codecList.getCodecInfos()) {


      //Skip if the MediaCodec is an encoder
      if (codecInfo.isEncoder()) {
        continue;
      }

      //Check if the codec supports the specific mimeType
      for (String type : codecInfo.getSupportedTypes()) {
        if (type.equalsIgnoreCase(mimeType)) {

          MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);

          if (capabilities == null) {
            // This continue moves on to the next supported type of the same codec, not to the next
            // codec.
            continue;
          }

          //getMaxSupportedInstances is only available from API 23; below that 0 is reported
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            maxInstances = capabilities.getMaxSupportedInstances();
          }

          Log.i("CodecUtils", "Max instances for " + mimeType + ": " + maxInstances);
          // A result of 0 or more means a decoder matched, and below API 23 it is always 0. A
          // result of -1 means no decoder matched.
          return maxInstances;
        }
      }
    }

    //No instance found, return
    return -1;
  }

  /**
   * This method returns the maximum supported resolution for a specific MimeType
   */
  public static Size getMaxResolution(String mimeType) {

    //MediaCodecList contains all the codecs with descriptions of their properties
    MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);

    //The highest resolution in the format of width (int) x Height (int)
    Size topResolution = new Size(0, 0);

    //Iterate over all codecs
    for (MediaCodecInfo codecInfo : codecList.getCodecInfos()) {

      //Skip if the MediaCodec is an encoder
      if (codecInfo.isEncoder()) {
        continue;
      }

      //Check if the codec supports the specific mimeType
      for (String type : codecInfo.getSupportedTypes()) {
        if (type.equalsIgnoreCase(mimeType)) {
          MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
          if (capabilities != null) {

            MediaCodecInfo.VideoCapabilities vc = capabilities.getVideoCapabilities();

            if (vc == null) {
              continue;
            }

            final Range<Integer> widths = vc.getSupportedWidths();
            final int width = widths.getUpper();
            final Range<Integer> heights = vc.getSupportedHeights();
            final int height = heights.getUpper();
            final Size size = new Size(width, height);
            // Sizes are compared by pixel area. For example, 4096x2176 (8,912,896) beats 3840x2160
            // (8,294,400). On a tie, the first size seen is kept.
            if (size.getHeight() * size.getWidth() > topResolution.getHeight() * topResolution.getWidth()) {
              topResolution = size;
            }
          }
        }
      }
    }
    Log.i("CodecUtils", "Max supported resolution for " + mimeType + ": " + topResolution);
    // This stays 0x0 when no decoder with video capabilities matches.
    return topResolution;
  }
}
