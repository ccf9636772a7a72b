package com.ellaza.zswq.app.activity.business;

/** Placeholder until its module is in the build. */
public class Pro2FoodListActivity extends android.app.Activity {}
