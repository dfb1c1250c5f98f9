// Stand-in for the group platform's stored order record (a greenDAO entity); only its type is used here.
package com.sankuai.meituan.model.dao;

public class Order {
}
