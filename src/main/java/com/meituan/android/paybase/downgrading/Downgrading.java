/*
 * An empty serializable type marked for JSON binding, with no fields beyond its serialization
 * version.
 */
package com.meituan.android.paybase.downgrading;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class Downgrading implements Serializable {

    private static final long serialVersionUID = -3098738637616708612L;

}
