/*
 * Hooks view inflation on the API 23 appcompat delegate: a tag naming the appcompat Toolbar yields
 * an MtToolbar, and every other name is inflated by the parent.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import androidx.annotation.RequiresApi;

import com.sankuai.android.spawn.widget.MtToolbar;

public class MtAppCompactDelegateV23 extends AppCompatDelegateImplV23 {

    /**
     * The constructor is marked for API 23 (M) and later, so callers must check the platform
     * version before building this delegate.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public MtAppCompactDelegateV23(Context context, Window window, androidx.appcompat.app.AppCompatCallback callback) {
        super(context, window, callback);
    }

    @Override
    public View callActivityOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("androidx.appcompat.widget.Toolbar".equals(name)) {
            return new MtToolbar(context, attrs);
        }
        return super.callActivityOnCreateView(parent, name, context, attrs);
    }
}
