package com.zenmevel.wifiScanner;

public final class R {
    private R() {}
}
