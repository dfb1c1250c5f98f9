/*
 * Holds TransformData, a plain holder of two string and two long fields, marked @Keep so
 * build-time code shrinking leaves it and its members in place.
 */
package com.sankuai.waimai.foundation.utils;

import androidx.annotation.Keep;

public class LocationUtils {

    @Keep
    public static class TransformData {
        public String jf;
        public String wf;
        public long ji;
        public long wi;

        @Override
        public String toString() {
            // Lists ji before jf and wi before wf, quoting only the string fields.
            final StringBuilder sb = new StringBuilder("TransformData{");
            sb.append("ji=").append(ji);
            sb.append(", jf='").append(jf).append('\'');
            sb.append(", wi=").append(wi);
            sb.append(", wf='").append(wf).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
