/*
 * Empty public class with no fields or methods.
 */
package com.sankuai.common.utils;

public class BlurUtils {

}
