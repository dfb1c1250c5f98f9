// Stand-in for the passport SDK's listener of account-unlock broadcasts (second verification included).
package com.meituan.passport.unlock;

import android.content.Intent;

import com.meituan.passport.ReceiverManager;

public interface UnlockReceiverListener extends ReceiverManager.ReceiverListener {
    void secondVerify(Intent intent);
}
