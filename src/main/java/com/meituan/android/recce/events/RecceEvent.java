/*
 * Recce-type event; subclasses report broadcast delivery unless they override it, while instances
 * from create carry a fixed name and data and report unicast delivery.
 */
package com.meituan.android.recce.events;

public abstract class RecceEvent extends BaseRecceEvent<RecceEvent> {

  public static RecceEvent create(final String name, final String data) {
    return new RecceEvent() {
      @Override
      public String name() {
        return name;
      }

      @Override
      public String data() {
        return data;
      }

      @Override
      public int getDeliveryType() {
        return RecceEvent.RECEventDeliveryTypeUniCast;
      }
    };
  }

  @Override
  public final String type() {
    return TYPE_RECCE;
  }

  public int getDeliveryType() {
    return RECEventDeliveryTypeBroadCast;
  }

}
