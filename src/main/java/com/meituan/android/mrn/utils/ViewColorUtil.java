package com.meituan.android.mrn.utils;

import android.graphics.Bitmap;
import android.view.View;

public class ViewColorUtil {

  /**
   * 通过绘制缓存获取View的全部像素
   *
   * @param view View
   * @return 像素数组，无法获取时为空数组
   */
  private static int[] getBitmapPixels(View view) {
    // The drawing cache is enabled here and released by the caller. A null view or one with no size yields an
    // empty array.
    Bitmap bitmap = null;
    if (view != null) {
      view.setDrawingCacheEnabled(true);
      view.buildDrawingCache();
      bitmap = view.getDrawingCache();
    }
    if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
      return new int[0];
    }
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
            bitmap.getWidth(), bitmap.getHeight());
    return pixels;
  }

  /**
   * 获取像素点灰度值
   *
   * @param pixels 像素点数组
   * @return 灰度值数组
   */
  private static int[] getGrayData(int[] pixels) {
    if (pixels.length <= 0) {
      return new int[0];
    }
    int[] grayData = new int[pixels.length];
    int index = 0;
    for (int pixel : pixels) {
      // Alpha is ignored. The weights sum to 1.0, so gray stays within 0..255; 0xFF808080 gives
      // 128.
      int red = ((pixel) >> 16) & 0xFF;
      int green = ((pixel) >> 8) & 0xFF;
      int blue = (pixel) & 0xFF;
      grayData[index++] = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
    }
    return grayData;
  }

  /**
   * 灰度低于153的像素达到10个即视为深色
   *
   * @param grayData 灰度数组
   * @return 是否为深颜色
   */
  private static boolean isDeepColor(int[] grayData) {
    int count = 0;
    for (int gray : grayData) {
      if (gray < 153) {
        if (++count >= 10) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * True once at least 10 pixels have gray below 153, whatever the view size. A null or unsized
   * view gives false.
   */
  public static boolean isMostlyDark(View view) {
    boolean cacheWasEnabled = view != null && view.isDrawingCacheEnabled();
    int[] pixels = getBitmapPixels(view);
    if (view != null && !cacheWasEnabled) {
      view.destroyDrawingCache();
      view.setDrawingCacheEnabled(false);
    }
    int[] grayData = getGrayData(pixels);
    return isDeepColor(grayData);
  }
}
