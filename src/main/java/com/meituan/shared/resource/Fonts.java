/*
 * Declares an empty final class with no fields or methods.
 */
package com.meituan.shared.resource;

public final class Fonts {
}
