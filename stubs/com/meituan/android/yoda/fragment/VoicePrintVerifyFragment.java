// Stand-in for yoda's voiceprint verification page (microphone): no voice is checked here.
package com.meituan.android.yoda.fragment;

public class VoicePrintVerifyFragment extends BaseFragment {
    public static int sFlag;
}
