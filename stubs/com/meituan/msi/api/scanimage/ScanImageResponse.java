// Stand-in for MSI's scanCodeWithImage result.
package com.meituan.msi.api.scanimage;

import java.util.List;


public class ScanImageResponse {
    public List<Item> result;

    public static class Item {
        public String result;
        public String scanType;
    }
}
