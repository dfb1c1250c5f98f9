// Stand-in for the dynamic loader's availability answer: whether the asked-for files are there, their type, and why not.
package com.meituan.android.loader;

public class DynState {
    public final boolean isAvailable;
    public final int type;
    public final String message;

    public DynState(boolean isAvailable, int type, String message) {
        this.isAvailable = isAvailable;
        this.type = type;
        this.message = message;
    }
}
