/*
 * Declares a yes-or-no check over a response code and a list of failed hosts.
 */
package com.meituan.phoenix.base_interface;

import java.util.List;

public interface IExecuteChecker {

  boolean check(int response, List<String> failedHost);
}
