/*
 * Click handler that hides the given half page. The mode is stored and switched on, but every
 * value, 0 or any other, calls hide.
 */
package com.sankuai.eh.component.web.halfpage;

import android.view.View;

public final class HalfPageClickListener implements View.OnClickListener {
    public final int mode;

    public final EHHalfPage page;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
            default:
                page.hide();
                break;
        }
    }

    public HalfPageClickListener(EHHalfPage ehHalfPage, int i) {
        this.mode = i;
        this.page = ehHalfPage;
    }
}
