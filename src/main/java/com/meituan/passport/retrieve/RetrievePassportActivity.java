/*
 * An activity with no layout that chooses its work from the extra_command_key extra.
 * OPEN_MINOR_MODE shows the minor-mode dialog through the RelationInterface that the service
 * loader supplies, and the activity stays open for it. Any other value, including
 * openPasswordPage's OPEN_PWD_PAGE or a missing command, opens the retrieve-password web page with
 * the phone number and country code, then finishes at once.
 */
package com.meituan.passport.retrieve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.meituan.passport.interfaces.RelationInterface;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;

public class RetrievePassportActivity extends AppCompatActivity {

    public String phoneNumber;
    public String countryCode;

    /**
     * No new-task flag is added, so callers are expected to pass an Activity context here.
     */
    public static void openPasswordPage(Context context, String number, String countryCode) {
        Intent intent = new Intent(context, RetrievePassportActivity.class);
        intent.putExtra("extra_command_key", "OPEN_PWD_PAGE");
        intent.putExtra("phoneNumber", number);
        intent.putExtra("countryCode", countryCode);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if(intent != null){
            final String extraCommand = intent
                    .getStringExtra("extra_command_key");

            if (TextUtils.equals(extraCommand, "OPEN_MINOR_MODE")) {
                // The dialog is shown only on first creation; if the activity is recreated from
                // saved state it finishes instead of showing the dialog a second time.
                if (savedInstanceState == null) {
                    // Missing extras fall back to a zero delay, false and null.
                    long delayMills = intent.getLongExtra("delayMillis", 0);
                    boolean isExceedForcedSelection = intent.getBooleanExtra("isSelectedPeople", false);
                    String jumpSource = intent.getStringExtra("businessType");
                    // Prepares the activity before the dialog is requested; on this path the
                    // activity is not finished here.
                    Utils.prepareActivity(this);
                    RelationInterface relationInterface = ServiceLoaderUtils.getRelationInterface();
                    if (relationInterface != null) {
                        relationInterface.showOpenMinorDialog(this, delayMills, isExceedForcedSelection, jumpSource);
                    }

                } else {
                    finish();
                }
            } else {//find password
                phoneNumber = intent.getStringExtra("phoneNumber");
                countryCode = intent.getStringExtra("countryCode");
                HashMap<String, String> params = new HashMap<>();
                // Null or empty values are left out of the query parameters rather than sent as
                // blank keys.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    params.put("phoneNumber", phoneNumber);
                }
                if (!TextUtils.isEmpty(countryCode)) {
                    params.put("countryCode", countryCode);
                }
                Utils.openUrl(this, "https://account.example/user/retrieve-password", params);
                // Finishes right after handing the URL off, so this activity never stays on screen
                // for password retrieval.
                finish();
            }

        }

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
