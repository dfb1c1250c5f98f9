// Stands in for the old pay router's hooks: load result, activity result, saved state.
package com.meituan.android.payrouter.router;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.payrouter.load.RouterLoadResultData;

public interface RouterObserver {
    void onLoadCallback(RouterLoadResultData loadResultData);

    void onResultCallback(int requestCode, int resultCode, Intent data);

    String onSaveState(Bundle outState);

    void onRestoreState(Bundle savedState, String routerUniqueId, RouterActivityProxy activityProxy);
}
