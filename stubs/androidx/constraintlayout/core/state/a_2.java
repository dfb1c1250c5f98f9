// Stand-in for androidx.constraintlayout.core.state.a_2, an R8-merged helper of the shipped app: the app's
// stateless lambdas (result loggers of fire-and-forget requests, the streaming-state provider), one instance each.
package androidx.constraintlayout.core.state;

import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.conversation.controller.CompletionChecker;
import com.meituan.longcat.android.utils.LogUtil;

import rx.functions.Action1;

public final class a_2 implements Action1, CompletionChecker.StreamingStateProvider {
    /** IM UI kit callback set at login; the kit only holds it. */
    public static final a_2 n = new a_2(0);
    /** IM UI kit token type set before connecting; the kit only holds it. */
    public static final a_2 C = new a_2(1);
    /** Whether the IM stream is running (CompletionChecker). */
    public static final a_2 q = new a_2(2);
    /** Error of the history pull (pullHistory). */
    public static final a_2 u = new a_2(3);
    /** Result and error of the better-answer report. */
    public static final a_2 v = new a_2(4);
    public static final a_2 w = new a_2(5);
    /** Error of the incremental title pull. */
    public static final a_2 x = new a_2(6);
    /** Result and error of the feedback post. */
    public static final a_2 y = new a_2(7);
    public static final a_2 z = new a_2(8);

    public final int id;

    private a_2(int id) {
        this.id = id;
    }

    @Override
    public boolean isStreaming() {
        return IMManager.getInstance().streaming.get();
    }

    @Override
    public void call(Object o) {
        switch (id) {
            case 3:
                LogUtil.logWithTag("ConversationPresenter", "pullHistory | error = " + message(o));
                break;
            case 4:
                LogUtil.logWithTag("ConversationPresenter", "betterAnswer | success");
                break;
            case 5:
                LogUtil.logWithTag("ConversationPresenter", "betterAnswer | error = " + message(o));
                break;
            case 6:
                LogUtil.logWithTag("ConversationPresenter", "pullIncrementalSessionTitle | error = " + message(o));
                break;
            case 7:
                LogUtil.logWithTag("ConversationPresenter", "feedback | success");
                break;
            case 8:
                LogUtil.logWithTag("ConversationPresenter", "feedback | error = " + message(o));
                break;
            default:
                break;
        }
    }

    private static String message(Object o) {
        return o instanceof Throwable ? ((Throwable) o).getMessage() : String.valueOf(o);
    }
}
