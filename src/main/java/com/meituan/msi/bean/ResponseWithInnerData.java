/*
 * Pairs response data of type T with a raw HashMap of inner data.
 */
package com.meituan.msi.bean;

import java.util.HashMap;

public class ResponseWithInnerData<T> {

    public HashMap innerData;

    public T data;
}
