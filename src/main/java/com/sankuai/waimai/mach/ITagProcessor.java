/*
 * Pairs a non-null tag name with a factory that creates non-null MachComponent instances.
 */
package com.sankuai.waimai.mach;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.component.base.MachComponent;

public interface ITagProcessor {

    @NonNull
    String getTagName();

    @NonNull
    MachComponent createComponent();
}
