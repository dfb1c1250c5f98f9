// Stand-in for China Mobile's one-key-login SDK failure result: its result code.
package com.cmic.sso.sdk.net.response;

public class Result {
    public final int code;

    public Result(int code) {
        this.code = code;
    }

    public static Result of(int code) {
        return new Result(code);
    }
}
