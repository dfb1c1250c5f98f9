/*
 * Serializable JSON bean grouping image entries under one folder name; the list is final, so
 * callers fill it rather than replace it.
 */
package com.meituan.android.identifycardrecognizer.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.ArrayList;

@JsonBean
public class PhotoFolder implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public final ArrayList<String> images = new ArrayList<>();

}
