/*
 * Has no fields; toString always returns fixed text with an empty key, biz and params and debug
 * set to false.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

public class CloudControlParams {

    @Override
    public final String toString() {
        return "CloudControlParams{key='', biz='', dynamicParams='', debug=false}";
    }
}
