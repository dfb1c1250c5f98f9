/*
 * Empty class holding an empty nested static Builder class.
 */
package com.meituan.android.pt.mtsuggestion;

public class BridgeHelper {

    public static class Builder {
    }
}
