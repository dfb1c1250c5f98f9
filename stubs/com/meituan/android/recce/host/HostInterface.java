// Stands in for the Recce host (the JS/Wasm engine instance) as the Java side drives it.
package com.meituan.android.recce.host;

public interface HostInterface {
    void runStart(byte[] data);

    void restoreRecceInstanceState(byte[] data);

    String onSaveRecceInstanceState();

    void drop();
}
