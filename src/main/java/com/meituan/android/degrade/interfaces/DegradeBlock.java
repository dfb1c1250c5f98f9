/*
 * Empty abstract base for blocks passed to IDegradeScheduler.submitDegradeBlock.
 */
package com.meituan.android.degrade.interfaces;

public abstract class DegradeBlock {
}
