// Stands in for the Honor device build info (com.hihonor.android.os.Build): not an Honor system here (SDK level 0).
package com.hihonor.android.os;

public final class Build {
    private Build() {
    }

    public static final class VERSION {
        public static final int MAGIC_SDK_INT = 0;

        private VERSION() {
        }
    }
}
