// Stand-in for androidx.camera.core.impl.i, an R8-merged helper of the shipped app: small UI runnables, picked by id.
package androidx.camera.core.impl;

import android.content.Context;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.utils.ToastUtils;

public final class i implements Runnable {
    public final Object target;
    public final int id;

    public i(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 21: {
                // IMMessageSender: the IM SDK refused the message.
                Context context = (Context) target;
                ToastUtils.showText(context, context.getString(R.string.send_message_fail), R.drawable.icon_toast_warning, 0);
                break;
            }
            default:
                break;
        }
    }
}
