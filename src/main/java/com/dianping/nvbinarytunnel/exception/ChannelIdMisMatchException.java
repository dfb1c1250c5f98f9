/*
 * Checked exception with only the default constructor and no message.
 */
package com.dianping.nvbinarytunnel.exception;

public class ChannelIdMisMatchException extends Exception {
}
