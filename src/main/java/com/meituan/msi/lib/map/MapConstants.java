/*
 * Declares an empty class with no members or behavior.
 */
package com.meituan.msi.lib.map;

public class MapConstants {}
