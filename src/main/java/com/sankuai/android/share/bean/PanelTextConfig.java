/*
 * Parcelable text settings for the share panel: title, subtitle, hint, content, a checked flag and
 * a sort order. All six fields go through the parcel in one fixed order. checked and sortOrder are
 * transient, which affects Java serialization only, so they still go through the parcel.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanelTextConfig implements Parcelable {
    public String title;
    public String subtitle;
    public String hint;
    public transient boolean checked;
    public String content;
    /**
     * The default 0 applies only to objects not read from a parcel; the Parcel constructor
     * overwrites it.
     */
    public transient int sortOrder = 0;

    public PanelTextConfig(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.hint = in.readString();
        // The flag is stored as one byte, and any nonzero byte reads back as true.
        this.checked = in.readByte() != 0;
        this.content = in.readString();
        this.sortOrder = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.hint);
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeString(this.content);
        dest.writeInt(this.sortOrder);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<PanelTextConfig> CREATOR = new Creator<PanelTextConfig>() {
        @Override
        public PanelTextConfig createFromParcel(Parcel source) {
            return new PanelTextConfig(source);
        }

        @Override
        public PanelTextConfig[] newArray(int size) {
            return new PanelTextConfig[size];
        }
    };
}
