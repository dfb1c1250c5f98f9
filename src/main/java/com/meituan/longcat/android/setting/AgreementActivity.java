/*
 * Shows the agreement screen. getLayoutId names the layout, initViews looks up the back button,
 * eight link rows and the filing text, and initData gives each view its own AgreementClickListener
 * with an index from 0 to 9. The index alone decides which page the listener opens, so the numbers
 * here must match the switch in AgreementClickListener. initData dereferences the view fields, so
 * initViews has to run before it.
 */
package com.meituan.longcat.android.setting;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.base.BaseActivity;

public class AgreementActivity extends BaseActivity {
    public ImageView backButton;
    public LinearLayout privacyPolicyLayout;
    public LinearLayout privacyPermissionLayout;
    public LinearLayout personalInfoLayout;
    public LinearLayout thirdPartySharingLayout;
    public LinearLayout aiAlgorithmLayout;
    public LinearLayout userServiceLayout;
    public LinearLayout minorPrivacyLayout;
    public LinearLayout qualificationLayout;
    public TextView beianText;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_agreement;
    }

    /**
     * Left empty, because the click listeners are attached in initData instead.
     */
    @Override
    public final void initListeners() {
    }

    @Override
    public final void initData() {
        backButton.setOnClickListener(new AgreementClickListener(this, 0));
        privacyPolicyLayout.setOnClickListener(new AgreementClickListener(this, 1));
        privacyPermissionLayout.setOnClickListener(new AgreementClickListener(this, 2));
        personalInfoLayout.setOnClickListener(new AgreementClickListener(this, 3));
        thirdPartySharingLayout.setOnClickListener(new AgreementClickListener(this, 4));
        aiAlgorithmLayout.setOnClickListener(new AgreementClickListener(this, 5));
        userServiceLayout.setOnClickListener(new AgreementClickListener(this, 6));
        minorPrivacyLayout.setOnClickListener(new AgreementClickListener(this, 7));
        qualificationLayout.setOnClickListener(new AgreementClickListener(this, 8));
        // Index 9 is handled by the default branch of AgreementClickListener, so any index above 8
        // would behave the same way.
        beianText.setOnClickListener(new AgreementClickListener(this, 9));
    }

    @Override
    public final void initViews() {
        // Each id must exist in activity_agreement. Otherwise the field stays null and initData
        // fails with a NullPointerException.
        backButton = findViewById(R.id.iv_back);
        privacyPolicyLayout = findViewById(R.id.ll_privacy_policy);
        privacyPermissionLayout = findViewById(R.id.ll_privacy_permission_list);
        personalInfoLayout = findViewById(R.id.ll_personal_info_collection);
        thirdPartySharingLayout = findViewById(R.id.ll_third_party_sharing);
        aiAlgorithmLayout = findViewById(R.id.ll_ai_algorithm_notice);
        userServiceLayout = findViewById(R.id.ll_user_service);
        minorPrivacyLayout = findViewById(R.id.ll_minor_privacy);
        qualificationLayout = findViewById(R.id.ll_longcat_qualification);
        beianText = findViewById(R.id.tv_beian);
    }
}
