// Stand-in for the old support library's AppCompatDelegateImplV23 (API 23 delegate), on AppCompatDelegateImplV14.
package androidx.appcompat.app;

import android.content.Context;
import android.view.Window;

public class AppCompatDelegateImplV23 extends AppCompatDelegateImplV14 {
    public AppCompatDelegateImplV23(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
    }
}
