/*
 * Declares the app's two custom permission name strings, AGOO and ACCS.
 */
package com.galnelor.doc;

public final class Manifest {
  public static final class permission {
    public static final String AGOO = "com.galnelor.doc.AGOO";
    public static final String ACCS = "com.galnelor.doc.ACCS";
  }
}
