// Stands in for the IM SDK's connection manager to the maker's IM server: none is made here.
package com.sankuai.xm.login.manager;

public class ConnectionManager {
}
