/*
 * Empty type used as the success payload in DownloadManagerCore.Callback.onSuccess.
 */
package com.sankuai.statictunnel.download;

public class TempDownloadData {
}
