/*
 * An image button for sending a message that shows one of three states: unavailable, available or
 * stop. updateType stores the state, and update swaps the icon and clickability to match. A tap on
 * the image reports the current state to the registered listener, which decides what to do. Until
 * updateType is first called, the icon comes from the inflated layout even though the stored state
 * is unavailable.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.longcat.android.R;

public class SendMsgImageView extends FrameLayout {
    private SendMsgBtnTypeEnum currentType = SendMsgBtnTypeEnum.SEND_UNAVAILABLE;
    private ImageView image;
    /**
     * Set through setSendBtnTypeChangeListener; the click handler calls it directly, so it has to
     * be set before the image becomes clickable.
     */
    private SendBtnTypeChangeListener changeListener;

    public SendMsgImageView(@NonNull Context context) {
        super(context);
        init(context,null,0);
    }

    public SendMsgImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public SendMsgImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.view_send_msg_image,this,true);

        image = findViewById(R.id.image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the state current at tap time; the view never changes its own state here,
                // only updateType does.
                changeListener.changed(currentType);
            }
        });
    }

    private void update(){
        switch (currentType){
            case SEND_UNAVAILABLE:
                image.setImageResource(R.drawable.icon_send_message_unavailable);
                // With clicks disabled in this state, the listener hears nothing from taps on the
                // unavailable icon.
                image.setClickable(false);
                break;
            case SEND_AVAILABLE:
                image.setImageResource(R.drawable.icon_send_message_available);
                image.setClickable(true);
                break;
            case STOP:
                image.setImageResource(R.drawable.icon_interrupt_chat);
                image.setClickable(true);
                break;
            default:
                break;

        }

    }

    /**
     * Stores the new state and refreshes the icon at once; the type must not be null, since
     * switching on a null enum throws.
     */
    public void updateType(SendMsgBtnTypeEnum type){
        currentType = type;
        update();
    }

    public SendMsgBtnTypeEnum getCurrentType() {
        return currentType;
    }

    public void setSendBtnTypeChangeListener(SendBtnTypeChangeListener registerListener){
        this.changeListener = registerListener;
    }

    /**
     * Receives the button state as it was at the moment of the tap.
     */
    public interface SendBtnTypeChangeListener {
        /**
         * 点击事件
         */
        void changed(SendMsgBtnTypeEnum type);
    }

    public enum SendMsgBtnTypeEnum{
        SEND_UNAVAILABLE,
        SEND_AVAILABLE,
        STOP//停止
    }
}
