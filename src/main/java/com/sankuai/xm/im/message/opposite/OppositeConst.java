/*
 * Declares an empty class with no constants or members yet.
 */
package com.sankuai.xm.im.message.opposite;

public class OppositeConst {
}
