/*
 * Supplies a passport fragment that only inflates the agency layout; it reads no arguments and
 * does no further setup once its view is ready.
 */
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.R;

public class AgencyFragment extends BasePassportFragment{

    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_agency;
    }

    @Override
    public final void readArguments(Bundle bundle) {

    }

    @Override
    public final void onViewReady(View view, Bundle bundle) {

    }
}
