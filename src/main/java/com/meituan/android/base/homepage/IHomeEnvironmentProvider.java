/*
 * Exposes a view style flag and its string value for the home page.
 */
package com.meituan.android.base.homepage;

public interface IHomeEnvironmentProvider {

    boolean isNewViewStyle();

    String getNewViewStyle();
}
