/*
 * Declares an empty class in the task queue package.
 */
package com.sankuai.xm.login.net.taskqueue;

public class TimeTick {

}
