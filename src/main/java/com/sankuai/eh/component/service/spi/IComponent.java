package com.sankuai.eh.component.service.spi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * @Description 业务组件接口
 */
public interface IComponent {
    /**
     * 获取业务类型
     *
     * @return 业务类型
     */
    int getComponentType();

    /**
     * 获取业务视图
     *
     * @param context Context
     * @return
     */
    <T> T getComponentView(Context context);


    /**
     * 移除业务组件
     */
    void removeComponent();

    /**
     * 承接Activity.onCreate
     *
     * @param activity
     * @param bundle
     */
    void init(Activity activity, Bundle bundle);

    /**
     * The other methods mirror Activity callbacks. The hosting Activity must forward each of them,
     * or the component never sees them.
     */
    Bundle getComponentData();

    /**
     * 承接Activity.onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 承接Activity.onRequestPermissionsResult
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 承接Activity.onRestoreInstanceState
     *
     * @param savedInstanceState
     */
    void onRestoreInstanceState(@NonNull Bundle savedInstanceState);

    /**
     * Activity onSaveInstanceState
     *
     * @param outState
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * 承接Activity.onFinish
     *
     * @return
     */
    boolean onFinish();

    /**
     * 承接Activity.onBackPressed
     *
     * @return
     */
    boolean onBackPressed();
}
