// Stands in for the IM SDK's runnable that carries no trace context.
package com.sankuai.xm.base.trace;

public abstract class NoTraceRunnable implements Runnable {
}
