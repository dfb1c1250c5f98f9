// Stands in for the mapi SDK's listener told when a response says unauthorized (no caller invokes it here).
package com.dianping.dataservice.mapi.impl;

public interface ResponseUnauthorizedListener {
}
