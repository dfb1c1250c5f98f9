// Stands in for the waimai global cart's product entry of one shop's cart.
package com.sankuai.waimai.globalcart.model;

import java.io.Serializable;

public class CartProduct implements Serializable {
}
