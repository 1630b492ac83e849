/*
 * Holds one generated integer string resource id; the private constructor blocks instantiation.
 */
package cn.calnovo.umeng;

public final class R$string {
  public static final int app_name = 2131820620;
  private R$string() {
  }
}
