package com.dianping.codelog;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int app_name = 2131951719;

        public string() {
        }
    }
}
