// Stand-in for the passport SDK's base of its login screens: inflates getLayoutId(), then lets the screen
// read its arguments and set up its views.
package com.meituan.passport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meituan.passport.utils.LoginFunnelManager;

public abstract class BasePassportFragment extends Fragment {
    public static final int staticFlag = 0;

    public abstract int getLayoutId();

    /** A checkbox of the screen (key names which) changed; reported to the login funnel. */
    public void handleCheckedChange(String key, boolean checked) {
        LoginFunnelManager.getInstance().reportAgreementCheck(key, checked);
    }

    public void initVariables(Bundle savedInstanceState) {
        readArguments(savedInstanceState);
    }

    public void readArguments(Bundle savedInstanceState) {
        initArguments(savedInstanceState);
    }

    /** Reads the screen's arguments (getArguments()). */
    public void initArguments(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    /** Loads the screen's data (its arguments and what they name). */
    public void initData(Bundle savedInstanceState) {
    }

    public void initViews(View view, Bundle savedInstanceState) {
        onViewReady(view, savedInstanceState);
    }

    public void onViewReady(View view, Bundle savedInstanceState) {
        setupSubtitle(view, savedInstanceState);
    }

    /** Sets up the screen's views once inflated. */
    public void setupSubtitle(View rootView, Bundle savedInstanceState) {
    }

    /** Set when the carrier changed and the term text must be written again for it. */
    public boolean needRefreshTerm;
    /** Whether the privacy dialog also shows the carrier's own agreement. */
    public boolean showOperatorAgreement;
    /** What the screen does when the privacy prompt is agreed to or its controls are clicked. */
    public ILoginImpl loginImpl;
    /** Clicks on the privacy text and checkbox go to loginImpl. */
    public final View.OnClickListener privacyClickListener = view -> {
        if (loginImpl != null) {
            loginImpl.onClickPrivacy(view);
        }
    };

    /** Asks the person to agree to the privacy terms (of the carrier operatorType); the screen says how. */
    public void showPrivacyDialog(String operatorType, String token, View.OnClickListener onClickListener) {
    }

    /** Asks for the privacy terms before the other login way (name) starts; agreeing goes to loginImpl. */
    public void showPrivacyDialog(String operatorType, String operatorName, String loginWay) {
        showPrivacyDialog(operatorType, operatorName, (View.OnClickListener) null);
    }

    /** Whether the screen's agreement checkbox is ticked (kept across recreation). */
    public boolean checkboxChecked;

    /** Leaves the carrier page for the code/password login page (args go along); from names the page left. */
    public void navigateToOtherLogin(View anchor, Bundle args, com.meituan.passport.login.LoginRecord.LoginType from) {
        com.sankuai.meituan.navigation.Navigation.from(anchor)
                .navigate(com.meituan.passport.login.LoginNavigateType.DynamicAccount.route, args, null);
    }

    /** A country picked in the country-code page (broadcast "country_info"). */
    public void onCountryInfo(com.meituan.passport.pojo.CountryData data) {
    }

    public void setAgreeChecked(androidx.appcompat.widget.AppCompatCheckBox checkBox, boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    /** Reports each change of the privacy checkbox (key: the carrier code). */
    public void bindPrivacyCheckbox(androidx.appcompat.widget.AppCompatCheckBox checkBox, String operatorCode) {
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener((button, checked) -> handleCheckedChange(operatorCode, checked));
        }
    }

    /** Term links of the carrier operatorCode open through the movement method's span handler. */
    public void bindTermLink(PassportLinkMovementMethod movementMethod, String operatorCode) {
    }

    /** The agreement is not ticked: asks for it before the carrier login (onAgree runs once agreed). */
    public void runOperatorCheck(String operator, String operatorCode, View.OnClickListener onAgree) {
        showPrivacyDialog(operatorCode, null, view -> {
            if (loginImpl != null) {
                loginImpl.onAgreePrivacy(operatorCode);
            }
            if (onAgree != null) {
                onAgree.onClick(view);
            }
        });
    }

    /** The shown phone number's view, for the page reports (login type, page). */
    public void reportPhoneShown(android.widget.TextView view, String loginType, String page) {
        setViewReportInfo(view, loginType, page);
    }

    /** The module's view, with the report params of its login type. */
    public void bindModuleView(android.widget.TextView view, String loginType, java.util.Map<String, Object> params) {
        if (view != null) {
            view.setTag(params);
        }
    }

    /** The login button, for the click reports of its login type. */
    public void bindLoginButton(android.widget.TextView button, String loginType) {
        setViewReportInfo(button, loginType, loginType);
    }

    public void setViewReportInfo(android.widget.TextView view, String loginType, String page) {
        if (view != null) {
            view.setTag(page);
        }
    }

    /** Hands the picked country of the country-code page to its screen. */
    public static class CountryInfoBroadcastReceiver extends android.content.BroadcastReceiver {
        private final java.lang.ref.WeakReference<BasePassportFragment> fragmentRef;

        public CountryInfoBroadcastReceiver(BasePassportFragment fragment) {
            this.fragmentRef = new java.lang.ref.WeakReference<>(fragment);
        }

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BasePassportFragment fragment = fragmentRef.get();
            if (fragment != null && intent != null) {
                fragment.onCountryInfo(new com.meituan.passport.pojo.CountryData(
                        intent.getStringExtra("from"), intent.getStringExtra("code"), intent.getStringExtra("name")));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }
}
