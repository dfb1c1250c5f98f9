/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.meituan.msi.location;

public class CityInfo {
}
