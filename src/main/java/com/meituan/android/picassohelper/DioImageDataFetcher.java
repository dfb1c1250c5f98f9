/*
 * Acts as the Picasso data fetcher for one DioFile, opening its input stream in loadData and
 * closing it quietly in cleanup.
 */
package com.meituan.android.picassohelper;

import com.meituan.dio.easy.DioFile;
import com.meituan.dio.utils.IOUtil;
import com.squareup.picasso.load.data.DataFetcher;

import java.io.InputStream;

public class DioImageDataFetcher implements DataFetcher<InputStream> {

  public InputStream stream;
  public DioFile file;

  public DioImageDataFetcher(DioFile file) {
    this.file = file;
  }

  @Override
  public InputStream loadData() throws Exception {
    stream = file.getInputStream(true);
    return stream;
  }

  @Override
  public void cleanup() {
    if(stream != null){
      IOUtil.closeQuietly(stream);
    }
    // Clearing file makes getId return null once cleanup has run.
    file = null;
  }

  @Override
  public void cancel() {

  }

  @Override
  public String getId() {
    return file != null ? file.getPath() : null;
  }
}
