// Stands in for the legacy locate SDK's reverse-geocoding answer (its callers only pass it along).
package com.meituan.android.common.locate;

public class AddressResult {
}
