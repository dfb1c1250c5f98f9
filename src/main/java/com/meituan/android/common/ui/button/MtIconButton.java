/*
 * Centers compound drawables and the button's text as one group on each axis.
 * setCompoundDrawablesWithIntrinsicBounds records which sides hold icons and their summed
 * intrinsic sizes, then requests a layout. onLayout measures the current text and works out the
 * free space on each axis. It stores that space in the public padding fields and the compound
 * drawable padding, then applies the padding with setPadding. setIconPadding changes the gap used
 * in that calculation and also triggers a new layout.
 */
package com.meituan.android.common.ui.button;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatButton;

public class MtIconButton extends AppCompatButton
{
    /**
     * Records which sides of one axis carry drawables; NONE means that axis gets zero padding in
     * onLayout.
     */
    public enum DrawablePositions
    {
        NONE,
        LEFT_AND_RIGHT,
        LEFT,
        RIGHT,
        TOP_BOTTOM,
        TOP,
        BOTTOM,
    }
    
    /**
     * These padding values are recomputed on every layout pass and applied together through
     * setPadding at the end of onLayout.
     */
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingTop = 0;
    public int paddingBottom = 0;
    
    /**
     * This gap is added once per drawable on an axis when the content size is computed.
     */
    public int iconPadding;
    /**
     * These hold the summed intrinsic sizes on each axis; only
     * setCompoundDrawablesWithIntrinsicBounds sets them, and an axis with no drawables gets zero.
     */
    public int drawableWidth;
    public int drawableHeight;
    
    /**
     * Both stay null until drawables are set; a null position fails every check in onLayout, so
     * that axis falls into the branch that zeroes its padding.
     */
    public DrawablePositions verticalPosition;
    public DrawablePositions horizontalPosition;
    
    /**
     * Reused by each onLayout call to hold the measured text bounds.
     */
    public Rect textBounds = new Rect();
    
    public MtIconButton(Context context)
    {
        super(context);
    }
    
    @Override
    public final void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom)
    {
        // Super runs first so the drawables are attached; the requestLayout call at the end makes
        // onLayout recompute padding from the sizes recorded here.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        
        // 水平方向
        if (left != null && right != null)
        {
            // Icons on both sides have their widths summed, for example 24 + 24 gives 48.
            drawableWidth = left.getIntrinsicWidth() + right.getIntrinsicWidth();
            horizontalPosition = DrawablePositions.LEFT_AND_RIGHT;
        }
        else if (left != null)
        {
            drawableWidth = left.getIntrinsicWidth();
            horizontalPosition = DrawablePositions.LEFT;
        }
        else if (right != null)
        {
            drawableWidth = right.getIntrinsicWidth();
            horizontalPosition = DrawablePositions.RIGHT;
        }
        else
        {
            drawableWidth = 0;
            horizontalPosition = DrawablePositions.NONE;
        }
        
        // 垂直方向
        if(top != null && bottom != null)
        {
            drawableHeight = top.getIntrinsicHeight() + bottom.getIntrinsicHeight();
            verticalPosition = DrawablePositions.TOP_BOTTOM;
        }
        else if(top != null)
        {
            drawableHeight = top.getIntrinsicHeight();
            verticalPosition = DrawablePositions.TOP;
        }
        else if(bottom != null)
        {
            drawableHeight = bottom.getIntrinsicHeight();
            verticalPosition = DrawablePositions.BOTTOM;
        }
        else
        {
            drawableHeight = 0;
            verticalPosition = DrawablePositions.NONE;
        }
        
        requestLayout();
    }
    
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // The base layout runs first, so getWidth and getHeight already hold the final size used
        // below.
        super.onLayout(changed, left, top, right, bottom);
        
        // 获取Text的长度
        Paint p = getPaint();
        String text = getText().toString();
        // Tight glyph bounds of the current text, measured with the button's own paint.
        p.getTextBounds(text, 0, text.length(), textBounds);
        
        // 横向
        if(horizontalPosition == DrawablePositions.LEFT || horizontalPosition == DrawablePositions.RIGHT || horizontalPosition == DrawablePositions.LEFT_AND_RIGHT)
        {
            int textWidth = textBounds.width();
            int drawableCount = horizontalPosition == DrawablePositions.LEFT_AND_RIGHT ? 2 : 1;
            int iconMaxWidth = drawableWidth + drawableCount * iconPadding;
            int contentWidth = iconMaxWidth + textWidth;
            // Half the width minus half the content is the space on each side of centered content,
            // truncated toward zero. Example: width 300, one 24 px LEFT icon, iconPadding 8 and
            // text 100 wide give content 24+8+100=132, remainSpace 150-66=84, drawable padding
            // -84+8=-76 and paddingLeft 84. Content wider than the view makes remainSpace
            // negative.
            int remainSpace = (int)((double)getWidth() / 2 - (double)contentWidth / 2);
            setCompoundDrawablePadding(-remainSpace + iconPadding);
            switch(horizontalPosition)
            {
                case LEFT:
                    this.paddingLeft = remainSpace;
                    this.paddingRight = 0;
                    break;
                case RIGHT:
                    this.paddingRight = remainSpace;
                    this.paddingLeft = 0;
                    break;
                case LEFT_AND_RIGHT:
                    this.paddingLeft = this.paddingRight = remainSpace;
                    break;
            }
        }
        else
        {
            // With no horizontal drawables, the stale side padding is cleared.
            this.paddingLeft = 0;
            this.paddingRight = 0;
        }
        
        // 纵向
        if(verticalPosition == DrawablePositions.TOP || verticalPosition == DrawablePositions.BOTTOM || verticalPosition == DrawablePositions.TOP_BOTTOM)
        {
            int textHeight = textBounds.height();
            int drawableCount = verticalPosition == DrawablePositions.TOP_BOTTOM ? 2 : 1;
            int iconMaxHeight = drawableHeight + drawableCount * iconPadding;
            int contentHeight = iconMaxHeight + textHeight;
            int remainSpace = (int)((double)getHeight() / 2 - (double)contentHeight / 2);
            // When both axes hold drawables, this call runs later and replaces the value set by
            // the horizontal block.
            setCompoundDrawablePadding(-remainSpace + iconPadding);
            switch(verticalPosition)
            {
                // As in the horizontal cases, the opposite side is reset.
                case TOP:
                    this.paddingTop = remainSpace;
                    this.paddingBottom = 0;
                    break;
                case BOTTOM:
                    this.paddingBottom = remainSpace;
                    this.paddingTop = 0;
                    break;
                case TOP_BOTTOM:
                    paddingTop = paddingBottom = remainSpace;
                    break;
            }
        }
        else
        {
            this.paddingTop = 0;
            this.paddingBottom = 0;
        }
        
        
        // The two axes were computed independently, and all four values are applied in this one
        // call.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    
    public void setIconPadding(int padding)
    {
        // Requesting a layout makes onLayout recompute the centering with the new gap.
        this.iconPadding = padding;
        requestLayout();
    }
}
