// Stand-in for the passport SDK's toolbar of its screens: an AppCompat toolbar with a back button and one text menu button.
package com.meituan.passport.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class PassportToolbar extends Toolbar {
    private int menuTextColor;

    public PassportToolbar(Context context) {
        super(context);
    }

    public PassportToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackButton(int drawableRes, View.OnClickListener listener) {
        setNavigationIcon(drawableRes);
        setNavigationOnClickListener(listener);
    }

    public void setBackImageColor(int color) {
        if (getNavigationIcon() != null) {
            getNavigationIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setMenuTextColor(int color) {
        menuTextColor = color;
    }

    /** Shows one text button at the end of the toolbar (replacing an earlier one). */
    public void setMenuButton(int textRes, View.OnClickListener listener) {
        getMenu().clear();
        MenuItem item = getMenu().add(textRes);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        setOnMenuItemClickListener(menuItem -> {
            listener.onClick(this);
            return true;
        });
    }
}
