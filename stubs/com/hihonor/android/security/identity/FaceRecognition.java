// Stands in for the Honor device face-recognition SDK (com.hihonor.android.security.identity.FaceRecognition):
// a vendor device feature that is absent here; no capability, no enrolled face, authentication errors at once.
package com.hihonor.android.security.identity;

import android.content.Context;
import android.os.CancellationSignal;

public class FaceRecognition {
    public static final int ERROR_HW_UNAVAILABLE = 1;

    public static class FaceRecognitionCapability {
        public boolean isSupported() {
            return false;
        }

        public boolean is3D() {
            return false;
        }
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        }

        public void onAuthenticationFailed() {
        }

        public void onAuthenticationSucceeded() {
        }
    }

    public static FaceRecognition getFaceRecognition(Context context) {
        return new FaceRecognition();
    }

    public boolean hasEnrolledTemplates() {
        return false;
    }

    public void authenticate(CancellationSignal cancel, AuthenticationCallback callback) {
        if (callback != null) {
            callback.onAuthenticationError(ERROR_HW_UNAVAILABLE, "face recognition not available");
        }
    }
}
