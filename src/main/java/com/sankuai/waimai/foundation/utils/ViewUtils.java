/*
 * Declares a final public class that has no fields or methods.
 */
package com.sankuai.waimai.foundation.utils;

public final class ViewUtils {
}
