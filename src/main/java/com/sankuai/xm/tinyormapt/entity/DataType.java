/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.sankuai.xm.tinyormapt.entity;

public class DataType {
}
