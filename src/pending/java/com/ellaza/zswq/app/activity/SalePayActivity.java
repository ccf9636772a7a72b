package com.ellaza.zswq.app.activity;

/** Placeholder until its module is in the build. */
public class SalePayActivity extends android.app.Activity {}
