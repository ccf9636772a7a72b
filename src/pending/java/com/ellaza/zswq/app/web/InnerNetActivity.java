package com.ellaza.zswq.app.web;

/** Placeholder until its module is in the build. */
public class InnerNetActivity extends android.app.Activity {}
