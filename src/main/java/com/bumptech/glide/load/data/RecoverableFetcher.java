/*
 * Wraps a data fetcher so loading first tries a fetcher built from a processed model and can fall
 * back to the original fetcher. resolveFetcher asks the ModelProcessor for a new model and the
 * ModelLoader for its fetcher. It caches the result in processedFetcher, and once useFallback is
 * set every later call uses originalFetcher. onFailed sets useFallback once for not-found or HEIF
 * decode errors, so the caller can retry with the original. getId always reports the original's
 * id, while getOriginalId reports the processed fetcher's id whenever one was created.
 */
package com.bumptech.glide.load.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.gifbitmap.HEIFDecodeException;
import com.squareup.picasso.ImageReportData;

import java.io.FileNotFoundException;

public class RecoverableFetcher<A, T> implements DataFetcher<T>, Recoverable, RealOriginalId {
    public A model;
    public int width;
    public int height;
    public boolean useFallback;
    public DataFetcher<T> originalFetcher;
    public DataFetcher<T> processedFetcher;
    public ModelLoader<A, T> modelLoader;
    public A resolvedModel;
    public ModelProcessor<A> modelProcessor;

    @Override
    public final String getOriginalId() {
        // Resolving first creates processedFetcher if possible; it stays set even after a later
        // fallback, so its id is still returned then.
        resolveFetcher();
        if (processedFetcher != null) {
            return processedFetcher.getId();
        }
        return originalFetcher.getId();
    }

    public RecoverableFetcher(@NonNull DataFetcher<T> dataFetcher, A model, int width, int height, ModelLoader<A, T> modelLoader, ModelProcessor<A> modelProcessor) {
        originalFetcher = dataFetcher;
        this.modelLoader = modelLoader;
        this.width = width;
        this.height = height;
        this.model = model;
        resolvedModel = model;
        this.modelProcessor = modelProcessor;
    }

    @Override
    public final String getId() {
        return originalFetcher.getId();
    }

    @Override
    public final T loadData(Priority priority) throws Exception {
        final DataFetcher<T> resolveFetcher = resolveFetcher();
        // When the original fetcher is chosen, the resolved model is reset to the unprocessed one.
        if (resolveFetcher == originalFetcher) {
            resolvedModel = model;
        }
        // State is cached by the first call, so this second call returns the same fetcher.
        return resolveFetcher().loadData(priority);
    }

    @Override
    public final void cleanup() {
        // Cleans the active fetcher, and also the original one when the processed fetcher is
        // active, so both are released.
        resolveFetcher().cleanup();
        final DataFetcher<T> resolveFetcher2 = resolveFetcher();
        DataFetcher<T> dataFetcher = originalFetcher;
        if (resolveFetcher2 != dataFetcher) {
            dataFetcher.cleanup();
        }
    }

    @Override
    public final void cancel() {
        // Does not trigger resolution: before anything was resolved, only the original fetcher is
        // cancelled.
        if (processedFetcher != null) {
            resolveFetcher().cancel();
        } else {
            originalFetcher.cancel();
        }
    }

    @Override
    public final boolean onFailed(Exception exc, ImageReportData imageReportData) {
        if (imageReportData != null) {
            // Appends the exception text to whatever sub-error message is already there.
            imageReportData.subErrorMsg = imageReportData.subErrorMsg + exc.toString();
        }
        resolveFetcher().cleanup();
        // Only recoverable once: a first 404, not-found or HEIF error sets useFallback and returns
        // true, and a second returns false. If processing had already fallen back, even the first
        // such error returns false.
        if (exc instanceof FileNotFoundException || exc.toString().contains("404") || exc.toString().toLowerCase().contains("filenotfound") || (exc instanceof HEIFDecodeException)) {
            if (useFallback) {
                return false;
            }
            useFallback = true;
            return true;
        }
        return false;
    }

    /**
     * Returns the fetcher for the processed model, or the original fetcher when no
     * processed model is available or a fallback has been requested.
     */
    public final DataFetcher<T> resolveFetcher() {
        if (useFallback) {
            return originalFetcher;
        }
        // A missing processor, a null processed model or a null fetcher all set useFallback, so
        // processing is attempted at most once per instance.
        if (processedFetcher == null) {
            ModelProcessor<A> processor = modelProcessor;
            DataFetcher<T> dataFetcher = null;
            if (processor != null) {
                A processedModel = processor.process(model, width, height);
                if (processedModel != null) {
                    resolvedModel = processedModel;
                    dataFetcher = modelLoader.getResourceFetcher(processedModel, width, height);
                }
            }
            processedFetcher = dataFetcher;
            if (dataFetcher == null) {
                useFallback = true;
                return originalFetcher;
            }
        }
        return processedFetcher;
    }
}
