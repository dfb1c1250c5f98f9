/*
 * Result of a batch lookup, splitting items into those found and those not found, each collection
 * created on first access.
 */
package com.sankuai.xm.base.entity;

import java.util.ArrayList;
import java.util.Collection;

public class BatchQueryRes<T, S> {
    public Collection<T> found;
    public Collection<S> notFound;

    public final Collection<T> getFound() {
        // Lazily creating an ArrayList means callers never receive null and can add directly.
        if (found == null) {
            found = new ArrayList<>();
        }
        return found;
    }

    public final Collection<S> getNotFound() {
        if (notFound == null) {
            notFound = new ArrayList<>();
        }
        return notFound;
    }

    @Override
    public final String toString() {
        // Prints the raw fields, so a collection never requested shows as null.
        return "BatchQueryRes{" +
                "mFound=" + found +
                ", mNotFound=" + notFound +
                '}';
    }
}
