// Stands in for the set-password answer's cancel alert (filled by gson; no field is read here).
package com.meituan.android.pay.setpassword;

import java.io.Serializable;

public class CancelAlert implements Serializable {
}
