// Stand-in for androidx.profileinstaller.a_2, an R8-merged helper of the shipped app: the delayed retry of a
// chat-list scroll whose target row was not laid out yet.
package androidx.profileinstaller;

import com.meituan.longcat.android.conversation.controller.ScrollController;

public final class a_2 implements Runnable {
    public final Object target;
    public final int index;
    public final Object arg;
    public final int id;

    public a_2(Object target, int index, Object arg, int id) {
        this.target = target;
        this.index = index;
        this.arg = arg;
        this.id = id;
    }

    @Override
    public void run() {
        // id 2: after the delay the scroll goes ahead whether or not the row is laid out by now.
        ((ScrollController) target).scrollToPositionNow(index);
    }
}
