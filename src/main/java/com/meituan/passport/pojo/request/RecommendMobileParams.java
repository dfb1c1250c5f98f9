/*
 * Mobile login parameters that also carry a joint-login authorization ticket and can be sent
 * across a Parcel. writeToParcel writes the keyed, side and extra key/value lists and then the
 * ticket, but only when a ticket is set. The Parcel constructor reads them back in that same
 * order, so the two methods must change together. addFieldMap adds the ticket, a confirm flag sent
 * as "1" or "0", and a masked SIM mobile read from shared storage.
 */
package com.meituan.passport.pojo.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.pojo.KeyValue;
import com.meituan.passport.utils.LoganManager;

import java.util.ArrayList;
import java.util.Map;

public class RecommendMobileParams extends MobileParams implements Parcelable {

    public Param<String> loginAuthTicket;//联合登陆授权码
    /**
     * Defaults to false, so the no-argument and Parcel constructors send "0" as the confirm flag.
     */
    public boolean loginAuthConfirm = false;

    public RecommendMobileParams(boolean authConfirm) {
        super();
        loginAuthConfirm = authConfirm;
    }

    public RecommendMobileParams() {
        super();
    }

    /**
     * Reads the layout writeToParcel produces: keyedParams, sideParams, extraParams, then the
     * ticket string. Each list is an int count followed by that many key/value string pairs. For example, two keyed entries
     * read as 2, "k1", "v1", "k2", "v2".
     */
    public RecommendMobileParams(Parcel parcel) {
        super();
        int size = parcel.dataSize();
        // dataSize() is in bytes; an invalid object writes nothing, giving 0 bytes and leaving
        // every field unset, while any real write holds at least three int counts, which is 12
        // bytes.
        if (size > 3) {
            int dataSize = parcel.readInt();
            // A count of 0 leaves that list as the superclass set it instead of creating an empty
            // one.
            if (dataSize > 0) {
                keyedParams = new ArrayList<>(dataSize);
                for (int i = 0; i < dataSize; i++) {
                    String key = parcel.readString();
                    String value = parcel.readString();
                    KeyValue tmp = new KeyValue(key, new Param<>(value));
                    keyedParams.add(tmp);
                }
            }

            dataSize = parcel.readInt();
            if (dataSize > 0) {
                sideParams = new ArrayList<>(dataSize);
                for (int i = 0; i < dataSize; i++) {
                    String key = parcel.readString();
                    String value = parcel.readString();
                    KeyValue tmp = new KeyValue(key, new Param<>(value));
                    sideParams.add(tmp);
                }
            }

            dataSize = parcel.readInt();
            if (dataSize > 0) {
                extraParams = new ArrayList<>(dataSize);
                for (int i = 0; i < dataSize; i++) {
                    String key = parcel.readString();
                    String value = parcel.readString();
                    KeyValue tmp = new KeyValue(key, new Param<>(value));
                    extraParams.add(tmp);
                }
            }
            // The writer sends "" for a missing ticket value, so the rebuilt object always has a
            // non-null ticket Param and is valid.
            loginAuthTicket = new Param<>(parcel.readString());
        }
    }

    @Override
    public final void addFieldMap(Map<String, Object> map) {
        LoganManager.logTagged("com.meituan.passport.pojo.request.RecommendMobileParams.addFieldMap", "loginAuthConfirm = " + loginAuthConfirm,"");
        // loginAuthTicket is dereferenced here without a null check, so call this only when
        // isValid() is true.
        putIfNotNull(map, "login_auth_ticket", loginAuthTicket.getValue());
        if (loginAuthConfirm) {
            putIfNotNull(map, "login_auth_confirm", "1");
        } else {
            putIfNotNull(map, "login_auth_confirm", "0");
        }
        // The masked mobile comes from shared storage through the application context rather than
        // from this object, so its value can differ from one call to the next.
        String simMaskMobile = StorageUtil.getSharedValue(ContextSingleton.context, "Channel.Account.SIMMaskMobile");
        putIfNotNull(map, "sim_mask_mobile", simMaskMobile);
    }

    /**
     * 是否有授权码
     */
    @Override
    public final boolean isValid() {
        // Only the ticket Param is checked; a ticket whose value is null still counts as valid.
        return loginAuthTicket != null;
    }

    @Override
    public final void releaseSubParams() {
        // Guarded because the ticket may be unset when the object was built without a Parcel.
        if (loginAuthTicket != null) {
            loginAuthTicket.release();
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writing nothing keeps dataSize() at 0, which makes the reading constructor skip every
        // field.
        if (!isValid()) {
            return;
        }
        releaseParams();
        if (keyedParams != null) {
            dest.writeInt(keyedParams.size());
            for (KeyValue<Param<String>> keyValue : keyedParams) {
                dest.writeString(keyValue.key);
                dest.writeString(keyValue.value.getValue());
            }
        } else {
            // A missing list is written as count 0 so the reader's next readInt still lines up.
            dest.writeInt(0);
        }

        if (sideParams != null) {
            dest.writeInt(sideParams.size());
            for (KeyValue<Param<String>> keyValue : sideParams) {
                dest.writeString(keyValue.key);
                dest.writeString(keyValue.value.getValue());
            }
        } else {
            dest.writeInt(0);
        }
        if (extraParams != null) {
            dest.writeInt(extraParams.size());
            for (KeyValue<Param<String>> keyValue : extraParams) {
                dest.writeString(keyValue.key);
                dest.writeString(keyValue.value.getValue());
            }
        } else {
            dest.writeInt(0);
        }
        // Writing "" keeps the string slot in place so the layout always ends with exactly one
        // string.
        if (loginAuthTicket != null && loginAuthTicket.getValue() != null) {
            dest.writeString(loginAuthTicket.getValue());
        } else {
            dest.writeString("");
        }
    }

    /**
     * Hands each Parcel straight to the Parcel constructor, so the layout rules above apply to
     * every rebuilt object.
     */
    public static final Parcelable.Creator<RecommendMobileParams> CREATOR = new Parcelable.Creator<RecommendMobileParams>() {
        @Override
        public RecommendMobileParams createFromParcel(Parcel source) {
            return new RecommendMobileParams(source);
        }

        @Override
        public RecommendMobileParams[] newArray(int size) {
            return new RecommendMobileParams[size];
        }
    };
}
