/*
 * Holds a single int constant, _all, set to zero.
 */
package com.evtenor.lamp_control;

public class BR {
  public static final int _all = 0;
}
