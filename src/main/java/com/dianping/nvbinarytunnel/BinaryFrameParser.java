/*
 * Parser state created per connection by BinaryUnPacker: a frame size cap and a map of frames.
 */
package com.dianping.nvbinarytunnel;

import java.util.HashMap;

class BinaryFrameParser {
    public final int maxFrameSize = 5 * 1024 * 1024; // 最大 5MB
    public final HashMap<Short, BinaryFrame> frames = new HashMap<>();

    public static class Parser {
    }
}
