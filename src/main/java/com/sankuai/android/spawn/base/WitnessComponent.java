/*
 * Empty class with no fields or methods.
 */
package com.sankuai.android.spawn.base;

public class WitnessComponent {
}
