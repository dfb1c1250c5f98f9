/*
 * Declares a class with no fields or methods of its own.
 */
package com.sankuai.waimai.addrsdk.base;

public class BaseExtraParams {
}
