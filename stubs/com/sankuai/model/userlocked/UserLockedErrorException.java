// Stand-in for the model SDK's error of a request refused because the account is locked.
package com.sankuai.model.userlocked;

public class UserLockedErrorException extends Exception {
    public UserLockedErrorException(String message) {
        super(message);
    }
}
