// Stand-in for yoda's voiceprint verification page: no voice is checked; the host holds the request it serves.
package com.meituan.android.yoda.fragment.voiceprint;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meituan.android.yoda.IYodaVerifyListener;

public class VoicePrintSubFragment2 extends Fragment {
    public HostFragment hostFragment;

    public static class HostFragment extends Fragment {
        public IYodaVerifyListener confirmCallback;
        public Bundle confirmExtras;
        public String requestCode;
        public String action;
        public boolean handled;

        public boolean isHandled() {
            return handled;
        }

        public String getAction() {
            return action;
        }

        public String getRequestCode() {
            return requestCode;
        }
    }
}
