/*
 * Declares a binding step that uses a builder and reports with a boolean whether it succeeded.
 */
package com.meituan.phoenix.base_interface;

import com.meituan.phoenix.core.PhoenixBuilder;

public interface IPhoenixBinder {

  boolean bind(PhoenixBuilder builder);

}
