/*
 * Contract with read and write methods that take a T, return an int and may throw IOException.
 */
package com.sankuai.xm.login.net.mempool.base;

import java.io.IOException;

public interface TiStream<T> {

    public int read(T t) throws IOException;

    public int write(T t) throws IOException;

}
