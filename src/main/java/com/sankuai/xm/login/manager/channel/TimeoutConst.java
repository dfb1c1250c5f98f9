/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.sankuai.xm.login.manager.channel;

public class TimeoutConst {
}
