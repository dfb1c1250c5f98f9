// Stand-in for the KNB bridge result model TTFingerprint.
package com.dianping.titansmodel;

public class TTFingerprint extends TTResult {
}
