// Stand-in for MSI's file hash answer.
package com.meituan.msi.api.file;

public class GetHashResponse {
    public String hash;
}
