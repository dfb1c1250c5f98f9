// Stand-in for the KNB bridge request model GetFingerprintTitans.
package com.dianping.titansmodel.apimodel;

public class GetFingerprintTitans {
}
