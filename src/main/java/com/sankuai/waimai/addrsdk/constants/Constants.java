/*
 * Declares a class with no fields or methods of its own.
 */
package com.sankuai.waimai.addrsdk.constants;

public class Constants {
}
