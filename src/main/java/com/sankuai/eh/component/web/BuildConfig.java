package com.sankuai.eh.component.web;

public final class BuildConfig {
}
