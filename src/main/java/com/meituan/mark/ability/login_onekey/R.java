package com.meituan.mark.ability.login_onekey;

public final class R {
  public static final class drawable {
    public static final int passport_onekey_icon = 2131231677;
  }
}
