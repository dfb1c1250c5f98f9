/*
 * An empty class marked Serializable, so Java serialization accepts its instances.
 */
package com.meituan.android.common.fingerprint.info;

import java.io.Serializable;

public class HashInfo implements Serializable {
}
