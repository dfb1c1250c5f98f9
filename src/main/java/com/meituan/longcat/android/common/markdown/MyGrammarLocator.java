package com.meituan.longcat.android.common.markdown;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Set;

import io.noties.prism4j.GrammarLocator;
import io.noties.prism4j.Prism4j;

/**
 * The code-block highlighter's grammar lookup. No language grammar is bundled with the app, so
 * every fenced code block is shown as plain monospace text (the highlight plugin's fallback).
 */
public class MyGrammarLocator implements GrammarLocator {

    @Nullable
    @Override
    public Prism4j.Grammar grammar(@NonNull Prism4j prism4j, @NonNull String language) {
        return null;
    }

    @NonNull
    @Override
    public Set<String> languages() {
        return Collections.emptySet();
    }
}
