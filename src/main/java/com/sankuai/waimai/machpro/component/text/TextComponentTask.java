/*
 * A Runnable that applies a text component's pending text and option. Both are read from the
 * component when the task runs, not when it is built, and every index value leads to the same
 * applyText call.
 */
package com.sankuai.waimai.machpro.component.text;

public final class TextComponentTask implements Runnable {

    public final int index;
    public final MPTextComponent component;

    public TextComponentTask(MPTextComponent context, int index) {
        this.index = index;
        this.component = context;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                component.applyText(component.pendingText, component.pendingOption);
                break;

            default: {
                component.applyText(component.pendingText, component.pendingOption);
                break;
            }
        }
    }

}
