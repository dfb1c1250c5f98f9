// Stand-in for androidx.profileinstaller's ProfileInstallerInitializer (not served): it writes the app's
// baseline profile for ART; the host here has no ART profile to write.
package androidx.profileinstaller;

import android.content.Context;

public class ProfileInstallerInitializer {
    /** Writes the baseline profile; nothing to write on this host. */
    public static void a(ProfileInstallerInitializer initializer, Context context) {
    }
}
