package com.ellaza.zswq.app.dbyh.activity;

/** Placeholder until its module is in the build. */
public class LoginActivity extends android.app.Activity {}
