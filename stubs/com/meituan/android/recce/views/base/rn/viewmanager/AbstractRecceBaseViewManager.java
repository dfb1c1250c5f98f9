// Stands in for Recce's base view manager: every generated prop visit, the common ones (background, borders, opacity, elevation, label) applied to the view and the rest ignored; prop bytes are decoded through the generated prop table.
package com.meituan.android.recce.views.base.rn.viewmanager;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.YGValueData;
import com.meituan.android.recce.props.gens.PropVisitor;
import com.meituan.android.recce.props.gens.PropVisitorAcceptIndex;
import com.meituan.android.recce.views.base.rn.uimanager.Spacing;

public abstract class AbstractRecceBaseViewManager<T extends View, C> extends RecceViewManager<T, C>
        implements PropVisitor<T> {

    protected static ICommonViewStyle styleOf(View view) {
        return view instanceof RecceCommonStyleSetter ? ((RecceCommonStyleSetter) view).getCommonStyleDelegate() : null;
    }

    @Override
    public boolean onUpdateSelfProperty(View view, int index, BinReader reader) {
        return PropVisitorAcceptIndex.accept(index, view, reader, this);
    }

    public void onAfterUpdateTransaction(T view) {
    }

    @Override
    public void visitAccessibilityActions(T view, String value) {
    }

    @Override
    public void visitAccessibilityElementsHidden(T view, boolean value) {
    }

    @Override
    public void visitAccessibilityHint(T view, String value) {
    }

    @Override
    public void visitAccessibilityIgnoresInvertColors(T view, boolean value) {
    }

    @Override
    public void visitAccessibilityLabel(T view, String value) {
        view.setContentDescription(value);
    }

    @Override
    public void visitAccessibilityLabelledBy(T view, String value) {
    }

    @Override
    public void visitAccessibilityLanguage(T view, String value) {
    }

    @Override
    public void visitAccessibilityLiveRegion(T view, int value) {
    }

    @Override
    public void visitAccessibilityRole(T view, int value) {
    }

    @Override
    public void visitAccessibilityStates(T view, String value) {
    }

    @Override
    public void visitAccessibilityValue(T view, String value) {
    }

    @Override
    public void visitAccessibilityViewIsModal(T view, boolean value) {
    }

    @Override
    public void visitAccessible(T view, boolean value) {
    }

    @Override
    public void visitAlignContent(T view, int value) {
    }

    @Override
    public void visitAlignItems(T view, int value) {
    }

    @Override
    public void visitAlignSelf(T view, int value) {
    }

    @Override
    public void visitAnimData(T view, String value) {
    }

    @Override
    public void visitAnimationType(T view, int value) {
    }

    @Override
    public void visitAspectRatio(T view, float value) {
    }

    @Override
    public void visitBackfaceVisibility(T view, int value) {
    }

    @Override
    public void visitBackgroundColor(T view, int value) {
        ICommonViewStyle style = styleOf(view);
        if (style != null) {
            style.setBackgroundColor(value);
        } else {
            view.setBackgroundColor(value);
        }
    }

    @Override
    public void visitBorderBottomColor(T view, int value) {
    }

    @Override
    public void visitBorderBottomEndRadius(T view, float value) {
    }

    @Override
    public void visitBorderBottomLeftRadius(T view, float value) {
    }

    @Override
    public void visitBorderBottomRightRadius(T view, float value) {
    }

    @Override
    public void visitBorderBottomStartRadius(T view, float value) {
    }

    @Override
    public void visitBorderBottomWidth(T view, float value) {
    }

    @Override
    public void visitBorderColor(T view, int value) {
        ICommonViewStyle style = styleOf(view);
        if (style != null) {
            style.setBorderColor(Spacing.ALL, value);
        }
    }

    @Override
    public void visitBorderEndColor(T view, int value) {
    }

    @Override
    public void visitBorderEndWidth(T view, float value) {
    }

    @Override
    public void visitBorderLeftColor(T view, int value) {
    }

    @Override
    public void visitBorderLeftWidth(T view, float value) {
    }

    @Override
    public void visitBorderRadius(T view, float value) {
        ICommonViewStyle style = styleOf(view);
        if (style != null) {
            style.setBorderRadius(value);
        }
    }

    @Override
    public void visitBorderRightColor(T view, int value) {
    }

    @Override
    public void visitBorderRightWidth(T view, float value) {
    }

    @Override
    public void visitBorderStartColor(T view, int value) {
    }

    @Override
    public void visitBorderStartWidth(T view, float value) {
    }

    @Override
    public void visitBorderStyle(T view, int value) {
    }

    @Override
    public void visitBorderTopColor(T view, int value) {
    }

    @Override
    public void visitBorderTopEndRadius(T view, float value) {
    }

    @Override
    public void visitBorderTopLeftRadius(T view, float value) {
    }

    @Override
    public void visitBorderTopRightRadius(T view, float value) {
    }

    @Override
    public void visitBorderTopStartRadius(T view, float value) {
    }

    @Override
    public void visitBorderTopWidth(T view, float value) {
    }

    @Override
    public void visitBorderWidth(T view, float value) {
        ICommonViewStyle style = styleOf(view);
        if (style != null) {
            style.setBorderWidth(Spacing.ALL, value);
        }
    }

    @Override
    public void visitBottom(T view, YGValueData value) {
    }

    @Override
    public void visitColor(T view, int value) {
    }

    @Override
    public void visitCustomEvent(T view, String value) {
    }

    @Override
    public void visitD1(T view) {
    }

    @Override
    public void visitD10(T view) {
    }

    @Override
    public void visitD11(T view) {
    }

    @Override
    public void visitD12(T view) {
    }

    @Override
    public void visitD13(T view) {
    }

    @Override
    public void visitD14(T view) {
    }

    @Override
    public void visitD15(T view) {
    }

    @Override
    public void visitD16(T view) {
    }

    @Override
    public void visitD17(T view) {
    }

    @Override
    public void visitD18(T view) {
    }

    @Override
    public void visitD2(T view) {
    }

    @Override
    public void visitD3(T view) {
    }

    @Override
    public void visitD4(T view) {
    }

    @Override
    public void visitD5(T view) {
    }

    @Override
    public void visitD6(T view) {
    }

    @Override
    public void visitD7(T view) {
    }

    @Override
    public void visitD8(T view) {
    }

    @Override
    public void visitD9(T view) {
    }

    @Override
    public void visitData(T view, String value) {
    }

    @Override
    public void visitDecelerationRate(T view, float value) {
    }

    @Override
    public void visitDirection(T view, int value) {
    }

    @Override
    public void visitDisableIntervalMomentum(T view, boolean value) {
    }

    @Override
    public void visitDisabled(T view, boolean value) {
    }

    @Override
    public void visitDisplay(T view, int value) {
    }

    @Override
    public void visitElevation(T view, float value) {
        view.setElevation(value);
    }

    @Override
    public void visitEllipsizeMode(T view, int value) {
    }

    @Override
    public void visitEnable(T view, boolean value) {
    }

    @Override
    public void visitEnd(T view, YGValueData value) {
    }

    @Override
    public void visitFadingEdgeLength(T view, float value) {
    }

    @Override
    public void visitFlex(T view, float value) {
    }

    @Override
    public void visitFlexBasis(T view, YGValueData value) {
    }

    @Override
    public void visitFlexDirection(T view, int value) {
    }

    @Override
    public void visitFlexGrow(T view, float value) {
    }

    @Override
    public void visitFlexShrink(T view, float value) {
    }

    @Override
    public void visitFlexWrap(T view, int value) {
    }

    @Override
    public void visitFontFamily(T view, String value) {
    }

    @Override
    public void visitFontSize(T view, float value) {
    }

    @Override
    public void visitFontStyle(T view, int value) {
    }

    @Override
    public void visitFontWeight(T view, int value) {
    }

    @Override
    public void visitHardwareAccelerated(T view, boolean value) {
    }

    @Override
    public void visitHeight(T view, YGValueData value) {
    }

    @Override
    public void visitHtml(T view, String value) {
    }

    @Override
    public void visitImportantForAccessibility(T view, int value) {
    }

    @Override
    public void visitIncludeFontPadding(T view, boolean value) {
    }

    @Override
    public void visitIsShow(T view, boolean value) {
    }

    @Override
    public void visitItemBackgroundColor(T view, int value) {
    }

    @Override
    public void visitJustifyContent(T view, int value) {
    }

    @Override
    public void visitLeft(T view, YGValueData value) {
    }

    @Override
    public void visitLetterSpacing(T view, float value) {
    }

    @Override
    public void visitLineHeight(T view, float value) {
    }

    @Override
    public void visitLoadingText(T view, String value) {
    }

    @Override
    public void visitLoadingType(T view, int value) {
    }

    @Override
    public void visitMargin(T view, YGValueData value) {
    }

    @Override
    public void visitMarginBottom(T view, YGValueData value) {
    }

    @Override
    public void visitMarginEnd(T view, YGValueData value) {
    }

    @Override
    public void visitMarginHorizontal(T view, YGValueData value) {
    }

    @Override
    public void visitMarginLeft(T view, YGValueData value) {
    }

    @Override
    public void visitMarginRight(T view, YGValueData value) {
    }

    @Override
    public void visitMarginStart(T view, YGValueData value) {
    }

    @Override
    public void visitMarginTop(T view, YGValueData value) {
    }

    @Override
    public void visitMarginVertical(T view, YGValueData value) {
    }

    @Override
    public void visitMaxHeight(T view, YGValueData value) {
    }

    @Override
    public void visitMaxWidth(T view, YGValueData value) {
    }

    @Override
    public void visitMinHeight(T view, YGValueData value) {
    }

    @Override
    public void visitMinWidth(T view, YGValueData value) {
    }

    @Override
    public void visitNumberOfLines(T view, int value) {
    }

    @Override
    public void visitOnAccessibilityAction(T view) {
    }

    @Override
    public void visitOnAccessibilityEscape(T view) {
    }

    @Override
    public void visitOnAccessibilityTap(T view) {
    }

    @Override
    public void visitOnAnimationEnd(T view) {
    }

    @Override
    public void visitOnAnimationStart(T view) {
    }

    @Override
    public void visitOnAnimationUpdate(T view) {
    }

    @Override
    public void visitOnClick(T view) {
    }

    @Override
    public void visitOnDismiss(T view) {
    }

    @Override
    public void visitOnLayout(T view) {
    }

    @Override
    public void visitOnLongClick(T view) {
    }

    @Override
    public void visitOnMagicTap(T view) {
    }

    @Override
    public void visitOnRequestClose(T view) {
    }

    @Override
    public void visitOnShow(T view) {
    }

    @Override
    public void visitOnTouchCancel(T view) {
    }

    @Override
    public void visitOnTouchEnd(T view) {
    }

    @Override
    public void visitOnTouchMove(T view) {
    }

    @Override
    public void visitOnTouchStart(T view) {
    }

    @Override
    public void visitOnVisibleAreaChange(T view, String value) {
    }

    @Override
    public void visitOpacity(T view, float value) {
        view.setAlpha(value);
    }

    @Override
    public void visitOverScrollMode(T view, int value) {
    }

    @Override
    public void visitOverflow(T view, int value) {
    }

    @Override
    public void visitPadding(T view, YGValueData value) {
    }

    @Override
    public void visitPaddingBottom(T view, YGValueData value) {
    }

    @Override
    public void visitPaddingEnd(T view, YGValueData value) {
    }

    @Override
    public void visitPaddingLeft(T view, YGValueData value) {
    }

    @Override
    public void visitPaddingRight(T view, YGValueData value) {
    }

    @Override
    public void visitPaddingStart(T view, YGValueData value) {
    }

    @Override
    public void visitPaddingTop(T view, YGValueData value) {
    }

    @Override
    public void visitPaddingVertical(T view, YGValueData value) {
    }

    @Override
    public void visitPagingEnabled(T view, boolean value) {
    }

    @Override
    public void visitPersistentScrollbar(T view, boolean value) {
    }

    @Override
    public void visitPosition(T view, int value) {
    }

    @Override
    public void visitPresentationStyle(T view, int value) {
    }

    @Override
    public void visitPressedBackgroundColor(T view, int value) {
    }

    @Override
    public void visitResizeMode(T view, int value) {
    }

    @Override
    public void visitRight(T view, YGValueData value) {
    }

    @Override
    public void visitScrollEnabled(T view, boolean value) {
    }

    @Override
    public void visitSelfAttribute(T view, String value) {
    }

    @Override
    public void visitSelfAttributeBool(T view, boolean value) {
    }

    @Override
    public void visitSelfAttributeNumber(T view, float value) {
    }

    @Override
    public void visitSelfCommon(T view, String value) {
    }

    @Override
    public void visitSelfCommonBool(T view, boolean value) {
    }

    @Override
    public void visitSelfCommonNumber(T view, float value) {
    }

    @Override
    public void visitSelfCustom(T view, String value) {
    }

    @Override
    public void visitSelfCustomBool(T view, boolean value) {
    }

    @Override
    public void visitSelfCustomNumber(T view, float value) {
    }

    @Override
    public void visitSelfData(T view, String value) {
    }

    @Override
    public void visitSelfDataBool(T view, boolean value) {
    }

    @Override
    public void visitSelfDataNumber(T view, float value) {
    }

    @Override
    public void visitSelfDefine(T view, String value) {
    }

    @Override
    public void visitSelfDefineBool(T view, boolean value) {
    }

    @Override
    public void visitSelfDefineNumber(T view, float value) {
    }

    @Override
    public void visitSelfPreset(T view, String value) {
    }

    @Override
    public void visitSelfPresetBool(T view, boolean value) {
    }

    @Override
    public void visitSelfPresetNumber(T view, float value) {
    }

    @Override
    public void visitSelfProperty(T view, String value) {
    }

    @Override
    public void visitSelfPropertyBool(T view, boolean value) {
    }

    @Override
    public void visitSelfPropertyNumber(T view, float value) {
    }

    @Override
    public void visitSelfStyle(T view, String value) {
    }

    @Override
    public void visitSelfStyleBool(T view, boolean value) {
    }

    @Override
    public void visitSelfStyleNumber(T view, float value) {
    }

    @Override
    public void visitSelfUsual(T view, String value) {
    }

    @Override
    public void visitSelfUsualBool(T view, boolean value) {
    }

    @Override
    public void visitSelfUsualNumber(T view, float value) {
    }

    @Override
    public void visitSelfValue(T view, String value) {
    }

    @Override
    public void visitSelfValueBool(T view, boolean value) {
    }

    @Override
    public void visitSelfValueNumber(T view, float value) {
    }

    @Override
    public void visitShowsHorizontalScrollIndicator(T view, boolean value) {
    }

    @Override
    public void visitShowsVerticalScrollIndicator(T view, boolean value) {
    }

    @Override
    public void visitSnapToEnd(T view, boolean value) {
    }

    @Override
    public void visitSnapToInterval(T view, float value) {
    }

    @Override
    public void visitSnapToStart(T view, boolean value) {
    }

    @Override
    public void visitSource(T view, String value) {
    }

    @Override
    public void visitStart(T view, YGValueData value) {
    }

    @Override
    public void visitStartAnim(T view, boolean value) {
    }

    @Override
    public void visitStatusBarTranslucent(T view, boolean value) {
    }

    @Override
    public void visitText(T view, String value) {
    }

    @Override
    public void visitTextAlign(T view, int value) {
    }

    @Override
    public void visitTextAlignVertical(T view, int value) {
    }

    @Override
    public void visitTextDecorationLine(T view, int value) {
    }

    @Override
    public void visitTextShadowColor(T view, int value) {
    }

    @Override
    public void visitTextShadowRadius(T view, float value) {
    }

    @Override
    public void visitTextTransform(T view, int value) {
    }

    @Override
    public void visitThumbColor(T view, int value) {
    }

    @Override
    public void visitThumbSize(T view, float value) {
    }

    @Override
    public void visitTintColor(T view, int value) {
    }

    @Override
    public void visitTop(T view, YGValueData value) {
    }

    @Override
    public void visitTrackColorOff(T view, int value) {
    }

    @Override
    public void visitTrackColorOn(T view, int value) {
    }

    @Override
    public void visitTransform(T view, double[] value) {
    }

    @Override
    public void visitTransparent(T view, boolean value) {
    }

    @Override
    public void visitValue(T view, boolean value) {
    }

    @Override
    public void visitWidth(T view, YGValueData value) {
    }

    @Override
    public void visitZIndex(T view, float value) {
    }
}
