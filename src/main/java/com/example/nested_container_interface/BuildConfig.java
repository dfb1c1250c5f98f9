package com.example.nested_container_interface;

public final class BuildConfig {
}
