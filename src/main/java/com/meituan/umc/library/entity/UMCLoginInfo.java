/*
 * Holds login output. The Cmcc and Chinatele managers fill accessToken and uniqueId, and Cucc
 * fills accessToken, extraToken and extraInfo. toString prints only accessToken and uniqueId.
 */
package com.meituan.umc.library.entity;

public class UMCLoginInfo {
    public String accessToken;
    public String uniqueId;
    public String extraToken;
    public String extraInfo;
    public String operatorToken;
    public String authType;
    public String authDescription;

    @Override
    public final String toString() {
        return "UMCLoginInfo{" +
            "accessToken='" + accessToken + '\'' +
            ", uniqueId='" + uniqueId + '\'' +
            '}';
    }
}
