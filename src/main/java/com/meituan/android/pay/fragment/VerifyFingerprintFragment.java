/*
 * Runs a fingerprint check as a fragment. onCreate reads the arguments set by newInstance into
 * fields. onViewCreated copies them onto the VerifyFingerprint returned by getInstance for the
 * host activity and starts it. onResume obtains it again and restarts it, and onPause cancels it.
 * A back press cancels verification, then either reports to the hybrid half-page cashier callback
 * or forwards the back press to the activity's HalfPageFragments. onDestroy clears the
 * forced-standard flag.
 */
package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meituan.android.neohybrid.core.listener.NeoLifeCallback;
import com.meituan.android.pay.R;
import com.meituan.android.pay.desk.component.data.DeskDataUtils;
import com.meituan.android.pay.process.IFingerprintCallback;
import com.meituan.android.pay.process.ntv.pay.VerifyFingerprint;
import com.meituan.android.pay.utils.HybridHalfPageCashierHelper;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;

import java.util.List;

public class VerifyFingerprintFragment extends PayBaseFragment implements NeoLifeCallback {
    public String challenge;
    public int fingerType;
    public String scene;

    public VerifyFingerprint verifyFingerprint;

    /**
     * Type and challenge go into the fragment arguments, so they come back when the system
     * recreates the fragment. Scene is always stored as an empty string here.
     */
    public static VerifyFingerprintFragment newInstance(int i, String str) {
        VerifyFingerprintFragment verifyFingerprintFragment = new VerifyFingerprintFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fingerType", i);
        bundle.putString("challenge", str);
        bundle.putString("scene", "");
        verifyFingerprintFragment.setArguments(bundle);
        return verifyFingerprintFragment;
    }

    @Override
    public final boolean onFinish() {
        return false;
    }

    @Override
    public final boolean onBackPressed() {
        // Verification is cancelled on every back press, before either branch runs.
        this.verifyFingerprint.cancel();
        // In the standard cashier scene the callback, if one is found, gets code 2, false and
        // null. The press is reported as handled (true) even when no callback exists.
        if (DeskDataUtils.isStandardCashierScene(null)) {
            IFingerprintCallback callback = HybridHalfPageCashierHelper.getFingerprintCallback(getActivity());
            if (callback != null) {
                callback.callBackFingerprintData(2, false, null);
            }
            return true;
        }
        // Outside that scene, the back press goes to each HalfPageFragment held by the activity's
        // fragment manager.
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        if (!CollectionUtils.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof HalfPageFragment) {
                    ((HalfPageFragment) fragment).onBackPressed();
                }
            }
        }
        return (Object) this instanceof ResetPasswordGuideFragment;
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.mpay__fingerprint_verify, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The three fields are assigned before start, so this run uses this fragment's challenge,
        // type and scene.
        this.verifyFingerprint = VerifyFingerprint.getInstance(getActivity());
        this.verifyFingerprint.challenge = this.challenge;
        this.verifyFingerprint.fingerType = this.fingerType;
        this.verifyFingerprint.scene = this.scene;
        this.verifyFingerprint.start(getActivity());
    }

    @Override
    public final void onResume() {
        // On first display this runs right after onViewCreated, so start is called a second time
        // then. The argument fields are not copied again here.
        this.verifyFingerprint = VerifyFingerprint.getInstance(getActivity());
        this.verifyFingerprint.start(getActivity());
        super.onResume();
    }

    @Override
    public final void onPause() {
        // Pairs with the restart in onResume, so verification does not run while the fragment is
        // paused.
        this.verifyFingerprint.cancel();
        super.onPause();
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // With no arguments the fields keep their defaults: null strings and type 0.
        if (getArguments() != null) {
            this.challenge = getArguments().getString("challenge");
            this.fingerType = getArguments().getInt("fingerType");
            this.scene = getArguments().getString("scene");
        }
    }

    @Override
    public final void onDestroy() {
        // forceStandard is reset only when the standard cashier scene check holds at destroy time.
        if (DeskDataUtils.isStandardCashierScene(null)) {
            DeskDataUtils.forceStandard = false;
        }
        super.onDestroy();
    }
}
