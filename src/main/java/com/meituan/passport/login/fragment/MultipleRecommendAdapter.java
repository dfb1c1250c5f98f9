/*
 * Shows a list of saved accounts for quick sign-in and turns each row's button taps into callbacks
 * to the hosting screen. The constructor computes a display login type and a type name for every
 * account and keeps them in two lists that run parallel to the account list, so all three share
 * one index. It also reports module exposure for each type and writes a comma-joined summary into
 * static fields shared by every instance. Binding fills a row from those lists, and reports
 * exposure unless suppressExposure is set.
 */
package com.meituan.passport.login.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.R;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.ReSizeDownloadHook;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.Utils;
import com.squareup.picasso.SizeReadyCallback;

import java.util.ArrayList;
import java.util.List;

// 多账号快捷登录-adapter
public class MultipleRecommendAdapter extends RecyclerView.Adapter {

    /**
     * Accounts in display order; callers that remove an entry must remove the same index from
     * loginTypes and loginTypeNames to keep the three lists aligned.
     */
    public ArrayList<RecommendBean> recommendBeans;

    public ArrayList<Integer> loginTypes;

    public ArrayList<String> loginTypeNames;

    /**
     * Static, so the last adapter to call updateSummary decides what every reader sees.
     */
    public static String joinedLoginTypes = "";
    public static int recommendCount = 0;

    public boolean deleteMode;
    /**
     * While true, binding sets up rows without sending exposure metrics, so a rebind caused by a
     * mode switch is not counted as a new exposure.
     */
    public boolean suppressExposure;

    public OnItemClickListener itemClickListener;

    /**
     * Image-load callback that asks the downloader for a fixed square size and puts the result, or
     * a default avatar on failure, into one ImageView.
     */
    public static class ReSizeDownload extends ReSizeDownloadHook {
        public ImageView imageView;

        public ReSizeDownload(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // Both sides use the same 58dp value converted to pixels, so the request is always
            // square.
            int size = Utils.dp2px(ContextSingleton.context, 58); // 头像是58dp
            cb.onSizeReady(size, size);
        }

        @Override
        public void onLoadFailed() {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.pic_avatar);
            }
        }

        @Override
        public void onLoaded(Bitmap bitmap) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public MultipleRecommendAdapter(List<RecommendBean> data, OnItemClickListener listener) {
        recommendBeans = new ArrayList<>(data);
        // Presized to the account count because exactly one entry is added per account in the loop
        // below.
        loginTypes = new ArrayList<>(recommendBeans.size());
        loginTypeNames = new ArrayList<>(recommendBeans.size());
        this.itemClickListener = listener;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < recommendBeans.size(); ++i) {
            RecommendBean recommendBean = recommendBeans.get(i);
            int loginType = RecommendHelper.getInstance().computeRecommendShowType(recommendBean);
            loginTypes.add(loginType);
            String loginTypeName = LoginFunnelManager.getInstance().getLoginTypeName(loginType);
            loginTypeNames.add(loginTypeName);
            sb.append(loginTypeName);
            sb.append(",");
        }

        // Runs as a separate pass after the lists are built, sending one module-show metric per
        // account, duplicates included.
        for (int loginType : loginTypes) {
            MetricsUtil.reportModuleShow(RecommendUserManager.getInstance().apiTypeToString(loginType));
        }

        updateSummary(sb);
    }

    /**
     * Drops the trailing comma that callers append after every name, for example "a,b," becomes
     * "a,b". An empty builder gives an empty summary, and the count is taken from the current
     * account list.
     */
    public void updateSummary(StringBuilder sb) {
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        joinedLoginTypes = sb.toString();
        recommendCount = recommendBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.passport_multiple_fragment_item, parent, false);
        // Each holder receives this adapter and the listener so its buttons can look up the bound
        // account when tapped.
        return new ViewHolder(this, itemView, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        // Stored on the holder first so a later tap reports the type of the row as it is now
        // bound.
        holder1.loginType = loginTypes.get(position);
        RecommendBean recommendBean = recommendBeans.get(position);
        // 曝光
        holder1.phoneNumView.setText(recommendBean.phoneNum);

        if (!suppressExposure) {
            String loginTypeCode = RecommendUserManager.getInstance().apiTypeToString(holder1.loginType);
            TextView phoneNumView = holder1.phoneNumView;
            String funnelLoginType = LoginFunnelManager.getInstance().getFunnelLoginType(loginTypeCode);
            // Reports an account exposure only when the phone number view is visible and not
            // empty, and it is checked after the text has been set.
            if (phoneNumView != null && phoneNumView.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(phoneNumView.getText())) {
                MetricsUtil.reportRecommendAccountNum(loginTypeCode, funnelLoginType);
            }
        }

        // A value of 1 hides the user name and pins the phone number to the parent's bottom edge.
        // Any other value shows the user name.
        if (recommendBean.isSystemUsername == 1) { //是否是系统用户名
            // 不展示用户名，手机号底部对齐父布局
            ViewGroup.LayoutParams layoutParams = holder1.phoneNumView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).bottomToBottom = ConstraintSet.PARENT_ID;
                holder1.phoneNumView.setLayoutParams(layoutParams);
            }
            holder1.userNameView.setVisibility(View.GONE);
        } else {
            holder1.userNameView.setVisibility(View.VISIBLE);
            holder1.userNameView.setText(recommendBean.userName);
        }

        // 删除账号模式
        if (deleteMode) {
            holder1.loginButton.setVisibility(View.GONE);
            holder1.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder1.loginButton.setVisibility(View.VISIBLE);
            holder1.deleteButton.setVisibility(View.GONE);
            if (!suppressExposure) {
                MetricsUtil.reportLoginBtn(RecommendUserManager.getInstance().apiTypeToString(holder1.loginType), "曝光");
            }
        }

        // 上次登录
        if (position == 0 && recommendBean.isLastLogin == 1) {
            holder1.lastLoginView.setVisibility(View.VISIBLE);

            // 判断上次登录标签是否被截断
            // 获取到 lastLoginView 的大小和位置
            holder1.lastLoginView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    holder1.lastLoginView.getGlobalVisibleRect(rect);
                    if (rect.width() < holder1.lastLoginView.getWidth()) {
                        holder1.lastLoginView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            holder1.lastLoginView.setVisibility(View.INVISIBLE);
        }

        // 第三方 logo
        if (holder1.loginType == 600) {
            holder1.smallImage.setVisibility(View.VISIBLE);
            holder1.smallImage.setImageResource(R.drawable.passport_wechat_ic_normal);
        } else if (holder1.loginType == 700) {
            holder1.smallImage.setVisibility(View.VISIBLE);
            holder1.smallImage.setImageResource(R.drawable.passport_qq_ic_normal);
        } else {
            holder1.smallImage.setVisibility(View.INVISIBLE);
        }

        // 图片
        PassportPlugins.getInstance().getImageDownloader().download(recommendBean.avatarUrl, new ReSizeDownload(holder1.bigImage));
    }

    @Override
    public int getItemCount() {
        return recommendBeans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public static final int TYPE_DEFAULT = 0;

        // 手机号
        public TextView phoneNumView;
        // 用户名
        public TextView userNameView;
        // 上次登录
        public TextView lastLoginView;
        // 第三方 logo
        public ImageView smallImage;
        // 头像
        public ImageView bigImage;
        // 去登录
        public Button loginButton;
        // 删除
        public TextView deleteButton;

        /**
         * -999 is the starting value until onBindViewHolder assigns the row's type.
         */
        public int loginType = -999;

        public ViewHolder(
                MultipleRecommendAdapter adapter,
                View itemView,
                OnItemClickListener listener) {
            super(itemView);

            bigImage = itemView.findViewById(R.id.multiple_recommend_big_image);
            smallImage = itemView.findViewById(R.id.multiple_recommend_small_image);
            phoneNumView = itemView.findViewById(R.id.multiple_recommend_phone_num);
            userNameView = itemView.findViewById(R.id.multiple_recommend_username);
            lastLoginView = itemView.findViewById(R.id.multiple_recommend_last_login);
            loginButton = itemView.findViewById(R.id.multiple_recommend_login_btn);
            // The login button is wired with 0 and the delete button with 1. handleItemClick
            // itself tells them apart by view id.
            loginButton.setOnClickListener(new RecommendItemClickListener(this, adapter, listener, 0));
            deleteButton = itemView.findViewById(R.id.multiple_recommend_delete_btn);
            deleteButton.setOnClickListener(new RecommendItemClickListener(this, adapter, listener, 1));
        }

        public void handleItemClick(
                MultipleRecommendAdapter adapter,
                OnItemClickListener listener,
                View view) {
            if (listener == null) {
                return;
            }

            // Returns NO_POSITION while the row is being removed or the adapter is out of sync,
            // and such taps are dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // 点击事件处理
            if (adapter != null && adapter.recommendBeans != null) {
                RecommendBean recommendBean = adapter.recommendBeans.get(position);
                // The login button maps to index 1 and any other view maps to index 2. The
                // fragment treats 1 as login and everything else as delete.
                if (view.getId() == R.id.multiple_recommend_login_btn) {
                    listener.onButtonClick(position, 1, recommendBean, loginType);
                } else {
                    listener.onButtonClick(position, 2, recommendBean, loginType);
                }
            }
        }
    }


    public interface OnItemClickListener {
        void onButtonClick(int position, int index, RecommendBean recommendBean, int loginType);
    }


}
