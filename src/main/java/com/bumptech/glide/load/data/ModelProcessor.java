/*
 * Turns a model plus two integers into another model of the same type.
 */
package com.bumptech.glide.load.data;

public interface ModelProcessor<A> {
    A process(A a, int i, int i2);
}
