/*
 * Empty package-private type that BinaryFrameParser stores, keyed by short.
 */
package com.dianping.nvbinarytunnel;

class BinaryFrame {
}
