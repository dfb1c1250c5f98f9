// Stand-in for the KNB bridge result model TTBind.
package com.dianping.titansmodel;

public class TTBind extends TTResult {
}
