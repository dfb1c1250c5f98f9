// Stands in for the pay common retain-dialog info the pay server sends with a pay page (filled by gson).
package com.meituan.android.paycommon.lib;

import java.io.Serializable;

public class DetainmentDialogInfo implements Serializable {
}
