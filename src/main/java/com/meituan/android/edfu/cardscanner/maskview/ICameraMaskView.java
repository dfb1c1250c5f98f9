/*
 * Contract between the scanner page and its overlay. The page shows the overlay's view, forwards
 * activity results and key presses, and hands over the final recognition result.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

public interface ICameraMaskView {

    /**
     * 获取view
     */
    View getView();

    /**
     * 主页面的 onActivityResult 会回调到这里
     * 返回值：true 把该事件消费掉，不再传递给下一层
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 返回：true 代表业务层消费了该按键
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * 整个流程完成，有结果返回到这里
     */
    void onProcessComplete(RecognizeResult result);

}
