/*
 * Declares a public class that has no fields or methods.
 */
package com.sankuai.waimai.foundation.utils.security;

public class RSA {
}
