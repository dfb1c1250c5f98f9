// Stand-in for the crash-capture SDK's (Snare) settings: the crash reporter hands an empty config.
package com.meituan.snare;

public class SnareConfig {
}
