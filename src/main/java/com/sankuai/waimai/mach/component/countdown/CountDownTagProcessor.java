/*
 * Binds the "countdown" template tag to a component factory, returning a fresh CountDownComponent
 * on every call so instances never share a timer.
 */
package com.sankuai.waimai.mach.component.countdown;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.MachComponent;

public class CountDownTagProcessor implements ITagProcessor {
    @Override
    public final @NonNull String getTagName() {
        return "countdown";
    }

    @Override
    public final @NonNull MachComponent createComponent() {
        return new CountDownComponent();
    }
}
