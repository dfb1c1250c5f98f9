/*
 * Empty class with no fields or methods, holding no data or behavior.
 */
package com.dianping.picassocache;

public class PicassoJsModel {
}
