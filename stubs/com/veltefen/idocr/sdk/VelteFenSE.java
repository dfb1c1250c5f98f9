// Stands in for the eID reader SDK's reader interface (com.veltefen.idocr.sdk.VelteFenSE).
package com.veltefen.idocr.sdk;

public interface VelteFenSE {
    void release();
}
