package com.ellaza.zswq.app.activity.service;

/** Placeholder until its module is in the build. */
public class ScrollImgActivity extends android.app.Activity {}
