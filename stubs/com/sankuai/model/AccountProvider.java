// Stands in for the model library's view of the signed-in account: token and user id.
package com.sankuai.model;

public interface AccountProvider {
    String getToken();

    long getUserId();
}
