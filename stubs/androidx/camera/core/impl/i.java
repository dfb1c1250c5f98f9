// Stand-in for androidx.camera.core.impl.i, an R8-merged helper of the shipped app: small main-thread
// tasks of several classes, kind picking the body.
package androidx.camera.core.impl;

import android.content.Context;
import android.view.View;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.DrawerMenuView;
import com.meituan.longcat.android.utils.ToastUtils;
import com.sankuai.eh.component.web.halfpage.EHHalfPage;

public final class i implements Runnable {
    public final int kind;
    public final Object target;

    public i(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14:
                // LoadingPlugin: the page has finished, the container view shows.
                ((View) target).setVisibility(View.VISIBLE);
                return;
            case 20:
                DrawerMenuView.applyStatusBarPadding((DrawerMenuView) target);
                return;
            case 21:
                // LocationMessageSender: the IM SDK refused the message.
                Context context = (Context) target;
                ToastUtils.showText(context, context.getString(R.string.message_send_failed), R.drawable.icon_toast_warning, 0);
                return;
            default:
                // EHHalfPage: the fill area has faded out.
                EHHalfPage page = (EHHalfPage) target;
                if (page.fillView != null) {
                    page.fillView.setVisibility(View.GONE);
                }
        }
    }
}
