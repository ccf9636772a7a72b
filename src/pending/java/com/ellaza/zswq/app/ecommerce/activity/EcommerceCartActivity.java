package com.ellaza.zswq.app.ecommerce.activity;

/** Placeholder until its module is in the build. */
public class EcommerceCartActivity extends android.app.Activity {}
