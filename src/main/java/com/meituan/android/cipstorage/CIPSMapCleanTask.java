/*
 * Declares an idle task type that adds no members to IdleTask.
 */
package com.meituan.android.cipstorage;

public class CIPSMapCleanTask extends CIPSIdleTaskManager.IdleTask {

}
