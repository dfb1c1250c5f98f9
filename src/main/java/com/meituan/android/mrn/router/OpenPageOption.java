/*
 * Options for opening a page, filled in by Gson, with the JSON key "extraArgs" mapped to
 * extraParams through MapTypeAdapter. toString prints every field.
 */
package com.meituan.android.mrn.router;

import androidx.annotation.Keep;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.mrn.utils.collection.MapTypeAdapter;

import java.util.Map;

/**
 * Kept through code shrinking so Gson can still find the class and its fields by reflection.
 */
@Keep
public class OpenPageOption {

    public static final int DEFAULT_REQUEST_CODE = 1;

    public String action;

    public String category;

    public String className;

    public String packageName;

    public String type;

    /**
     * Gson builds the object with the implicit no-argument constructor, so keys absent from the
     * JSON keep these initial values. The request code stays 1, and isForResult, limitToPackage
     * and checkEncode stay true.
     */
    public int requestCode = DEFAULT_REQUEST_CODE;

    public boolean isPresent = false;

    public boolean isForResult = true;

    public boolean limitToPackage = true;

    @JsonAdapter(MapTypeAdapter.class)
    @SerializedName("extraArgs")
    public Map<String, Object> extraParams;

    public boolean checkEncode = true;

    public boolean overridePendingTransition = false;

    public String enterAnim;

    public String exitAnim;

    public boolean isTransparent;

    public boolean hideLoading;

    @Override
    public String toString() {
        return "OpenPageOption{" +
                "action='" + action + '\'' +
                ", category='" + category + '\'' +
                ", className='" + className + '\'' +
                ", packageName='" + packageName + '\'' +
                ", type='" + type + '\'' +
                ", requestCode=" + requestCode +
                ", isPresent=" + isPresent +
                ", isForResult=" + isForResult +
                ", limitToPackage=" + limitToPackage +
                ", extraParams=" + extraParams +
                ", checkEncode=" + checkEncode +
                ", overridePendingTransition=" + overridePendingTransition +
                ", enterAnim='" + enterAnim + '\'' +
                ", exitAnim='" + exitAnim + '\'' +
                ", isTransparent=" + isTransparent +
                ", hideLoading=" + hideLoading +
                '}';
    }
}
