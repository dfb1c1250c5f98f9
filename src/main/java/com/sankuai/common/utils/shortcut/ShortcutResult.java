/*
 * Carries a status code and message; the no-argument constructor gives code 200 with an empty
 * message.
 */
package com.sankuai.common.utils.shortcut;

public class ShortcutResult {
    public int code;
    public String message;

    public ShortcutResult() {
        this(200, "");
    }

    public ShortcutResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
