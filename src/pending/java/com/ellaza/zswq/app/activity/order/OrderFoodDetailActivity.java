package com.ellaza.zswq.app.activity.order;

/** Placeholder until its module is in the build. */
public class OrderFoodDetailActivity extends android.app.Activity {}
