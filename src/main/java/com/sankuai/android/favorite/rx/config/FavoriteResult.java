/*
 * Carries the success flag and message of a favorite operation to its caller or listener.
 */
package com.sankuai.android.favorite.rx.config;

public class FavoriteResult {

    public boolean success;
    public String message;

    public FavoriteResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
