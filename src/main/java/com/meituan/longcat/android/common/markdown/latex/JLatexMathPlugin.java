/*
 * Wraps Markwon's ext-latex plugin behind a smaller Builder. create passes the text size on, and
 * lets the caller's configure see only inline support, the executor and the theme builder, all
 * forwarded to the library builder.
 */
package com.meituan.longcat.android.common.markdown.latex;

import java.util.concurrent.ExecutorService;

import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.ext.latex.JLatexMathTheme;

/**
 * LaTeX formulas in replies ($$ blocks and, when enabled, inline $$ ... $$): Markwon's ext-latex
 * plugin, configured by the view holders through this Builder.
 */
public final class JLatexMathPlugin {

    /**
     * Receives the wrapper builder inside the library's own configuration call.
     */
    public interface BuilderConfigure {
        void configureBuilder(Builder builder);
    }

    public static final class Builder {
        /**
         * Library builder that every setter writes to directly.
         */
        private final io.noties.markwon.ext.latex.JLatexMathPlugin.Builder builder;

        Builder(io.noties.markwon.ext.latex.JLatexMathPlugin.Builder builder) {
            this.builder = builder;
        }

        public Builder inlinesEnabled(boolean inlinesEnabled) {
            builder.inlinesEnabled(inlinesEnabled);
            return this;
        }

        public Builder executorService(ExecutorService executorService) {
            builder.executorService(executorService);
            return this;
        }

        /**
         * Gives back the library's own theme builder, so theme settings bypass this wrapper.
         */
        public JLatexMathTheme.Builder theme() {
            return builder.theme();
        }
    }

    private JLatexMathPlugin() {
    }

    /**
     * The wrapper Builder is created inside the library's configuration callback, so it only lives
     * during that call.
     */
    public static MarkwonPlugin create(float textSize, BuilderConfigure configure) {
        return io.noties.markwon.ext.latex.JLatexMathPlugin.create(textSize, builder -> configure.configureBuilder(new Builder(builder)));
    }
}
