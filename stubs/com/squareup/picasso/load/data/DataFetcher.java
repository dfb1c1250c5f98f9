// Stand-in for the image loader fork's data fetcher interface (Glide 3 style): loads one model's data.
package com.squareup.picasso.load.data;

public interface DataFetcher<T> {
    T loadData() throws Exception;

    void cleanup();

    void cancel();

    String getId();
}
