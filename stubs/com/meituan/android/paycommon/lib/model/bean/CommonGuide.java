// Stands in for the pay common guide (a prompt with its texts) from the pay server's answer (filled by gson).
package com.meituan.android.paycommon.lib.model.bean;

import java.io.Serializable;

public class CommonGuide implements Serializable {
}
