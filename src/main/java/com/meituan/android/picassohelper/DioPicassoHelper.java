/*
 * Registers DioImageModelLoader with Picasso through Picasso.s for DioFile models yielding
 * InputStream data, guarded by the initialized flag.
 */
package com.meituan.android.picassohelper;

import android.content.Context;

import com.meituan.dio.easy.DioFile;
import com.squareup.picasso.Picasso;

import java.io.InputStream;

public class DioPicassoHelper {

  public static boolean initialized;

  public static void initPicasso(Context context) {
    if (initialized) {
      return;
    }
    // The flag is checked again under the class lock so two threads that both passed the first
    // check do not register twice.
    synchronized (DioPicassoHelper.class) {
      if (initialized) {
        return;
      }
      Picasso.s(context,
          DioFile.class,
          InputStream.class,
          new DioImageModelLoader());
      initialized = true;
    }
  }
}
