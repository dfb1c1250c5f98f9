/*
 * Holds one static LinkedList of MessageDigest objects, starting empty and shared by all callers.
 */
package com.meituan.android.mss.starmanutils;

import java.security.MessageDigest;
import java.util.LinkedList;

public class MD5Tool {
    public static final LinkedList<MessageDigest> digestPool = new LinkedList();
}
