/*
 * Lazily creates one shared instance on the first getInstance call.
 */
package com.sankuai.waimai.foundation.location;

public class LocationUserManager {
    public static LocationUserManager instance;

    public static LocationUserManager getInstance() {
        if (instance == null) {
            synchronized (LocationUserManager.class) {
                // Rechecking inside the lock stops two threads that both saw null from creating
                // two instances.
                if (instance == null) {
                    instance = new LocationUserManager();
                }
            }
        }
        return instance;
    }
}
