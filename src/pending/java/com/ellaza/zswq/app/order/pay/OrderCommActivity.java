package com.ellaza.zswq.app.order.pay;

/** Placeholder until its module is in the build. */
public class OrderCommActivity extends android.app.Activity {}
