// Stand-in for androidx.camera.camera2.interop.e_2, an R8-merged helper of the shipped app: one class
// for several small callbacks (neohybrid config field parsing, the location explain dialog's buttons,
// passport's bind-mobile confirm request), kind picking the body.
package androidx.camera.camera2.interop;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.utils.ReflectUtils;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.manager.location.DialogActionClickListener;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.common.media.MediaDialogClickListener;
import com.meituan.longcat.android.utils.DialogUtil;
import com.meituan.passport.service.BindMobileLoginService;
import com.meituan.passport.utils.NetUtils;

import java.lang.reflect.Field;

import rx.functions.Func2;

public final class e_2 implements ReflectUtils.FieldSearcher, DialogUtil.ViewConfigCallback, Func2 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public e_2(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /** Kind 3: one field of a plugin config read from its JSON params. */
    @Override
    public Field onSearch(Object v, Field field) {
        return BasePluginConfig.parseFieldUnchecked((BasePluginConfig) target, (JsonObject) argument, v, field);
    }

    /** Kind 5: the location explain dialog; "open" asks for the permission, "close" dismisses. */
    @Override
    public void onViewCreated(View view, Dialog dialog) {
        LocationPermissionManager manager = (LocationPermissionManager) target;
        FragmentActivity activity = (FragmentActivity) argument;
        view.findViewById(R.id.tv_open).setOnClickListener(new DialogActionClickListener(manager, activity, dialog, 0));
        view.findViewById(R.id.tv_close).setOnClickListener(new MediaDialogClickListener(dialog, 1));
    }

    /** Kind 10: bind-mobile login again, the person having confirmed (argument: the confirm value). */
    @Override
    public Object call(Object uuid, Object fingerprint) {
        BindMobileLoginService service = (BindMobileLoginService) target;
        return NetUtils.getPassportUserApi().bindmobilelogin(service.params.buildParamMap(), 1,
                ((Integer) argument).intValue(), (String) uuid, (String) fingerprint);
    }
}
