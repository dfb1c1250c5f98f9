// Stand-in for the KNB bridge request model PayTitans.
package com.dianping.titansmodel.apimodel;

public class PayTitans {
}
