// Stands in for Honor push SDK's data message: field b holds the message body.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    public String b;
}
