// Stand-in for the global cart record and its product lines (no member is called by the project's code).
package com.sankuai.waimai.globalcart.model;

public class GlobalCart {
    public static class Product {
    }
}
