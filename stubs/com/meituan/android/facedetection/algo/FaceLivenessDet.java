// Stand-in for the face liveness detection engine (native): holds no model here.
package com.meituan.android.facedetection.algo;

public class FaceLivenessDet {
}
