package android.meituan.com.payrouter;

public final class BuildConfig {
}
