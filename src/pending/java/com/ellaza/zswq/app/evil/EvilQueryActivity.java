package com.ellaza.zswq.app.evil;

/** Placeholder until its module is in the build. */
public class EvilQueryActivity extends android.app.Activity {}
