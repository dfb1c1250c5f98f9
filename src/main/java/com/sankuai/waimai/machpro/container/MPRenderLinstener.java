/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.sankuai.waimai.machpro.container;

public class MPRenderLinstener {
}
