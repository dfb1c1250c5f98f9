/*
 * Shows a send button whose drawable, clickability and accessibility text follow one of three
 * states, and reports the current state to a listener on each tap. updateType sets the state and
 * redraws, except while the image-upload flag is set: the state is then stored but not drawn until
 * the flag is cleared through the boolean overload.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.longcat.android.R;

/**
 * 自定义的有发送等状态的image view
 */
public class SendMsgImageView extends FrameLayout {

    private ImageView image;

    /**
     * Called with no null check on each tap, so it must be set before the image can be clicked.
     */
    private SendBtnTypeChangeListener changeListener;

    /**
     * 是否正在上传图片
     */
    private boolean imageUploading = false;

    /**
     * 类型
     */
    private SendMsgBtnTypeEnum currentType = SendMsgBtnTypeEnum.SEND_UNAVAILABLE;

    public enum SendMsgBtnTypeEnum {
        //不可发送
        SEND_UNAVAILABLE,

        //可发送
        SEND_AVAILABLE,

        //正在回复中，即可打断
        STOP
    }

    public interface SendBtnTypeChangeListener {

        void changed(SendMsgBtnTypeEnum currentType);
    }

    public SendMsgImageView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * No update() runs here, so until the first updateType call the image shows what the layout
     * defines, even though currentType starts as SEND_UNAVAILABLE.
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {


        LayoutInflater.from(context).inflate(R.layout.view_send_msg_image, this, true);

        image = findViewById(R.id.image);

        //点击
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports the state at tap time, so the listener can tell a send tap from a stop
                // tap.
                changeListener.changed(currentType);
            }
        });
    }

    /**
     * SEND_UNAVAILABLE alone makes the image non-clickable, so taps reach the listener only in the
     * other two states.
     */
    private void update() {
        switch (currentType) {

            //不可发送
            case SEND_UNAVAILABLE:

                image.setImageResource(R.drawable.icon_send_message_unavailable);

                image.setClickable(false);

                image.setContentDescription(getResources().getString(R.string.accessibility_cannot_send));
                break;

            //可发送
            case SEND_AVAILABLE:

                image.setImageResource(R.drawable.icon_send_message_available);

                image.setClickable(true);

                image.setContentDescription(getResources().getString(R.string.accessibility_send_msg));
                break;

            case STOP:

                image.setImageResource(R.drawable.icon_interrupt_chat);

                image.setClickable(true);

                image.setContentDescription(getResources().getString(R.string.accessibility_stop_chat));
                break;
        }
    }

    public void updateType(SendMsgBtnTypeEnum btnTypeEnum) {

        // Stored before the upload check, so a type set during an upload is the one shown when it
        // ends: updateType(true), then STOP, then updateType(false) draws STOP.
        this.currentType = btnTypeEnum;

        //正在上传图片
        if (imageUploading) return;

        //刷新
        update();
    }

    /**
     * 更新图片上传状态
     */
    public void updateType(boolean isUploading) {

        // Setting true leaves the image as last drawn; setting false redraws the stored type at
        // once.
        this.imageUploading = isUploading;

        updateType(currentType);
    }

    public SendMsgImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SendMsgImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public SendMsgBtnTypeEnum getCurrentType() {
        return currentType;
    }

    public void setSendBtnTypeChangeListener(SendBtnTypeChangeListener changeListener) {

        this.changeListener = changeListener;
    }
}
