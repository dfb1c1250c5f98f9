package android.meituan.com.paykeqing;

public final class BuildConfig {
}
