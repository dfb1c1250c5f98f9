// Stand-in for the KNB bridge request model UploadPhotoTitans.
package com.dianping.titansmodel.apimodel;

public class UploadPhotoTitans {
}
