/*
 * Toggles a message's deep-think section between expanded and collapsed on click. Each click flips
 * the status stored on the message and swaps the arrow icon. It then either measures the content
 * container and animates it open, or animates it shut and hides it after a delay. The delayed hide
 * is a Runnable kept in DeepThinkExpandController.expandHelper and posted on its mainHandler,
 * which are shared by every listener, so each click first cancels any hide still pending.
 */
package com.meituan.longcat.android.conversation.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.pojo.DeepThinkUIExpandStatusEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.AnimUtil;

// 深度思考展开收起点击监听器
public final class DeepThinkToggleListener implements View.OnClickListener {
        public final UITextMessage message;
        public final ImageView arrowIcon;
        public final ConstraintLayout contentContainer;
        public final RecyclerView recyclerView;

        public DeepThinkToggleListener(UITextMessage message, ImageView arrowIcon,
                                       ConstraintLayout contentContainer, RecyclerView recyclerView) {
            this.message = message;
            this.arrowIcon = arrowIcon;
            this.contentContainer = contentContainer;
            this.recyclerView = recyclerView;
        }

        @Override
        public void onClick(View v) {
          // 取消尚未执行的收起回调
          Runnable pendingHelper = DeepThinkExpandController.expandHelper;
          // Without this cancel, collapsing and then quickly expanding would let the 200 ms hide
          // fire after the expand, setting the container and list back to GONE.
          if (pendingHelper != null) {
            DeepThinkExpandController.mainHandler.removeCallbacks(pendingHelper);
            DeepThinkExpandController.expandHelper = null;
          }

          // 状态机置反，立即更新箭头图标
          DeepThinkUIExpandStatusEnum newStatus;
          if (message.getDeepThinkUIExpandStatusEnum() ==
              DeepThinkUIExpandStatusEnum.EXPAND) {
            newStatus = DeepThinkUIExpandStatusEnum.CONTRACT;
          } else {
            newStatus = DeepThinkUIExpandStatusEnum.EXPAND;
          }
          // A right arrow marks the collapsed state and a down arrow the expanded one.
          arrowIcon.setImageResource(
            newStatus == DeepThinkUIExpandStatusEnum.CONTRACT ?
              R.drawable.icon_deep_think_arrow_right :
              R.drawable.icon_deep_think_arrow_down);

          if (newStatus == DeepThinkUIExpandStatusEnum.EXPAND) {

            contentContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            // 恢复自适应高度
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            // WRAP_CONTENT lets the list size to its items again before measuring; layout params
            // of any other type are left as they are.
            if (lp instanceof ConstraintLayout.LayoutParams) {
              ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) lp;
              clp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
              clp.matchConstraintMaxHeight = 0;
              recyclerView.setLayoutParams(clp);
            }

            // Measuring at the parent's exact width with an unspecified height gives the full
            // height the content needs; that height is the end value of the 300 ms animation from
            // 0.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
              ((View) contentContainer.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentContainer.measure(widthSpec, heightSpec);
            int targetHeight = contentContainer.getMeasuredHeight();

            AnimUtil.animateViewValue(contentContainer, 0, targetHeight, 300L);

          } else {
            int startHeight = contentContainer.getHeight();
            AnimUtil.animateViewValue(contentContainer, startHeight, 0, 200L);

            // 收起动画结束后隐藏内容
            Runnable expandHelper = () -> {
              contentContainer.setVisibility(View.GONE);
              recyclerView.setVisibility(View.GONE);
            };
            // Stored in the shared field so the next click can remove it before it fires.
            DeepThinkExpandController.expandHelper = expandHelper;

            // The 200 ms delay matches the collapse animation, so the views are hidden once the
            // height reaches 0.
            DeepThinkExpandController.mainHandler.postDelayed(expandHelper, 200L);
          }
          // Written after the UI work, so the next click reads the status this click produced.
          message.setDeepThinkUIExpandStatusEnum(newStatus);
        }
    }
