/*
 * Empty Serializable base, so subclasses become serializable without declaring it.
 */
package com.meituan.longcat.android.net.models.base;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
