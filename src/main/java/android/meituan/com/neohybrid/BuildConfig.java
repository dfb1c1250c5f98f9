package android.meituan.com.neohybrid;

public final class BuildConfig {
}
