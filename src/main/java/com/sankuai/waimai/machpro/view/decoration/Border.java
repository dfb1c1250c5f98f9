/*
 * Holds border settings for one MPBackgroundDrawable and records which sides to draw as bits in
 * sides.
 */
package com.sankuai.waimai.machpro.view.decoration;

/**
 * 边框属性：宽度、样式、颜色以及需要绘制的边
 */
public class Border {
    public float width;
    //边框样式：2、3 为虚线，其余为实线
    public int style = 1;
    public int color = 0xFF000000;
    //按位存储各边：1 左、1<<4 右、1<<8 上、1<<12 下
    public int sides=0;

    public MPBackgroundDrawable drawable;
    public Border(MPBackgroundDrawable drawable){
        this.drawable =drawable;
    }
    /**
     * Ids: 0 all four sides, 1 left, 2 right, 3 top, 4 bottom; other ids are ignored. Bits are
     * only ever added, so repeats are harmless.
     */
    public final void addSide(int id){
        if(id==0){
            sides|=1;
            sides|=(1<<4);
            sides|=(1<<8);
            sides|=(1<<12);
        } else if(id==1){
            sides|=1;
        } else if(id==2){
            sides|=(1<<4);
        } else if(id==3){
            sides|=(1<<8);
        } else if(id==4){
            sides|=(1<<12);
        }
    }

    /**
     * @return 四条边是否都需要绘制
     */
    public final boolean isAllSides(){
        // 4369 is 1 + 16 + 256 + 4096, the four side bits together.
        return sides==4369;
    }



}
