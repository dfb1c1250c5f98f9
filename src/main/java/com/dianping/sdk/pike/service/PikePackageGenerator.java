/*
 * Declares an empty class with no fields or methods.
 */
package com.dianping.sdk.pike.service;

public class PikePackageGenerator {
}
