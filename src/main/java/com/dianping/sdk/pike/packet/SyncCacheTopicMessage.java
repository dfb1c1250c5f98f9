/*
 * Carries one cached sync entry of offset, key name and content bytes, both as JSON and as an
 * Android Parcel. Writing and reading must use the same field order: offset, then key, then
 * content.
 */
package com.dianping.sdk.pike.packet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

@Keep
public class SyncCacheTopicMessage implements Parcelable {

    @Expose
    @SerializedName("o")
    public int offset;

    @Expose
    @SerializedName("k")
    public String keyName;

    @Expose
    @SerializedName("c")
    public byte[] content;

    /**
     * Rebuilds a message by reading the int, the string and the byte array in the order
     * writeToParcel wrote them; reordering either side would corrupt every later field.
     */
    public static final Creator<SyncCacheTopicMessage> CREATOR = new Creator<SyncCacheTopicMessage>() {
        @Override
        public SyncCacheTopicMessage createFromParcel(Parcel in) {
            SyncCacheTopicMessage msg = new SyncCacheTopicMessage();
            msg.offset = in.readInt();
            msg.keyName = in.readString();
            // A null array written by writeByteArray comes back as null here.
            msg.content = in.createByteArray();
            return msg;
        }

        @Override
        public SyncCacheTopicMessage[] newArray(int size) {
            return new SyncCacheTopicMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offset);
        dest.writeString(keyName);
        dest.writeByteArray(content);
    }

    @Override
    public String toString() {
        return "SyncCacheTopicMessage{" +
                "offset=" + offset +
                ", keyName='" + keyName + '\'' +
                ", content=" + Arrays.toString(content) +
                '}';
    }
}
