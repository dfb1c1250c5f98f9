/*
 * Declares an empty model class with no fields or methods.
 */
package com.meituan.android.common.locate.fusionlocation.model;

public class LocationModel {
}
