package com.sankuai.meituan.mtlive.core;

/**
 * Declares no members.
 */
public class LiveInitProvider {
}
