/*
 * Runnable, posted to the main thread, that chooses one of three actions by its code: 0 reopens
 * the conversation screen, 1 shows the logout-in-progress toast, and any other value calls the
 * application's logout.
 */
package com.meituan.longcat.android;

import android.widget.Toast;

import com.meituan.longcat.android.conversation.ConversationActivity;

/**
 * 主线程中执行的任务
 */
public final class ActionRunnable implements Runnable{
    public final int action;
    public final MainApplication application;

    public ActionRunnable(MainApplication application, int action) {
        this.action = action;
        this.application = application;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                //重新进入对话界面
                ConversationActivity.startConversationActivity(application);
                return;
            case 1:
                //退出登录toast提示
                Toast.makeText(application.getApplicationContext(), R.string.account_logout_in_progress, Toast.LENGTH_SHORT).show();
                return;
            // AccountUnregisteredCallback posts code 2, which lands here.
            default:
                //退出登录
                application.logout();
                return;
        }
    }
}
