// Stand-in for androidx.camera.camera2.interop.e_2, an R8-merged helper of the shipped app: binds the buttons
// of the location explain dialog (permit asks for location permission, close dismisses).
package androidx.camera.camera2.interop;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.manager.location.DialogActionClickListener;
import com.meituan.longcat.android.utils.DialogUtil;

public final class e_2 implements DialogUtil.ViewConfigCallback {
    public final Object target;
    public final Object arg;
    public final int id;

    public e_2(Object target, Object arg, int id) {
        this.target = target;
        this.arg = arg;
        this.id = id;
    }

    @Override
    public void onViewCreated(View view, Dialog dialog) {
        // id 5: target is the LocationPermissionManager, arg the activity that shows the dialog.
        view.findViewById(R.id.tv_open).setOnClickListener(new DialogActionClickListener(target, (FragmentActivity) arg, dialog, 0));
        view.findViewById(R.id.tv_close).setOnClickListener(v -> DialogUtil.dismiss(dialog));
    }
}
