package com.ellaza.zswq.app.bookshop;

/** Placeholder until its module is in the build. */
public class InnerShopSearchActivity extends android.app.Activity {}
