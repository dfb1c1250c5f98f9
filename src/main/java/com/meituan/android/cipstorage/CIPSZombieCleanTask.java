/*
 * Idle task subclass that adds only a no-argument constructor.
 */
package com.meituan.android.cipstorage;

final class CIPSZombieCleanTask extends CIPSIdleTaskManager.IdleTask {
    public CIPSZombieCleanTask() {
    }
}
