/*
 * Holds three public, mutable static string fields.
 */
package melvolin;

public final class BlankConstants {
  public static String placeholderA = "";
  public static String placeholderB = "";
  public static String placeholderC = "";
}
