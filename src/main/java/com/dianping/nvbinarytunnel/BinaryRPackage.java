/*
 * Received-message type with no fields; BinaryUnPacker emits one per unpack call.
 */
package com.dianping.nvbinarytunnel;

public class BinaryRPackage {
}
