/*
 * Builds the settings screen and keeps two switch images in step with state held outside the
 * activity: the system notification permission and the hot-topics flag in AppConfigManager.
 * initViews finds the views, and initData gives each row a SettingClickListener indexed 0 to 7.
 * initListeners shows the version name and records the notification state at that moment. onResume
 * compares the current notification state with that record to log an enable event, redraws both
 * switches and rebinds the topics click handler. That handler flips the image at once, asks the
 * active ConversationPresenter to save the choice, and corrects the image from the callback.
 */
package com.meituan.longcat.android.setting;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.base.BaseActivity;
import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.ConversationPresenter;
import com.meituan.longcat.android.conversation.IConversationPresenter;
import com.meituan.longcat.android.net.models.appconfig.SettingConfigBean;
import com.meituan.longcat.android.utils.StatisticsUtils;

public class SettingActivity extends BaseActivity {
    public ImageView backButton;
    public LinearLayout permissionLayout;
    public LinearLayout notificationSwitchLayout;
    public ImageView notificationSwitchImage;
    public ImageView topicsSwitchImage;
    public LinearLayout checkUpdateLayout;
    public LinearLayout serviceAgreementLayout;
    public LinearLayout feedbackLayout;
    public LinearLayout closeAccountLayout;
    public TextView logoutButton;
    public TextView versionText;
    /**
     * Last notification state seen. onResume compares against it, so the enable event is logged
     * only on a change from off to on, not on every resume.
     */
    public boolean notificationsEnabled;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public final void initListeners() {
        // Stays an empty string if the package lookup fails, so the label then reads "Version : "
        // with nothing after it.
        String versionName = "";
        try {
            versionName = this.getApplicationContext().getPackageManager()
                .getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionText is set in initViews, so initViews has to run before this method.
        this.versionText.setText("Version : " + versionName);
        // This value is the baseline for the first comparison in onResume.
        this.notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    @Override
    public final void initData() {
        backButton.setOnClickListener(new SettingClickListener(this, 0));
        permissionLayout.setOnClickListener(new SettingClickListener(this, 1));
        notificationSwitchLayout.setOnClickListener(new SettingClickListener(this, 2));
        checkUpdateLayout.setOnClickListener(new SettingClickListener(this, 3));
        serviceAgreementLayout.setOnClickListener(new SettingClickListener(this, 4));
        feedbackLayout.setOnClickListener(new SettingClickListener(this, 5));
        closeAccountLayout.setOnClickListener(new SettingClickListener(this, 6));
        // Logout uses index 7, which reaches the default branch of SettingClickListener.
        // topicsSwitchImage gets no listener here; its handler is set in onResume.
        logoutButton.setOnClickListener(new SettingClickListener(this, 7));
    }

    @Override
    public final void initViews() {
        backButton = findViewById(R.id.iv_back);
        permissionLayout = findViewById(R.id.ll_permission);
        notificationSwitchLayout = findViewById(R.id.ll_notification_switch);
        notificationSwitchImage = findViewById(R.id.switch_notification);
        topicsSwitchImage = findViewById(R.id.switch_topics);
        checkUpdateLayout = findViewById(R.id.ll_check_update);
        serviceAgreementLayout = findViewById(R.id.ll_service_agreement);
        feedbackLayout = findViewById(R.id.ll_feedback);
        logoutButton = findViewById(R.id.btn_logout);
        closeAccountLayout = findViewById(R.id.ll_close_account);
        versionText = findViewById(R.id.tv_version);
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        // Example: notifications were off when the screen opened, and the user enables them in
        // system settings and returns. true differs from false, so the click is logged and the
        // field updated. A later resume with no change logs nothing, and turning notifications off
        // updates the field without logging.
        if (isEnabled != this.notificationsEnabled) {
            if (isEnabled) {
                StatisticsUtils.logClick(this, "b_smartassistant_b1lz5raq_mc", "c_smartassistant_ji6005mt");
            }
            this.notificationsEnabled = isEnabled;
        }
        // The null checks let the screen work even if a layout lacks either switch view.
        if (this.notificationSwitchImage != null) {
            if (isEnabled) {
                this.notificationSwitchImage.setImageResource(R.drawable.switch_open);
            } else {
                this.notificationSwitchImage.setImageResource(R.drawable.switch_close);
            }
        }
        // 热点话题开关
        if (this.topicsSwitchImage != null) {
            if (AppConfigManager.getInstance().isHotTopicsEnabled()) {
                this.topicsSwitchImage.setImageResource(R.drawable.switch_open);
            } else {
                this.topicsSwitchImage.setImageResource(R.drawable.switch_close);
            }
            // The listener is replaced on every resume, so only the newest one is attached. It
            // reads the flag at click time rather than at resume.
            topicsSwitchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The image flips before settingUpdate reports back, and isOpen is captured so
                    // that onError can restore the earlier state.
                    boolean isOpen = !AppConfigManager.getInstance().isHotTopicsEnabled();
                    updateTopicsSwitch(SettingActivity.this, isOpen);
                    IConversationPresenter presenter = ConversationActivity.getActivePresenter();
                    // Without an active presenter the image still flips, but nothing is saved and
                    // AppConfigManager keeps its old value, so the next resume redraws the old
                    // state.
                    if (presenter != null) {
                        ConversationPresenter.UserSettingCallback callback = new ConversationPresenter.UserSettingCallback() {
                            @Override
                            public final void onsetting(SettingConfigBean bean) {
                                // On success the callback's value overrides the flipped image and
                                // is written into the shared config, so later isHotTopicsEnabled
                                // checks return it.
                                updateTopicsSwitch(SettingActivity.this, bean.hotTopicsEnabled);
                                AppConfigManager.getInstance().appConfigData.hotTopicsEnabled = bean.hotTopicsEnabled;
                                if (bean.hotTopicsEnabled) {
                                    StatisticsUtils.logClick(this, "b_smartassistant_qdd1r75l_mc", "c_smartassistant_ji6005mt");
                                }
                            }
                            @Override
                            public final void onError(Throwable error) {
                                // Restores the image to its state before the click, using the
                                // captured isOpen.
                                updateTopicsSwitch(SettingActivity.this, !isOpen);
                            }
                        };
                        ((ConversationPresenter) presenter).settingUpdate(isOpen, callback);
                    }
                }
            });
        }
    }

    /**
     * Static and takes the activity explicitly. It only redraws the image and never changes
     * AppConfigManager, so callers must store the flag themselves.
     */
    public static void updateTopicsSwitch(SettingActivity activity, boolean isOpen) {
        if (isOpen) {
            activity.topicsSwitchImage.setImageResource(R.drawable.switch_open);
        } else {
            activity.topicsSwitchImage.setImageResource(R.drawable.switch_close);
        }
    }
}
