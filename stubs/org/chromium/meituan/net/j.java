// Stands in for Cronet's engine builder.
package org.chromium.meituan.net;

public abstract class j {
}
