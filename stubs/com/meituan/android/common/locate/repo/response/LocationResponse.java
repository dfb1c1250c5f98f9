// Stands in for the legacy locate SDK's locate-server response holder (server of the maker): nothing received yet.
package com.meituan.android.common.locate.repo.response;

public class LocationResponse {
}
