/*
 * Carries one public, mutable download URL string that starts as null.
 */
package com.meituan.android.pay.model.CFCAModel;

public class CertificationDownloadInfo {

    public String downloadUrl;
}
