/*
 * Parcelable router outcome holding an int code, a message, an optional result Intent and an
 * extras Bundle. The code is sorted into ranges: exactly 200 is success, 400 to 499 is a cancel,
 * 500 and above is a failure, and everything else, such as 0 or 302, is an error. toReport renders
 * it as a map, and toString renders it as JSON.
 */
package com.meituan.android.payrouter.remake.result;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.MapUtils;

import java.util.Map;

@Keep public class RouterResult implements Parcelable
{
    /* Data. */
    public static final String DATA_EXTRA_JSON = "router_extra_json";

    public static RouterResult newResult(int code, String message, Intent data)
    {
        RouterResult result = new RouterResult();
        result.code = code;
        result.message = message;
        result.data = data;
        return result;
    }

    public static RouterResult newResult(int code, String message)
    {
        return newResult(code, message, null);
    }

    private int code;

    private String message;

    private Intent data;

    private Bundle extras;

    public RouterResult() {}

    public boolean isSuccess()
    {
        return this.code == 200;
    }

    public boolean isFail()
    {
        return this.code >= 500;
    }

    public boolean isCancel()
    {
        return this.code >= 400 && this.code < 500;
    }

    public boolean isError()
    {
        // Error is the fallback for codes that no other range claims; for example, 201 and 399 are
        // errors, while 450 is a cancel.
        return !(isSuccess() || isFail() || isCancel());
    }

    public void setExtras(Bundle extras)
    {
        this.extras = extras;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public Intent getData()
    {
        return data;
    }

    public Bundle getExtras()
    {
        return this.extras;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Map<String, Object> toReport()
    {
        // Only the result Intent's extras are reported, not its action or URI. Missing data or
        // missing extras are replaced by placeholder strings, so these two keys never map to null.
        String data = this.data != null ? String.valueOf(this.data.getExtras()) : "<Empty Data>";
        String extra = this.extras != null ? String.valueOf(this.extras) : "Empty Extras";

        MapUtils.MapBuilder<Object> builder = new MapUtils.MapBuilder<>();
        builder.add("code", code);
        builder.add("message", message);
        builder.add("data", data);
        builder.add("extras", extra);

        return builder.map;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeParcelable(this.data, flags);
        // The Parcel constructor reads code, message, Intent and Bundle back in exactly this
        // order, so a change here must be matched there.
        dest.writeBundle(this.extras);
    }

    public RouterResult(Parcel in)
    {
        this.code = in.readInt();
        this.message = in.readString();
        this.data = in.readParcelable(Intent.class.getClassLoader());
        this.extras = in.readBundle(Bundle.class.getClassLoader());
    }

    public static final Creator<RouterResult> CREATOR = new Creator<RouterResult>()
    {
        @Override
        public RouterResult createFromParcel(Parcel source)
        {
            return new RouterResult(source);
        }

        @Override
        public RouterResult[] newArray(int size)
        {
            return new RouterResult[size];
        }
    };

    @Override
    @NonNull
    public String toString()
    {
        // Serializes the object's fields, including the Intent and Bundle, to JSON through the
        // shared Gson provider.
        return GsonProvider.getInstance().toJson(this);
    }
}
