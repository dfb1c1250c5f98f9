// Stand-in for the KNB bridge result model TTCityInfo.
package com.dianping.titansmodel;

public class TTCityInfo extends TTResult {
}
