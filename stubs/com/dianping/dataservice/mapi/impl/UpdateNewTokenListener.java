// Stands in for the mapi SDK's listener told when the server hands out a new token (no caller invokes it here).
package com.dianping.dataservice.mapi.impl;

public interface UpdateNewTokenListener {
}
