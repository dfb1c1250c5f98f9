package com.example.ciphergatewaycrypto;

public final class BuildConfig {
}
