// Stands in for Phoenix's CDN recovery entry (read with Gson from the Phoenix config): which hosts to swap for which, on which failure codes.
package com.meituan.phoenix.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PhoenixData {
    /** The hosts this entry covers and the key it is stored under. */
    public static class CDNMatchItem {
        @SerializedName("phoenix_key")
        public String phoenixKey;
        @SerializedName("match")
        public List<String> match = new ArrayList<>();
        @SerializedName("replace_list")
        public List<CDNReplaceItem> replaceList = new ArrayList<>();
    }

    /** A replacement host and how many times to try it. */
    public static class CDNReplaceItem {
        @SerializedName("host")
        public String host;
        @SerializedName("try_count")
        public int tryCount = 1;
    }

    @SerializedName("city_id")
    public String cityId = "-1";
    @SerializedName("error_code_list")
    public List<String> errorCodeList = new ArrayList<>();
    @SerializedName("match_list")
    public List<CDNMatchItem> matchList = new ArrayList<>();
}
