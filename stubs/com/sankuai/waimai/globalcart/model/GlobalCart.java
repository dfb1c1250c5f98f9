// Stands in for the waimai global cart model (the carts of all shops).
package com.sankuai.waimai.globalcart.model;

import java.io.Serializable;

public class GlobalCart implements Serializable {
    public static class Product implements Serializable {
    }
}
