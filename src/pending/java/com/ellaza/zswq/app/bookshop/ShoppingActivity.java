package com.ellaza.zswq.app.bookshop;

/** Placeholder until its module is in the build. */
public class ShoppingActivity extends android.app.Activity {}
