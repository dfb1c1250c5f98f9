// Stand-in for the KNB bridge request model BindTitans.
package com.dianping.titansmodel.apimodel;

public class BindTitans {
}
