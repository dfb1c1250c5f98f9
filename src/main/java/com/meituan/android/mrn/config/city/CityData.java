/*
 * Empty class with no fields or methods; ICityControl.getCity returns it.
 */
package com.meituan.android.mrn.config.city;

public class CityData
{
}
