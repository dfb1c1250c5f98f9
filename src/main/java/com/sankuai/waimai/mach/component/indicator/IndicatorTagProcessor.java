/*
 * Binds the "indicator" template tag to a component factory, returning a new IndicatorComponent on
 * every call rather than a shared instance.
 */
package com.sankuai.waimai.mach.component.indicator;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.MachComponent;

public class IndicatorTagProcessor implements ITagProcessor {
    @Override
    public final @NonNull
    String getTagName() {
        return "indicator";
    }

    @Override
    public final @NonNull
    MachComponent createComponent() {
        return new IndicatorComponent();
    }
}
