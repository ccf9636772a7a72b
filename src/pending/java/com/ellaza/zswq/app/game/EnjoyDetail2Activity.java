package com.ellaza.zswq.app.game;

/** Placeholder until its module is in the build. */
public class EnjoyDetail2Activity extends android.app.Activity {}
