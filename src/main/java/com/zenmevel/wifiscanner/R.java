package com.zenmevel.wifiscanner;

public final class R {
    private R() {}
}
