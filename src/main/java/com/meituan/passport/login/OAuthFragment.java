/*
 * Shows a row of alternate-login icons for the current login screen, reports their views and
 * clicks to analytics, and routes each tap. initData picks the items from OAuthCenter using the
 * screen type passed in the arguments. initViews then lays out one icon per item and wires
 * itemClickListener to each icon. A tap either navigates to another login screen or hands the item
 * type to clickCallback, which decides whether an OAuth flow starts. OAuth results come back
 * through onActivityResult.
 */
package com.meituan.passport.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.R;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OAuthRender;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.navigation.Navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OAuthFragment extends BasePassportFragment {

    /**
     * Static, so it is shared by every instance: after the first initViews completes, no instance
     * reports the third-party-show metric again for the rest of the process.
     */
    public static boolean metricsReported;

    /**
     * Read from the "arg_fragment_type" argument and stays null without arguments. It selects
     * which items are loaded, which analytics page id is used, and how password_free taps are
     * routed.
     */
    public String fragmentType;
    /**
     * Never null once initData has run, because a missing result is replaced with an empty list.
     */
    public List<OAuthItem> oauthItems;

    /**
     * Also the anchor for every Navigation.from call, so taps can navigate only after initViews
     * has assigned it.
     */
    public LinearLayout otherContainer;

    /**
     * Optional. Its boolean result decides whether a plain OAuth item starts OauthUtil's login or
     * is only recorded as a failed funnel entry.
     */
    public OAuthCenter.onClickCallback clickCallback;

    /**
     * Reporting comes before routing. For example, tapping weixin on the "account" screen reports
     * a click on page c_hvcwz3nv. Then, if clickCallback returns true, it starts the OAuth login
     * for "weixin".
     */
    public OAuthRender.OnItemClickListener itemClickListener = oAuthItem -> {
        if (oAuthItem != null) {
            String typeClick = oAuthItem.type;
            String nameClick = oAuthItem.name;
            FragmentActivity activity = getActivity();
            if (!TextUtils.isEmpty(fragmentType) && !TextUtils.isEmpty(typeClick)) {
                String buttonName;
                // Any type not listed here is labelled "other" in the click parameters.
                switch (typeClick) {
                    case "tencent":
                        buttonName = "qq";
                        break;
                    case "weixin":
                        buttonName = "wx";
                        break;
                    case "password_free":
                        buttonName = "mobile";
                        break;
                    default:
                        buttonName = "other";
                        break;
                }
                // Only the china_mobile, account and dynamic screens report clicks. Other screen
                // types skip reporting but still route the tap below.
                switch (fragmentType) {
                    case "china_mobile":
                        String bid;
                        switch (typeClick) {
                            case "tencent":
                                bid = "b_yfpqcotg";
                                break;
                            case "weixin":
                                bid = "b_2ynl0c3j";
                                break;
                            case "password_free":
                                bid = "b_group_dqvay4tw_mc";
                                break;
                            // On china_mobile, an unlisted item type is still reported, with an
                            // empty bid.
                            default:
                                bid = "";
                                break;
                        }
                        HashMap clickLab = new HashMap<>();
                        clickLab.put("button_name", buttonName);
                        // The operator is filled in only for password_free when the operator
                        // plugin is installed. Otherwise it is an empty string, so the key is
                        // always present.
                        if (TextUtils.equals(typeClick, "password_free") && PassportPlugins.getInstance().operatorProvider != null) {
                            clickLab.put("operator_type", PassportPlugins.getInstance().operatorProvider.getOperator());
                        } else {
                            clickLab.put("operator_type", "");
                        }
                        StatisticsUtils.reportModelClickWithParams(activity, bid, "c_lfb1eao8", clickLab);
                        break;
                    case "account":
                    case "dynamic":
                        switch (typeClick) {
                            case "tencent":
                                StatisticsUtils.reportModelClick(activity, "b_yfpqcotg", "c_hvcwz3nv");
                                break;
                            case "weixin":
                                StatisticsUtils.reportModelClick(activity, "b_2ynl0c3j", "c_hvcwz3nv");
                                break;
                            case "password_free":
                                //免密登录
                                Map<String, Object> dynamicFreeMc = new HashMap<>();
                                if (PassportPlugins.getInstance().operatorProvider != null) {
                                    dynamicFreeMc.put("operator_type", PassportPlugins.getInstance().operatorProvider.getOperator());
                                } else {
                                    dynamicFreeMc.put("operator_type", "");
                                }
                                StatisticsUtils.reportModelClickWithParams(activity, "b_fui1o3ib", "c_hvcwz3nv", dynamicFreeMc);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
            // On the china_mobile screen, a password-free tap returns to the screen of the last
            // recorded login. On every other screen it opens the ChinaMobile route.
            if (TextUtils.equals(typeClick, "password_free")) {
                if (TextUtils.equals("china_mobile", fragmentType)) {
                    navigateToRecordedLogin();
                } else {
                    Navigation.from(otherContainer).navigate(LoginNavigateType.ChinaMobile.route, null, null);
                }
            } else if (TextUtils.equals(typeClick, "password_free")) {
                Navigation.from(otherContainer).navigate(LoginNavigateType.ChinaMobile.route, null, null);
            } else if (TextUtils.equals(typeClick, "verification_code/password")) {
                navigateToRecordedLogin();
            } else if (clickCallback != null) {
                boolean isProcessed = clickCallback.callback(typeClick);
                // The login-button metric is reported whether or not the callback accepted the
                // type.
                MetricsUtil.reportLoginBtn(oAuthItem.type, "点击");
                if (isProcessed) {
                    OauthUtil.startOauthLogin(this, oAuthItem.type, oAuthItem.name);
                } else {
                    // Recorded as an unsuccessful funnel step, labelled with the item's name plus
                    // a fixed suffix.
                    LoginFunnelManager.getInstance().recordLogin(getActivity(), false, nameClick + "登录");
                }
            }
        }
        // Sent for every non-null item, including the navigation types and taps on screens with an
        // empty fragmentType.
        if (oAuthItem != null) {
            MetricsUtil.reportOAuthItemClick(oAuthItem.type);
        }

    };

    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_login_other;
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            fragmentType = args.getString("arg_fragment_type");
        }
        oauthItems = OAuthCenter.INSTANCE.getOAuthItems(LoginRecord.LoginType.fromString(fragmentType));
        // The empty fallback makes the loops in initViews run zero times instead of failing.
        if (oauthItems == null) {
            oauthItems = new ArrayList<>();
        }
    }

    @Override
    public final void initViews(View view, Bundle savedInstanceState) {

        otherContainer = view.findViewById(R.id.passport_other_container);
        OAuthRender render = new OAuthRender(oauthItems, otherContainer);
        render.onItemClickListener = itemClickListener;

        // Clearing first keeps icons from piling up when the view is recreated.
        render.container.removeAllViews();
        if (render.items != null) {
            int size = render.items.size();
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(render.context, 43.0F),
                    Utils.dp2px(render.context, 43.0F));
            // spread the icons wider the fewer there are
            switch (size) {
                // Two icons get 25dp on each side, so each takes 93dp of width. Five icons get
                // 7.5dp, so each takes 58dp, 290dp in all.
                case 2:
                    params.setMargins(Utils.dp2px(render.context, 25.0F), 0, Utils.dp2px(render.context, 25.0F), 0);
                    break;
                case 3:
                    params.setMargins(Utils.dp2px(render.context, 12.5F), 0, Utils.dp2px(render.context, 12.5F), 0);
                    break;
                case 4:
                    params.setMargins(Utils.dp2px(render.context, 11.0F), 0, Utils.dp2px(render.context, 11.0F), 0);
                    break;
                case 5:
                    params.setMargins(Utils.dp2px(render.context, 7.5F), 0, Utils.dp2px(render.context, 7.5F), 0);
                    break;
                // A single icon, or more than five, gets no horizontal margin.
                default:
                    break;
            }
            ViewGroup container = render.container;
            // Iterates over a read-only wrapper of the renderer's list.
            List<OAuthItem> itemList = Collections.unmodifiableList(render.items);
            for (int i = 0; i < itemList.size(); i++) {
                // Every icon shares this one params object, so all icons get the same size and
                // margins.
                container.addView(render.createItemView(itemList.get(i)), params);
            }
        }

        // Exposure events cover the same screen types as the click events but use their own event
        // ids. The loop runs once per item, so each icon is reported once per initViews call.
        for (OAuthItem item : oauthItems) {
            if (!TextUtils.isEmpty(fragmentType) && !TextUtils.isEmpty(item.type)) {
                switch (fragmentType) {
                    case "china_mobile":
                        switch (item.type) {
                            case "tencent":
                                StatisticsUtils.reportModelView(getActivity(), "b_group_b_yfpqcotg_mv", "c_lfb1eao8");
                                break;
                            case "weixin":
                                StatisticsUtils.reportModelView(getActivity(), "b_group_b_2ynl0c3j_mv", "c_lfb1eao8");
                                break;
                            case "account":
                            case "password_free":
                                //免密登录
                                Map<String, Object> lab_free_mv_sid = new HashMap<>();
                                // As with clicks, the operator type is an empty string when no
                                // operator plugin is installed.
                                if (PassportPlugins.getInstance().operatorProvider != null) {
                                    lab_free_mv_sid.put("operator_type", PassportPlugins.getInstance().operatorProvider.getOperator());
                                } else {
                                    lab_free_mv_sid.put("operator_type", "");
                                }

                                StatisticsUtils.reportModelViewWithParams(getActivity(), "b_group_dqvay4tw_mv", "c_lfb1eao8", lab_free_mv_sid);
                                break;
                            default:
                                break;
                        }
                        break;
                    case "account":
                    case "dynamic":
                        switch (item.type) {
                            case "tencent":
                                StatisticsUtils.reportModelView(getActivity(), "b_group_b_yfpqcotg_mv", "c_hvcwz3nv");
                                break;
                            case "weixin":
                                StatisticsUtils.reportModelView(getActivity(), "b_group_b_2ynl0c3j_mv", "c_hvcwz3nv");

                                break;
                            case "password_free":
                                //免密登录
                                Map<String, Object> dynamic_free_mv = new HashMap<>();
                                if (PassportPlugins.getInstance().operatorProvider != null) {
                                    dynamic_free_mv.put("operator_type", PassportPlugins.getInstance().operatorProvider.getOperator());
                                } else {
                                    dynamic_free_mv.put("operator_type", "");
                                }

                                StatisticsUtils.reportModelViewWithParams(getActivity(), "b_group_b_fui1o3ib_mv", "c_hvcwz3nv", dynamic_free_mv);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
            // The show metric goes out for each item of the first rendering only. For example, a
            // first screen with three items sends three metrics, and later screens send none.
            if (!metricsReported) {
                MetricsUtil.reportThirdLoginShow(item.type);
            }
        }
        // The flag is set after the loop, so every item of that first rendering is still reported.
        if (!metricsReported) {
            metricsReported = true;
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        ActivityResultAOP.onActivityResultStart();
        ServiceLoaderUtils.onOAuthActivityResult(this, fragmentType, requestCode,
                resultCode,
                data);
        ActivityResultAOP.onActivityResultEnd();
    }

    /**
     * Passes the last account's avatar and name as arguments to the screen for the recorded login
     * type.
     */
    public final void navigateToRecordedLogin() {
        String accountAvatar = LoginRecord.getInstance(getActivity()).getAccountAvatar();
        String accountName = LoginRecord.getInstance(getActivity()).getAccountName();

        Arguments.Builder builder = new Arguments.Builder();
        builder.accountAvatar = accountAvatar;
        builder.accountName = accountName;
        Bundle bundle = builder.build();
        // The login record is looked up three times here, once for the avatar, once for the name
        // and once for the type.
        switch (LoginRecord.getInstance(getActivity()).getLoginType()) {
            case ACCOUNT:
                Navigation.from(otherContainer).
                        navigate(LoginNavigateType.AccountPassword.route, bundle, null);
                break;
            case DYNAMIC:
                Navigation.from(otherContainer).
                        navigate(LoginNavigateType.DynamicAccount.route, bundle, null);
                break;
            // DYNAMIC and every other recorded type share the dynamic-code account route.
            default:
                Navigation.from(otherContainer).
                        navigate(LoginNavigateType.DynamicAccount.route, bundle, null);
        }
    }
}
