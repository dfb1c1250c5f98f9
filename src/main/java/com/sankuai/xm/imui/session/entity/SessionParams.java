/*
 * Carries per-session chat UI settings as public mutable fields with defaults, and passes them
 * between Android components as a Parcelable. getSessionParams looks up the SessionContext for a
 * Context and returns its instance, or a new default one when there is none. getMsgTypesByFlag
 * combines msgSwitchFlags with IMKitMessageUtils.SWITCH_MSG_TYPES to list the message types whose
 * switch has a given bit set. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order and with the same types.
 */
package com.sankuai.xm.imui.session.entity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.sankuai.xm.imui.common.util.IMKitMessageUtils;
import com.sankuai.xm.imui.session.SessionContext;

import java.util.Arrays;

public class SessionParams implements Parcelable {

    /**
     * Zero-length array returned for every empty result of getMsgTypesByFlag, so no new array is
     * built for those calls.
     */
    public static final int[] EMPTY = new int[0];
    /**
     * 是否启用消息已读状态
     */
    public boolean enableMsgReadStatus = true;
    /**
     * 是否显示对方的消息状态
     */
    public boolean showOppositeStatus = true;

    /**
     * 消息查询类型
     */
    public int msgQueryType = 1;

    /**
     * 消息起始时间戳
     */
    public long msgStartStamp;

    /**
     * 消息结束时间戳
     */
    public long msgEndStamp;

    /**
     * 单位为毫秒，默认为10分钟
     */
    public long cancelTimeSlot = 10 * 60 * 1000;


    /**
     * 是否允许管理员撤销
     */
    public boolean enableMsgAdminCancel = false;

    /**
     * 管理员撤回时间限制，默认为一周
     */
    public long adminCancelTimeSlot = 7 * 24 * 3600 * 1000;


    /**
     * 最长录音时长，默认为0
     */
    public int maxRecordDuration = 0;

    /**
     * 支持的消息类型
     */
    public int[] supportMsgTypeArr = new int[0];

    /**
     * 未读消息控件处理方式
     */
    public int unreadWidgetOp = 4;

    /**
     * 是否自动查询远端历史消息
     */
    public boolean autoQueryRemoteHistoryMsg = true;

    /**
     * 输入框草稿的逻辑是否保存
     */
    public boolean inputDraftEnable = true;

    /**
     * UI 注解标识
     */
    public int uiAnnotationIdentify = -1;

    /**
     * 长按保存菜单支持的消息类型
     */
    public int[] saveMenuSupportMsgTypeArr = new int[0];

    /**
     * 表情包 id 的选择
     */
    public String[] emotionPackageIds;

    /**
     * 定制的 widget
     */
    public String[] customWidgets;


    /**
     * 消息气泡长按菜单功能开关，默认全部关闭
     */
    public int[] msgSwitchFlags = new int[10];

    /**
     * 是否启用语音转文字
     */
    public boolean enableVoiceInput = false;

    /**
     * 是否启用群快捷回复
     */
    public boolean enableQuickReply = false;

    /**
     * 文本折叠比例
     */
    public float textFoldRatio = 0f;

    /**
     * 是否支持消息撤回
     */
    public boolean enableCancelMsg = true;

    /**
     * 是否支持消息已读并上报
     */
    public boolean enableReadReceipt = false;

    /**
     * 最小消息时间戳
     */
    public int minMsgStamp = Integer.MIN_VALUE;

    /**
     * 文本过长时是否折叠
     */
    public boolean textFoldForTooLong = false;

    /**
     * 为了扩展使用
     */
    public Bundle extraParam = new Bundle();

    /**
     * Leaves every field at its declared default, e.g. cancelTimeSlot 600000 ms and
     * adminCancelTimeSlot 7*24*3600*1000 = 604800000 ms, which still fits in int arithmetic before
     * widening to long.
     */
    public SessionParams() {
    }

    /**
     * Returns the SessionContext's own instance rather than a copy, so a caller's changes affect
     * that session; with no SessionContext a new default instance is returned, which no session
     * sees.
     */
    @NonNull
    public static SessionParams getSessionParams(Context context) {
        SessionContext sessionContext = SessionContext.from(context);
        if (sessionContext != null) {
            SessionParams sessionParams = sessionContext.sessionParams;
            return sessionParams;
        }
        return new SessionParams();
    }

    /**
     * 返回开关中包含指定标志位、且在过滤列表中（若有）的消息类型
     */
    public final int[] getMsgTypesByFlag(int msgSwitchFlag, int[] filterMsgTypes) {

        // Ten slots because the loop checks at most ten switch types; the array is trimmed to
        // typeCount at the end.
        int[] resultMsgTypes = new int[10];

        // With no switch flags nothing can match, so the empty result is returned at once.
        if (msgSwitchFlags == null || msgSwitchFlags.length == 0) {
            return EMPTY;
        }

        int typeCount = 0;
        // For each of the first ten switch types, the binary search finds that type's slot in
        // SWITCH_MSG_TYPES, which relies on that array being sorted ascending, and the slot picks
        // the matching entry of msgSwitchFlags.
        for (int i = 0; i < 10; i++) {
            int targetMsgType = IMKitMessageUtils.SWITCH_MSG_TYPES[i];
            int index = Arrays.binarySearch(IMKitMessageUtils.SWITCH_MSG_TYPES, targetMsgType);
            if (index >= 0) {
                // A null filter accepts every type; otherwise filterMsgTypes must be sorted
                // ascending for binarySearch to find its members.
                if (filterMsgTypes == null || Arrays.binarySearch(filterMsgTypes, targetMsgType) >= 0) {
                    // Bitwise test, e.g. msgSwitchFlags[index] = 3 and msgSwitchFlag = 2 gives 3 &
                    // 2 = 2, so the type is kept; with msgSwitchFlag = 4 it gives 0 and the type
                    // is skipped.
                    if ((msgSwitchFlags[index] & msgSwitchFlag) != 0) {
                        resultMsgTypes[typeCount] = targetMsgType;
                        typeCount++;
                    }
                }
            }
        }
        if (typeCount == 0) {
            return EMPTY;
        }
        // Returns only the filled prefix, e.g. two matches give an array of length 2.
        return Arrays.copyOf(resultMsgTypes, typeCount);
    }

    @Override
    public final String toString() {
        // Printed names carry an m prefix the fields lack, and enableVoiceInput, enableQuickReply,
        // textFoldRatio, enableCancelMsg, enableReadReceipt and minMsgStamp are not printed.
        return "SessionParams{" +
                "mEnableMsgReadStatus=" + enableMsgReadStatus +
                ", mShowOppositeStatus=" + showOppositeStatus +
                ", mMsgQueryType=" + msgQueryType +
                ", mMsgStartStamp=" + msgStartStamp +
                ", mMsgEndStamp=" + msgEndStamp +
                ", mCancelTimeSlot=" + cancelTimeSlot +
                ", mEnableMsgAdminCancel=" + enableMsgAdminCancel +
                ", mAdminCancelTimeSlot=" + adminCancelTimeSlot +
                ", mMaxRecordDuration=" + maxRecordDuration +
                ", mInputDraftEnable=" + inputDraftEnable +
                ", mSupportMsgTypeArr=" + Arrays.toString(supportMsgTypeArr) +
                ", mUnreadWidgetOp=" + unreadWidgetOp +
                ", mAutoQueryRemoteHistoryMsg=" + autoQueryRemoteHistoryMsg +
                ", mUIAnnotationIdentify=" + uiAnnotationIdentify +
                ", mSaveMenuSupportMsgTypeArr=" + Arrays.toString(saveMenuSupportMsgTypeArr) +
                ", mEmotionPackageIds=" + Arrays.toString(emotionPackageIds) +
                ", mCustomWidgets=" + Arrays.toString(customWidgets) +
                ", mMsgSwitchFlags=" + Arrays.toString(msgSwitchFlags) +
                ", mTextFoldForTooLong=" + textFoldForTooLong +
                ", mExtraParam=" + extraParam +
                '}';
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 or 0, and any non-zero byte reads back as true; this
        // sequence is the wire format, so a new field must be added at the same position here and
        // in SessionParams(Parcel).
        dest.writeByte(this.enableMsgReadStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showOppositeStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.msgQueryType);
        dest.writeLong(this.msgStartStamp);
        dest.writeLong(this.msgEndStamp);
        dest.writeLong(this.cancelTimeSlot);
        dest.writeByte(this.enableMsgAdminCancel ? (byte) 1 : (byte) 0);
        dest.writeLong(this.adminCancelTimeSlot);
        dest.writeInt(this.maxRecordDuration);
        // writeIntArray writes the length before the elements and accepts null, which
        // createIntArray turns back into null.
        dest.writeIntArray(this.supportMsgTypeArr);
        dest.writeInt(this.unreadWidgetOp);
        dest.writeByte(this.autoQueryRemoteHistoryMsg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inputDraftEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.uiAnnotationIdentify);
        dest.writeIntArray(this.saveMenuSupportMsgTypeArr);
        // emotionPackageIds and customWidgets have no default and may be null, and the
        // string-array calls carry null through unchanged.
        dest.writeStringArray(this.emotionPackageIds);
        dest.writeStringArray(this.customWidgets);
        dest.writeIntArray(this.msgSwitchFlags);
        dest.writeByte(this.enableVoiceInput ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableQuickReply ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.textFoldRatio);
        dest.writeByte(this.enableCancelMsg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableReadReceipt ? (byte) 1 : (byte) 0);
        dest.writeInt(this.minMsgStamp);
        dest.writeByte(this.textFoldForTooLong ? (byte) 1 : (byte) 0);
        dest.writeBundle(this.extraParam);
    }

    /**
     * Rebuilds an instance by reading the fields in the order writeToParcel wrote them; any
     * mismatch shifts every later read. The declared initializers run first and are then
     * overwritten.
     */
    public SessionParams(Parcel in) {
        this.enableMsgReadStatus = in.readByte() != 0;
        this.showOppositeStatus = in.readByte() != 0;
        this.msgQueryType = in.readInt();
        this.msgStartStamp = in.readLong();
        this.msgEndStamp = in.readLong();
        this.cancelTimeSlot = in.readLong();
        this.enableMsgAdminCancel = in.readByte() != 0;
        this.adminCancelTimeSlot = in.readLong();
        this.maxRecordDuration = in.readInt();
        this.supportMsgTypeArr = in.createIntArray();
        this.unreadWidgetOp = in.readInt();
        this.autoQueryRemoteHistoryMsg = in.readByte() != 0;
        this.inputDraftEnable = in.readByte() != 0;
        this.uiAnnotationIdentify = in.readInt();
        this.saveMenuSupportMsgTypeArr = in.createIntArray();
        this.emotionPackageIds = in.createStringArray();
        this.customWidgets = in.createStringArray();
        this.msgSwitchFlags = in.createIntArray();
        this.enableVoiceInput = in.readByte() != 0;
        this.enableQuickReply = in.readByte() != 0;
        this.textFoldRatio = in.readFloat();
        this.enableCancelMsg = in.readByte() != 0;
        this.enableReadReceipt = in.readByte() != 0;
        this.minMsgStamp = in.readInt();
        this.textFoldForTooLong = in.readByte() != 0;
        // The bundle is read with SessionParams' class loader so that Parcelable values stored in
        // it can be resolved.
        this.extraParam = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Required by the Parcelable contract; Android calls createFromParcel when it unpacks a
     * SessionParams from a Parcel.
     */
    public static final Creator<SessionParams> CREATOR = new Creator<SessionParams>() {
        @Override
        public SessionParams createFromParcel(Parcel source) {
            return new SessionParams(source);
        }

        @Override
        public SessionParams[] newArray(int size) {
            return new SessionParams[size];
        }
    };
}
