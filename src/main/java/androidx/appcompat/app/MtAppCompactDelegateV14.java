/*
 * Hooks view inflation in the appcompat delegate: a layout tag naming the appcompat Toolbar
 * becomes an MtToolbar, and every other tag goes to the parent unchanged.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import com.sankuai.android.spawn.widget.MtToolbar;

public class MtAppCompactDelegateV14 extends androidx.appcompat.app.AppCompatDelegateImplV14 {

    public MtAppCompactDelegateV14(Context context, Window window, androidx.appcompat.app.AppCompatCallback callback) {
        super(context, window, callback);
    }

    @Override
    public View callActivityOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Matching is on the exact fully qualified name; any other spelling reaches super.
        if ("androidx.appcompat.widget.Toolbar".equals(name)) {
            return new MtToolbar(context, attrs);
        }
        return super.callActivityOnCreateView(parent, name, context, attrs);
    }
}
