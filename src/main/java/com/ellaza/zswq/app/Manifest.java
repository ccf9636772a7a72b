/*
 * Holds one permission name string, built from a fixed prefix plus the package.
 */
package com.ellaza.zswq.app;

public final class Manifest {
  public static final class permission {
    public static final String app="baidu.push.permission.WRITE_PUSHINFOPROVIDER."+"com.ellaza.zswq.app";
  }
}
