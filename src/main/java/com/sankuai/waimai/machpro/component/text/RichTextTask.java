/*
 * A Runnable that refreshes the given rich-text component when run; every index value leads to the
 * same refreshRichText call.
 */
package com.sankuai.waimai.machpro.component.text;

public final class RichTextTask implements Runnable {

    public final MPRichTextComponent component;
    public final int index;

    public RichTextTask(MPRichTextComponent component, int index) {
        this.index = index;
        this.component = component;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                component.refreshRichText();
                break;

            default: {
                component.refreshRichText();
                break;
            }
        }
    }

}
