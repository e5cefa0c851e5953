/*
 * Holds the app's custom permission name as a compile-time string constant, so code can refer to
 * it without repeating the literal.
 */
package com.tornelor.al;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.tornelor.al.permission.JPUSH_MESSAGE";
  }
}
