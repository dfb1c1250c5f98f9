// Stand-in for the KNB bridge result model TTUploadPhoto.
package com.dianping.titansmodel;

public class TTUploadPhoto extends TTResult {
}
