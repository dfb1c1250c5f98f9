/*
 * App-type event whose type is fixed by a final override; create returns an anonymous instance
 * that returns the name and data it was given.
 */
package com.meituan.android.recce.events;

public abstract class AppRecceEvent extends BaseRecceEvent<AppRecceEvent> {

  public static AppRecceEvent create(final String name, final String data) {
    return new AppRecceEvent() {
      @Override
      public String name() {
        return name;
      }

      @Override
      public String data() {
        return data;
      }
    };
  }

  @Override
  public final String type() {
    return TYPE_APP;
  }
}
