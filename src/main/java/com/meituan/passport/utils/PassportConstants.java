/*
 * Declares an empty constants holder class with no members.
 */
package com.meituan.passport.utils;

public class PassportConstants {

}
