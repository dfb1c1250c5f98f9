// Stand-in for MSI's empty answer.
package com.meituan.msi.bean;

public class EmptyResponse {
}
