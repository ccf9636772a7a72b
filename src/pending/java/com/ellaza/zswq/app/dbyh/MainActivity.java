package com.ellaza.zswq.app.dbyh;

/** Placeholder until its module is in the build. */
public class MainActivity extends android.app.Activity {}
