/*
 * Empty interface that groups point annotations under IAnnotation.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

public interface IPointLayer extends IAnnotation {

}
