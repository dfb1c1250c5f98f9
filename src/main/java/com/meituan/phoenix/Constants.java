/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.meituan.phoenix;

public class Constants {
}
