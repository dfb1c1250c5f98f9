// Stands in for the pay desk's credit-limit guide from the pay server's answer (filled by gson).
package com.meituan.android.pay.desk.component.bean.precomponent;

import java.io.Serializable;

public class AdjustCreditGuide implements Serializable {
}
