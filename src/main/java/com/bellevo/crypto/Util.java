/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellevo.crypto;

public class Util {
}
