/*
 * Callback contract for the operator login token request: onSuccess delivers a result bean, onFail
 * an error code and message.
 */
package com.meituan.passport.interfaces;

public interface UMCLoginCallback {
    void onSuccess(UMCLoginResultBean umcLoginResultBean);

    void onFail(int errorCode, String message);

    class UMCLoginResultBean {
        //用户token
        public String accessToken;
        //用于标识用户唯一id，用户名
        public String uniqueId;
        public String userName;

        public String extraInfo;
        public String operatorToken;
        public String authType;
        public String authDescription;

        /**
         * Prints only uniqueId and accessToken; the other fields, such as userName and
         * operatorToken, are left out.
         */
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("UMCLoginResultBean{uniqueId='");
            sb.append(uniqueId).append('\'').append(", accessToken='");
            return sb.append(accessToken).append('\'').append('}').toString();
        }
    }
}
