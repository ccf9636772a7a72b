/*
 * Empty Application subclass that adds nothing to the platform's default behaviour.
 */
package com.ellaza.zswq.app.dbyh;

import android.app.Application;

public class MyApp extends Application {
}
