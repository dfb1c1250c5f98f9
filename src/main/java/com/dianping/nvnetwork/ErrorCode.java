/*
 * Declares an empty public class with no constants or members.
 */
package com.dianping.nvnetwork;

public class ErrorCode {
}
