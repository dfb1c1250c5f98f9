/*
 * Maps each DioFile model to a new DioImageDataFetcher for Picasso; width and height play no part
 * in choosing the fetcher.
 */
package com.meituan.android.picassohelper;

import com.meituan.dio.easy.DioFile;
import com.squareup.picasso.load.data.DataFetcher;
import com.squareup.picasso.load.data.ModelLoader;

import java.io.InputStream;

public class DioImageModelLoader implements ModelLoader<DioFile, InputStream> {

  @Override
  public DataFetcher<InputStream> getResourceFetcher(DioFile model, int width, int height) {
    return new DioImageDataFetcher(model);
  }
}
