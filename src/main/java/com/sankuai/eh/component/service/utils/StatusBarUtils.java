/*
 * Declares an empty public class with no fields or methods.
 */
package com.sankuai.eh.component.service.utils;

public class StatusBarUtils {
}
