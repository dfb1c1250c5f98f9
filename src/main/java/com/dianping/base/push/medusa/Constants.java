/*
 * Declares a public class with no fields or methods.
 */
package com.dianping.base.push.medusa;

public class Constants {
}
