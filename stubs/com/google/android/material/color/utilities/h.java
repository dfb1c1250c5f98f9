// Stands in for an R8-merged holder of MachPro's built-in creators: one constructor reference per component tag and module name.
package com.google.android.material.color.utilities;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.component.body.MPBodyComponent;
import com.sankuai.waimai.machpro.component.cellcontainer.MPCellContainerComponent;
import com.sankuai.waimai.machpro.component.image.MPImageComponent;
import com.sankuai.waimai.machpro.component.list.MPListComponent;
import com.sankuai.waimai.machpro.component.modal.MPModalComponent;
import com.sankuai.waimai.machpro.component.scroll.MPScrollComponent;
import com.sankuai.waimai.machpro.component.scroll.MPScrollerContentComponent;
import com.sankuai.waimai.machpro.component.swiper.MPSwiperCellComponent;
import com.sankuai.waimai.machpro.component.swiper_v2.MPSwiperComponentV2;
import com.sankuai.waimai.machpro.component.text.MPRichTextComponent;
import com.sankuai.waimai.machpro.component.text.MPTextComponent;
import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.component.view.MPImageBackgroundComponent;
import com.sankuai.waimai.machpro.component.viewpager.MPViewPagerCellComponent;
import com.sankuai.waimai.machpro.component.viewpager.MPViewPagerComponent;
import com.sankuai.waimai.machpro.list.MPListItemContainerComponent;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;
import com.sankuai.waimai.machpro.module.builtin.MPKNBModule;
import com.sankuai.waimai.machpro.module.builtin.MPLoganModule;
import com.sankuai.waimai.machpro.module.builtin.MPMSIModule;
import com.sankuai.waimai.machpro.module.builtin.MPMetricsModule;
import com.sankuai.waimai.machpro.module.builtin.MPPerfModule;
import com.sankuai.waimai.machpro.module.builtin.MPRaptorModule;
import com.sankuai.waimai.machpro.module.font.WMFontModule;

import java.util.function.Function;

public final class h {
    public static final Function<MPContext, MPScrollComponent> d = MPScrollComponent::new;
    public static final Function<MPContext, MPScrollerContentComponent> o = MPScrollerContentComponent::new;
    public static final Function<MPContext, MPBodyComponent> p = MPBodyComponent::new;
    public static final Function<MPContext, MPContainerComponent> q = MPContainerComponent::new;
    public static final Function<MPContext, MPTextComponent> r = MPTextComponent::new;
    public static final Function<MPContext, MPRichTextComponent> s = MPRichTextComponent::new;
    public static final Function<MPContext, MPImageComponent> t = MPImageComponent::new;
    public static final Function<MPContext, MPListComponent> u = MPListComponent::new;
    public static final Function<MPContext, MPCellContainerComponent> v = MPCellContainerComponent::new;
    public static final Function<MPContext, MPCellContainerComponent> w = MPCellContainerComponent::new;
    public static final Function<MPContext, MPSwiperComponentV2> e = MPSwiperComponentV2::new;
    public static final Function<MPContext, MPSwiperCellComponent> f = MPSwiperCellComponent::new;
    public static final Function<MPContext, MPModalComponent> g = MPModalComponent::new;
    public static final Function<MPContext, MPImageBackgroundComponent> h = MPImageBackgroundComponent::new;
    public static final Function<MPContext, MPViewPagerComponent> i = MPViewPagerComponent::new;
    public static final Function<MPContext, MPViewPagerCellComponent> j = MPViewPagerCellComponent::new;
    public static final Function<MPContext, MPCellContainerComponent> k = MPCellContainerComponent::new;
    public static final Function<MPContext, MPCellContainerComponent> l = MPCellContainerComponent::new;
    public static final Function<MPContext, MPCellContainerComponent> m = MPCellContainerComponent::new;
    public static final Function<MPContext, MPListItemContainerComponent> n = MPListItemContainerComponent::new;
    public static final Function<MPContext, MPLoganModule> x = MPLoganModule::new;
    public static final Function<MPContext, MPRaptorModule> y = MPRaptorModule::new;
    public static final Function<MPContext, MPMetricsModule> z = MPMetricsModule::new;
    public static final Function<MPContext, MPKNBModule> A = MPKNBModule::new;
    public static final Function<MPContext, MPBackPressModule> B = MPBackPressModule::new;
    public static final Function<MPContext, MPMSIModule> C = MPMSIModule::new;
    public static final Function<MPContext, WMFontModule> D = WMFontModule::new;
    public static final Function<MPContext, MPPerfModule> E = MPPerfModule::new;

    private h() {
    }
}
