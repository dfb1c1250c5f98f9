/*
 * Plain holder pairing a sign URL with sign text; both start as null.
 */
package com.meituan.android.pay.model.CFCAModel;

public class CertificationSignInfo {

    public String signUrl;

    public String signText;
}
