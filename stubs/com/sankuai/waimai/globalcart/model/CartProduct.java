// Stand-in for one product line of a shop's global cart (no member is called by the project's code).
package com.sankuai.waimai.globalcart.model;

public class CartProduct {
}
