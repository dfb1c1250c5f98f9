/*
 * Base for work posted to a Handler: run calls execute, discards its result and logs any Exception
 * instead of throwing it.
 */
package com.sankuai.waimai.machpro.bridge;

import com.veltefen.reader.ReaderUtils;

public abstract class MPTask<T> implements Runnable {

    public abstract T execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception ex) {
            ReaderUtils.logMpError(ex, new StringBuilder("MPTask异常 | "));
        }
    }

}
