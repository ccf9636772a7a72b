package com.ellaza.zswq.app.activity.store;

/** Placeholder until its module is in the build. */
public class ReleaseShopAactivity extends android.app.Activity {}
