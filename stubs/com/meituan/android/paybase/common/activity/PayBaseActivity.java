// Stands in for the pay base's activity: instance id, page path/id for reports, a progress dialog and the navigation bar switch.
package com.meituan.android.paybase.common.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

/**
 * The instance id is random and kept across state saves, so the page id stays the same after the
 * page is recreated (for example PayActivity_ followed by the id); the progress dialog is reused
 * and is not shown once the page is finishing.
 */
public abstract class PayBaseActivity extends AppCompatActivity {
    public enum ProcessType {
        CASHIER, HELLO_PAY
    }

    private String instanceId;
    private ProgressDialog progressDialog;
    public boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceId = savedInstanceState != null ? savedInstanceState.getString("pay_instance_id") : null;
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pay_instance_id", instanceId);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getPageId() {
        return getClass().getSimpleName() + "_" + instanceId;
    }

    /** The page's report id (cid); the page path stands in for it. */
    public String getPageCid() {
        return getPagePath();
    }

    public String getPagePath() {
        return getClass().getSimpleName();
    }

    public void setNavigationEnabled(boolean enabled) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (enabled) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    public void showProgress() {
        showProgress(true, ProcessType.CASHIER);
    }

    public void showProgress(boolean cancelable, ProcessType type) {
        showProgress(cancelable, type, null);
    }

    public void showProgress(boolean cancelable, ProcessType type, String text) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
