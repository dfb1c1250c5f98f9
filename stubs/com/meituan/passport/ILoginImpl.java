// Stand-in for the passport SDK's callbacks of a login screen's privacy prompt: agreed (then log in) and the privacy controls clicked.
package com.meituan.passport;

import android.view.View;

public interface ILoginImpl {
    void onAgreePrivacy(String callbackData);

    void onClickPrivacy(View view);
}
