// Stands in for the pay router bus's message: a trace id and a parcelable content.
package com.meituan.android.payrouter.utils.bus;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    private final String trace;
    private final Parcelable content;

    public Message(String trace, Parcelable content) {
        this.trace = trace;
        this.content = content;
    }

    protected Message(Parcel in) {
        trace = in.readString();
        content = in.readParcelable(getClass().getClassLoader());
    }

    public static Message make(String trace, Parcelable content) {
        return new Message(trace, content);
    }

    public static Message create(String trace, Parcelable content) {
        return new Message(trace, content);
    }

    public String trace() {
        return trace;
    }

    public Parcelable getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trace);
        dest.writeParcelable(content, flags);
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
