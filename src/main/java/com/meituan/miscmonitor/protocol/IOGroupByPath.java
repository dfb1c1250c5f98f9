/*
 * Data holder for one file path's I/O events, serialized to JSON by Gson under the keys given in
 * @SerializedName; toString returns that JSON, or an empty string if serialization throws.
 */
package com.meituan.miscmonitor.protocol;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class IOGroupByPath {

    @SerializedName("file")
    public String path;
    @SerializedName("type")
    public IOTypeEnum ioType;
    /**
     * Stored as the caller gives it; nothing here checks it against the size of elements.
     */
    @SerializedName("count")
    public int ioCnt;
    @SerializedName("elements")
    public ArrayList<IOMeta> elements;

    public IOGroupByPath(String path, IOTypeEnum ioType, int ioCnt, ArrayList<IOMeta> elements) {
        this.path = path;
        this.ioType = ioType;
        this.ioCnt = ioCnt;
        this.elements = elements;
    }

    public IOGroupByPath() {
    }

    @Override
    @NonNull
    public String toString() {
        try {
            return new Gson().toJson(this);
        } catch (Throwable ignore) {
        }
        return "";
    }
}
