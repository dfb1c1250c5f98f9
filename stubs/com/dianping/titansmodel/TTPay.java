// Stand-in for the KNB bridge result model TTPay.
package com.dianping.titansmodel;

public class TTPay extends TTResult {
}
