package com.zenmevel.socket;

public final class R {
    private R() {}
}
