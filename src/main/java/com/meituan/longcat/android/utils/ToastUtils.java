/*
 * Shows a custom toast: an optional icon and up to four lines of white text on a rounded dark
 * background, placed 72 dp below the top. Calls made off the main thread are reposted to the main
 * looper, so all views are built and shown there. The shared currentToast is cancelled before each
 * new one, so only the latest message stays on screen.
 */
package com.meituan.longcat.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class ToastUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()); // 主线程handler
    public static Toast currentToast; // 当前展示的toast

    /**
     * Rounds dp times screen density; for example, at density 2.75, 16 dp is 44 px and 13 dp is
     * 35.75, which rounds to 36 px.
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale); // Math.round 四舍五入
    }

    /**
     * An icon id of 0 means no icon; any other id is resolved to a drawable before delegating.
     */
    public static void showText(Context context, String msg, @DrawableRes int icon, int duration) {
        Drawable drawable = icon == 0 ? null : ContextCompat.getDrawable(context, icon);
        showToast(context, msg, drawable, duration);
    }

    public static void showToast(Context context, String msg, Drawable icon, int duration) {

        // Null also counts as empty here, and the check runs before any thread switch, so nothing
        // is posted for blank text.
        if (TextUtils.isEmpty(msg)) { // 空字符串不显示
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) { // 当前处于非UI线程，需要切换到UI线程更新
            // Re-enters this same method on the main thread, where the else branch builds and
            // shows the toast.
            mainHandler.post(() -> showToast(context, msg, icon, duration));

        } else {
            Context applicationContext = context.getApplicationContext(); // 该方法避免内存泄漏
            // Cancelling first means rapid calls replace the visible toast instead of queueing one
            // after another.
            if (currentToast != null) { // 取消上一条Toast
                currentToast.cancel();
            }

            // A fresh Toast is built on every call; only its reference is kept in the shared field
            // for later cancelling.
            currentToast = new Toast(applicationContext);
            LinearLayout containerLayout = new LinearLayout(applicationContext);
            containerLayout.setOrientation(LinearLayout.HORIZONTAL);
            containerLayout.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
            int paddingHorizontal = dpToPx(applicationContext, 16f);
            int paddingVertical = dpToPx(applicationContext, 13f);
            containerLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical); // 内边距
            // 布局参数
            LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            containerLayout.setLayoutParams(containerLayoutParams);

            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#d9111111")); // 背景颜色
            background.setCornerRadius(dpToPx(applicationContext, 16f)); // 圆角
            containerLayout.setBackground(background);

            if (icon != null) { // icon不为空时才添加
                ImageView iconView = new ImageView(applicationContext);
                iconView.setImageDrawable(icon);
                iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // 设置布局参数
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                        dpToPx(applicationContext, 17f),
                        dpToPx(applicationContext, 17f)
                );
                imageLayoutParams.setMarginEnd(dpToPx(applicationContext, 8f)); // 右边距
                iconView.setLayoutParams(imageLayoutParams);

                containerLayout.addView(iconView);
            }

            TextView textView = new TextView(applicationContext);
            textView.setText(msg); // 设置文本
            textView.setTextColor(Color.WHITE); // 字体颜色
            // A plain float size is read as scaled pixels (sp), so the text follows the user's
            // font scale.
            textView.setTextSize(14f); // 字号
            textView.setMaxLines(4); // 最大行数
            textView.setEllipsize(TextUtils.TruncateAt.END); // 末尾省略
            containerLayout.addView(textView); // 添加到父容器

            currentToast.setView(containerLayout); // 设置 自定义view

            // Duration is passed straight to Toast, which expects Toast.LENGTH_SHORT or
            // Toast.LENGTH_LONG.
            currentToast.setDuration(duration); // 设置时长
            // 设置位置，顶部向下偏移72dp
            currentToast.setGravity(Gravity.TOP, 0, dpToPx(applicationContext, 72));

            currentToast.show(); // 显示
        }
    }
}
