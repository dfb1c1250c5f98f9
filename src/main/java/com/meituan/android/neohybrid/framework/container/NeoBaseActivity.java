/*
 * Hosts a single NeoFragment in the activity layout and routes back presses to its compat.
 */
package com.meituan.android.neohybrid.framework.container;

import android.meituan.com.neohybrid.R;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public abstract class NeoBaseActivity extends FragmentActivity {
    public NeoFragment fragment;

    /**
     * Default back handling runs only when isNoSwipeBack is false. The compat is told about the
     * press either way, and its result is not used.
     */
    @Override
    public final void onBackPressed() {
        if (!fragment.compat.getContainerContext().getContainerView().isNoSwipeBack()) {
            super.onBackPressed();
        }
        fragment.compat.backPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_neo_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager already holds the tagged fragment, so it is reused
        // instead of adding a second one. Otherwise a new one replaces the container content,
        // committed even if state was already saved.
        Fragment neoTagFragment = getSupportFragmentManager().findFragmentByTag("neo_fragment");
        if (neoTagFragment instanceof NeoFragment) {
            this.fragment = (NeoFragment) neoTagFragment;
        } else {
            this.fragment = new NeoFragment();
            transaction.replace(R.id.neo_container, fragment, "neo_fragment");
            transaction.commitAllowingStateLoss();
        }
    }
}
