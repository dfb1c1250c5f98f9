// Stand-in for MRN's MSI request of bundle pre-download by tags (read by Gson).
package com.meituan.android.mrn.module.msi.api.predownload;

import java.util.List;

public class PreDownloadTagParam {
    public List<String> tags;
}
