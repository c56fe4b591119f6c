package com.garnetro.wechathelper;

public final class R {
  private R() {}
}
