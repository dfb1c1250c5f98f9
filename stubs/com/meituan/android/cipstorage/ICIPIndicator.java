// Stands in for the CIPStorage SDK's host hook ICIPIndicator (handed in through CIPSEnvironment; nothing here calls it).
package com.meituan.android.cipstorage;

public interface ICIPIndicator {
}
