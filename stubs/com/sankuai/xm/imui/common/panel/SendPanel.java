// Stands in for the IM UI kit's message input panel of a session page (nothing here shows one).
package com.sankuai.xm.imui.common.panel;

public class SendPanel {
    /** The tint of a disabled panel button. */
    public static final int DISABLED_COLOR = 0xFFC8C8C8;
}
