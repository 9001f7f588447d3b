package com.example.umeng_flutter;

public final class R {
    private R() {
    }
}
