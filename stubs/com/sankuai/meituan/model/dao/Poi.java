// Stand-in for the group platform's stored place (POI) record (a greenDAO entity); only its type is used here.
package com.sankuai.meituan.model.dao;

public class Poi {
}
