/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.msi;

public class ContainerHornConfig {

}
