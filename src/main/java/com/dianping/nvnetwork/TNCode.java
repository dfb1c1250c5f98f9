package com.dianping.nvnetwork;

/**
 * tn返回码
 */
public class TNCode {
}
