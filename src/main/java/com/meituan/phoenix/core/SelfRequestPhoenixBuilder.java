/*
 * Copies a builder's key and monitor and forces selfRequest on, which selects the client core.
 */
package com.meituan.phoenix.core;

public class SelfRequestPhoenixBuilder extends PhoenixBuilder {

  public SelfRequestPhoenixBuilder(PhoenixBuilder builder) {
    super(builder.key);
    if (builder.monitor != null) {
      monitor = builder.monitor;
    }

    selfRequest = true;
  }
}
