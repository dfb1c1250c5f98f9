package dianping.com.nvlinker.horn;

public final class BuildConfig {
}
