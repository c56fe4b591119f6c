package com.zenmevel.objectbox;

public final class R {

    private R() {
    }
}
