// Stands in for the pay SDK's contract of a pay flow run by the pay page.
package com.meituan.android.pay.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public interface IMtProcess {
    String getTag();

    Context getContext();

    void start();

    void flow(FragmentActivity activity, Object data);

    void destroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestore(FragmentActivity activity, Bundle bundle);
}
