// Stand-in for MRN's MSI request of bundle pre-download by bundle names (read by Gson).
package com.meituan.android.mrn.module.msi.api.predownload;

import java.util.List;

public class PreDownloadBundleNameParam {
    public List<String> bundleNames;
}
