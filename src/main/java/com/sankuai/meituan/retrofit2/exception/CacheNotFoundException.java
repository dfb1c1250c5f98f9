/*
 * A FileNotFoundException subtype for a cache lookup that returned no response; the one-argument
 * constructor sets a fixed message.
 */
package com.sankuai.meituan.retrofit2.exception;

import java.io.FileNotFoundException;

public class CacheNotFoundException extends FileNotFoundException {
    private static final long serialVersionUID = 2837077L;

    public CacheNotFoundException() {
    }

    public CacheNotFoundException(String url) {
        super("getting cache response return null");
    }

}
