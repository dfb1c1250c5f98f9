/*
 * Hosts either the album page or the camera scanning page as a single fragment, chosen from the
 * shared config held by CardScannerManager. onCreate needs that config to be set beforehand;
 * without it the page reports error 1001 through the manager and closes. The chosen fragment is
 * kept in currentFragment. It then receives activity results with request code 1000 and, when it
 * implements OnKeyEventCallback, gets the first chance to handle key presses.
 */
package com.meituan.android.edfu.cardscanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.meituan.android.edfu.cardscanner.constants.CardScannerError;
import com.meituan.android.edfu.cardscanner.fragment.AlbumFragment;
import com.meituan.android.edfu.cardscanner.fragment.CardFragment;
import com.meituan.android.edfu.utils.LogUtils;
import com.meituan.android.privacy.aop.ActivityResultAOP;

/**
 * 卡片扫描和相册页面承载的activity
 */
public class CardScannerActivity extends AppCompatActivity {
    /**
     * Set in onCreate, either to a new fragment or to the one the fragment manager restored under
     * the same tag; stays null if onCreate returned early for a missing config.
     */
    public Fragment currentFragment; //当前绑定的fragment

    /**
     * requestCode为1000的返回结果交给当前fragment处理，其余交给父类处理
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The start and end AOP hooks bracket both branches, so each return path calls
        // onActivityResultEnd once.
        ActivityResultAOP.onActivityResultStart();
        // Only code 1000 is routed to the fragment; any other code, or a missing fragment, goes to
        // the default handling.
        if (currentFragment == null || requestCode != 1000) {
            super.onActivityResult(requestCode, resultCode, data);
            ActivityResultAOP.onActivityResultEnd();
            return;
        }
        currentFragment.onActivityResult(requestCode, resultCode, data);
        ActivityResultAOP.onActivityResultEnd();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_scan);

        //config为空时回调错误并关闭页面
        if (CardScannerManager.getInstance().config == null) {
            CardScannerManager.getInstance().notifyError(1001, CardScannerError.getMessage(1001));
            finish();
            return;
        }

        // cropHeight selects the page: 2 opens the album, any other value opens the camera page.
        int cropHeigt = CardScannerManager.getInstance().config.cropHeight;
        int detectMode = CardScannerManager.getInstance().config.detectMode;
        String TAG = "fragment_basecard";
        // After recreation the fragment manager has already re-added the fragment under this tag,
        // so looking it up first avoids adding a second copy on top of it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            //cropHeigt==2 跳相册
            if (cropHeigt == 2) {
                currentFragment = new AlbumFragment();
            } else {
                currentFragment = new CardFragment();
            }
            // The fragment is added with the tag so that the lookup above finds it when the
            // activity is recreated.
            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.fragment_container, currentFragment, TAG)
                                       .commit();
        } else {
            currentFragment = fragment;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LogUtils.info("CardScannerActivity", "onDestroy");
    }

    /**
     * 按键事件先交给fragment处理，fragment未消费时交给父类处理
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the fragment implements OnKeyEventCallback and consumes the key;
        // a fragment returning false lets the default handling run.
        if (currentFragment != null && currentFragment instanceof OnKeyEventCallback
                && ((OnKeyEventCallback) currentFragment).onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
