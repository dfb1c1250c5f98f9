// Stand-in for the image loader fork's model loader interface (Glide 3 style): gives a fetcher for a model.
package com.squareup.picasso.load.data;

public interface ModelLoader<T, Y> {
    DataFetcher<Y> getResourceFetcher(T model, int width, int height);
}
