/*
 * Hosts the multi-account quick sign-in screen: it keeps only the accounts the helper approves,
 * and falls back to the general login flow when none remain. Its row callback records the chosen
 * account and type on the fragment and on the shared helper singleton, then either starts a login
 * or asks for confirmation before deleting. Deleting edits the adapter's three parallel lists
 * together and refreshes the adapter's summary. The first quiet-agreement type found in the list
 * decides which privacy agreement is set up, and setDeleteMode switches between login rows and
 * delete rows, hiding the other-account entry and the agreement while deleting.
 */
package com.meituan.passport.login.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.passport.R;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.RecommendOauthItem;
import com.meituan.passport.utils.CommonHornUtils;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.sankuai.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 多账号快捷登录页面
public class MultipleRecommendFragment extends RecommendLoginFragment {

    public TextView otherLoginView;

    public MultipleRecommendAdapter recommendAdapter;

    /**
     * First agreement-type login type (300, 400 or 500) in list order, or -999 when the list has
     * none. onResume uses it to decide whether to pass the carrier code.
     */
    public int selectedLoginType = -999;

    @Override
    public int getLayoutId() {
        return R.layout.passport_multiple_fragment_recommend;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        otherLoginView = view.findViewById(R.id.layout_other_login_type);
        // 静默授权隐私协议提示
        privacyAgreementView = view.findViewById(R.id.privacy_agreement_message);

        List<RecommendBean> recommendUsers = RecommendUserManager.getInstance().getRecommendUserList();
        // 检查登录信息是否合法
        ArrayList<RecommendBean> availableRecommendBeans = new ArrayList<>();
        for (RecommendBean bean : recommendUsers) {
            // The second argument is fixed to true for every account on this screen.
            if (RecommendHelper.getInstance().shouldShowRecommendLogin(bean, true)) {
                availableRecommendBeans.add(bean);
            }
        }
        // With no usable account, control goes to the general login flow and the method returns
        // early. The click listener, list and adapter are then never set up, so recommendAdapter
        // stays null.
        if (availableRecommendBeans.isEmpty()) {
            // 弹起通用登录
            RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
            return;
        }

        otherLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginFunnelManager manager = LoginFunnelManager.getInstance();
                FragmentActivity activity = getActivity();
                HashMap<String, Object> map = new HashMap<>();
                manager.addCommonParams(map, true);
                // The click report carries the shared funnel parameters, and a recommend-login
                // failure is recorded before moving to the general flow. The switch metric uses
                // the fragment's current loginType, which is whatever was last tapped.
                StatisticsUtils.reportModelClickWithParams(activity, "b_group_btxdb2jf_mc", "c_edycunb", map);
                RecommendLoginMonitor.reportRecommendLoginFailure();
                RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
                MetricsUtil.reportSwitchLoginTypeBtn(RecommendUserManager.getInstance().apiTypeToString(loginType), "登录其他账号");
            }
        });

        RecyclerView recommendListView = view.findViewById(R.id.passport_recommend_recyclerView);
        // Vertical scrolling is turned off for the list, so the rows stay where the screen's
        // layout puts them.
        recommendListView.setLayoutManager(new NonScrollableLayoutManager(getContext()));

        recommendAdapter = new MultipleRecommendAdapter(availableRecommendBeans, new MultipleRecommendAdapter.OnItemClickListener() {
            @Override
            public void onButtonClick(int position, int index, RecommendBean recommendBean, int loginType) {
                FragmentActivity activity = getActivity();
                // Taps that arrive after the fragment has left its activity, or that carry no
                // account, are ignored.
                if (recommendBean == null || activity == null) {
                    return;
                }
                // The chosen account and its types are stored on the fragment and on the shared
                // helper singleton before any login or delete step runs. The helper's show type is
                // computed again from the account here, not copied from the row.
                MultipleRecommendFragment.this.recommendBean = recommendBean;
                RecommendHelper helper = RecommendHelper.getInstance();
                helper.recommendBean = recommendBean;
                helper.recommendShowType = helper.computeRecommendShowType(recommendBean);
                MultipleRecommendFragment.this.loginType = loginType;
                if (index == 1) {
                    // Type 100 goes to a separate recommend-login destination. The bundle carries
                    // the account and a flag marking the request as coming from the multi-account
                    // list.
                    if (loginType == 100) {
                        MetricsUtil.reportLoginBtn(
                                RecommendUserManager.getInstance().apiTypeToString(MultipleRecommendFragment.this.loginType),
                                "点击");

                        LoginFunnelManager.getInstance().reportAgreementClick(
                                MultipleRecommendFragment.this.getActivity(),
                                true,
                                "-999");

                        LoginFunnelManager.getInstance().reportLoginButtonClick(
                                MultipleRecommendFragment.this.getActivity(),
                                "-999",
                                "login");

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("key.bundle.bean", recommendBean);
                        bundle.putBoolean("key.bundle.from.multi", true);
                        Utils.navigateTo(MultipleRecommendFragment.this.getActivity(), LoginNavigateType.RecommendLogin.destination, bundle);
                    } else {
                        // Only types 600 and 700 set an OAuth item, built from the type's API
                        // string. Other types go straight to the inherited presenter and login
                        // click, and any earlier oauthItem is left as it was.
                        if (loginType == 600 || loginType == 700) {
                            MultipleRecommendFragment.this.oauthItem =
                                    RecommendOauthItem.from(
                                            RecommendUserManager.getInstance().apiTypeToString(loginType));
                        }
                        MultipleRecommendFragment.this.initPresenter();
                        MultipleRecommendFragment.this.onLoginClick();
                    }
                } else {
                    String cancel = getString(R.string.passport_cancel);
                    String confirm = getString(R.string.passport_confirm);
                    int layoutId = com.meituan.passport.R.layout.passport_fragment_privacy_agreement_dialog;

                    // The type name is worked out once and captured by both dialog buttons, so
                    // each button reports the type that was selected when the dialog opened.
                    String loginTypeStr = LoginFunnelManager.getInstance().getLoginTypeName(MultipleRecommendFragment.this.loginType);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("prefer_login_type", loginTypeStr);
                    StatisticsUtils.reportModelClickWithParams(getActivity(), "b_group_hznky57f_mc", "c_edycunb", map);

                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                    builder.title = "确定移除此登录记录吗？";
                    builder.titleMiddle = true;
                    builder.cancelContent = cancel;
                    builder.cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LoginFunnelManager.getInstance().reportDialogButtonClick(getActivity(), cancel, loginTypeStr);
                        }
                    };
                    builder.confirmContent = confirm;
                    builder.confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LoginFunnelManager.getInstance().reportDialogButtonClick(getActivity(), confirm, loginTypeStr);
                            // 清理用户
                            RecommendUserManager.getInstance().deleteUser(recommendBean.userId);
                            MultipleRecommendAdapter adapter = recommendAdapter;
                            // position was captured when the row was tapped, so it is
                            // bounds-checked before use. The same index is then removed from all
                            // three parallel lists, in order, before the adapter is notified.
                            if (position >= 0 && position < adapter.recommendBeans.size()) {
                                adapter.recommendBeans.remove(position);
                                adapter.loginTypes.remove(position);
                                adapter.loginTypeNames.remove(position);
                                adapter.notifyItemRemoved(position);
                                // Rebuilds the joined names with a trailing comma each time.
                                // updateSummary trims that comma and resets the shared count, for
                                // example two names left give "a,b" and a count of 2.
                                StringBuilder sb = new StringBuilder();
                                for (String loginTypeName : adapter.loginTypeNames) {
                                    sb.append(loginTypeName);
                                    sb.append(",");
                                }
                                adapter.updateSummary(sb);
                            }
                            // Removing the last account sends the user to the general login flow.
                            if (recommendAdapter.getItemCount() == 0) {
                                // 跳转到通用登录
                                RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
                            } else {
                                // Only when the removed row was an agreement type is the agreement
                                // set up again with -999, and the message is then hidden.
                                boolean isAgreementType = loginType == 300
                                        || loginType == 400
                                        || loginType == 500;
                                if (isAgreementType) {
                                    initPrivacyAgreement(-999);
                                    privacyAgreementView.setVisibility(View.INVISIBLE);
                                }
                            }
                            PassportSnackbarBuilder.showSnackbar(MultipleRecommendFragment.this,
                                    MultipleRecommendFragment.this.getActivity(), "移除成功");
                        }
                    };
                    builder.contentAlign = 2;
                    //设置自定义底部布局
                    builder.layoutId = layoutId;
                    builder.reverseButtonColor = true;
                    ConfirmDialog confirmDialog = builder.build();

                    // Turned off so the dialog can only be closed with its two buttons, and each
                    // of them reports its click.
                    confirmDialog.setCancelable(false);
                    confirmDialog.show(activity.getSupportFragmentManager(), "managerDialog");
                }
            }
        });
        recommendListView.setAdapter(recommendAdapter);
        // 添加间距
        recommendListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 判断当前是不是第一个
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition != 0) {
                    outRect.top = Utils.dp2px(getContext(), 42.3f);
                }
            }
        });

        // 根据列表情况展示静默授权隐私协议提示
        if (recommendAdapter != null) {
            // A local variable hides the field only inside this block. The field receives the
            // result, and the initPrivacyAgreement call below reads the field. For example, types
            // [100, 400, 300] select 400.
            int selectedLoginType = -999;
            for (int loginTypeValue : recommendAdapter.loginTypes) {
                if (loginTypeValue == 300
                        || loginTypeValue == 400
                        || loginTypeValue == 500) {
                    selectedLoginType = loginTypeValue;
                    break;
                }
            }
            this.selectedLoginType = selectedLoginType;
        }
        initPrivacyAgreement(selectedLoginType);
    }

    // 管理模式下隐藏登录其他账号模块
    public void setDeleteMode(boolean deleteMode) {
        // The adapter is refreshed only when the mode really changes, and exposure reporting is
        // switched off first so the rebind is not counted as new exposure. The null check covers
        // the early return in initViews.
        if (this.recommendAdapter != null && this.recommendAdapter.deleteMode != deleteMode) {
            this.recommendAdapter.deleteMode = deleteMode;
            this.recommendAdapter.suppressExposure = true;
            this.recommendAdapter.notifyDataSetChanged();
        }

        if (deleteMode) {
            otherLoginView.setVisibility(View.GONE);
            privacyAgreementView.setVisibility(View.INVISIBLE);
        } else {
            // Leaving delete mode registers the config first, then shows the agreement only if the
            // config enables it. The other-account entry is always shown again.
            CommonHornUtils.registerHorn();
            if (CommonHornUtils.config.recommendShowAgreement) {
                privacyAgreementView.setVisibility(View.VISIBLE);
            }
            otherLoginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no operator hook is set, the operator is an empty string. It is parsed only when an
        // agreement type was selected, with -999 as the fallback value, and 5 is the page value
        // passed in both branches.
        String operatorStr = PassportPlugins.getInstance().operatorHook != null
                ? PassportPlugins.getInstance().operatorHook.getOperator() : "";
        if (selectedLoginType != -999) {
            int operator = NumberUtils.parseInt(operatorStr, -999);
            LoginFunnelManager.getInstance().reportPageShow(getActivity(), 5, operator);
        } else {
            //如果selectedLoginType为初始值
            LoginFunnelManager.getInstance().reportPageShow(getActivity(), 5, -999);
        }
    }

    /**
     * Makes the list unable to scroll vertically.
     */
    public static class NonScrollableLayoutManager extends LinearLayoutManager {

        public NonScrollableLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
