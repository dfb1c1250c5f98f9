/*
 * Supplies the license URL and key that an engine implementation reads.
 */
package com.sankuai.meituan.mtlive.core;

public interface ILiveLicenseProvider {
    String getLicenseUrl();

    String getLicenseKey();
}
