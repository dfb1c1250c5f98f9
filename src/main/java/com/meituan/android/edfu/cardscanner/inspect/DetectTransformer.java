/*
 * Converts a DetectResult into a MultiInspectResult. Null gives code -1 with no entries. Otherwise
 * the code is 0, there is a CERT entry and an optional REMARK entry, and on success the cropped
 * image is attached as a bitmap. The input must be a DetectResult or null, or the cast throws.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.detector.DetectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class DetectTransformer implements IInspectTransformer {

  @Override
  public final MultiInspectResult transform(List algos, Object o) {
    DetectResult detectResult = (DetectResult) o;
    MultiInspectResult result = new MultiInspectResult();
    if (detectResult == null) {
      result.code = -1;
      return result;
    }
    result.code = 0;
    if (algos != null && algos.contains(LocalAlgorithm.REMARK)) {
      int shotCode = detectResult.resultCode;
      // Result code 12 belongs to REMARK, so CERT is marked 0; any other code goes to CERT and
      // REMARK gets 0. Every score is fixed at 1.
      if (shotCode == 12) {
        result.appendResult(LocalAlgorithm.CERT.getValue(), 0, 1);
        result.appendResult(LocalAlgorithm.REMARK.getValue(), shotCode, 1);
      } else {
        result.appendResult(LocalAlgorithm.CERT.getValue(), shotCode, 1);
        result.appendResult(LocalAlgorithm.REMARK.getValue(), 0, 1);
      }
    } else {
      result.appendResult(LocalAlgorithm.CERT.getValue(), detectResult.resultCode, 1);
    }
    if (detectResult.resultCode == 0
        && detectResult.crop != null) {
      ByteBuffer byteBuffer = ByteBuffer.wrap(detectResult.crop);
      ((Buffer) byteBuffer).rewind();
      // crop must hold at least width*height*4 bytes, for example 24000 for a 100x60 crop, or
      // copyPixelsFromBuffer throws.
      Bitmap bmp = Bitmap.createBitmap(detectResult.width, detectResult.height, Bitmap.Config.ARGB_8888);
      bmp.copyPixelsFromBuffer(byteBuffer);
      result.image = bmp;
    }
    return result;
  }
}
