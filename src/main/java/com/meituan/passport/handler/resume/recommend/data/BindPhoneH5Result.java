/*
 * Data holder for a bind-phone result with a user; toString prints every field, and @Keep protects
 * the class from code shrinking.
 */
package com.meituan.passport.handler.resume.recommend.data;

import androidx.annotation.Keep;

import com.meituan.passport.pojo.User;

@Keep
public class BindPhoneH5Result {

    public String bindPhoneType;
    public User user;
    public String refreshUserState;


    @Override
    public String toString() {
        // String fields appear in single quotes, and a null field prints as null.
        return "BindPhoneH5Result{" +
                "bindPhoneType='" + bindPhoneType + '\'' +
                ", user=" + user +
                ", refreshUserState='" + refreshUserState + '\'' +
                '}';
    }


}
