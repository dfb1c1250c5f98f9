/*
 * Keeps the corner radius and halo settings for one view and turns them into draw commands that
 * the view replays later. Each apply method creates its command and data object on first use,
 * points the data at the shared bounds rectangle, and passes it to the command's update. The halo
 * takes the corner radii only once applyCornerRadius has built the eight-value array, so calling
 * that first gives the halo the same rounded corners.
 */
package com.sankuai.waimai.irmo.widget;

import android.graphics.RectF;

import com.sankuai.waimai.irmo.render.bean.anim.draw.BaseAnimDatas;
import com.sankuai.waimai.irmo.render.bean.anim.draw.BaseAnimUpdateCommands;

import java.util.Arrays;

/**
 * 为DelegateDrawView提供圆角与光环绘制数据的辅助类
 */
public class DelegateDrawHelper {
    // 当前的View的边界
    public RectF bounds = new RectF();
    //四个角的圆角半径（8个值）
    public float[] cornerRadii;

    //绘制
    public BaseAnimUpdateCommands.CornerDrawUpdateCommand cornerDrawCommand;
    public BaseAnimUpdateCommands.HaloDrawUpdateCommand haloDrawCommand;

    public BaseAnimDatas.CornerData cornerData;
    public BaseAnimDatas.HaloData haloData;


    //圆角
    public final void applyCornerRadius(float radius) {
        if (cornerDrawCommand == null) {
            cornerDrawCommand = new BaseAnimUpdateCommands.CornerDrawUpdateCommand();
        }
        if (cornerData == null) {
            cornerData = new BaseAnimDatas.CornerData();
        }
        // The data holds this same RectF, so when layout refills bounds in place, cornerData.rect
        // sees the new values.
        cornerData.rect = bounds;

        if (cornerRadii == null || cornerRadii.length != 8) {
            cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        } else {
            // Only the first entry is compared, because every array this method builds or fills
            // holds one value eight times; after applyCornerRadius(12), a second call with 12
            // skips the fill.
            if (cornerRadii[0] != radius) {
                Arrays.fill(cornerRadii, radius);
            }
        }
        cornerData.radii = cornerRadii;
        cornerDrawCommand.update(cornerData);
    }

    // 光环
    public final void applyHalo(int haloColor, float haloSize) {
        if (haloDrawCommand == null) {
            haloDrawCommand = new BaseAnimUpdateCommands.HaloDrawUpdateCommand();
        }
        if (haloData == null) {
            haloData = new BaseAnimDatas.HaloData();
        }
        haloData.rect = bounds;
        // With no eight-value array yet, haloData.radii keeps its previous value.
        if (cornerRadii != null && cornerRadii.length == 8) {
            haloData.radii = cornerRadii;
        }
        haloData.color = haloColor;
        haloData.size = haloSize;
        haloDrawCommand.update(haloData);
    }

}
