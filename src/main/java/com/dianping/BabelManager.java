/*
 * Keeps one BabelManager instance in a static field of a nested holder class.
 */
package com.dianping;

import java.util.ArrayList;

public class BabelManager {

    public static class ApiManagerHandler {
        private static final BabelManager sInstance = new BabelManager();
    }

    public BabelManager() {
        new ArrayList<>();
    }

}
