// Stand-in for the old support library's AppCompatDelegateImplV14, on today's AppCompatDelegateImpl: the view hook runs first.
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

public class AppCompatDelegateImplV14 extends AppCompatDelegateImpl {
    public AppCompatDelegateImplV14(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
    }

    /** A view the host wants for this tag, or null for default inflation. */
    public View callActivityOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        View view = callActivityOnCreateView(parent, name, context, attrs);
        return view != null ? view : super.createView(parent, name, context, attrs);
    }
}
