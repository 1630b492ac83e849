/*
 * Holds one generated integer resource id constant; the private constructor blocks instantiation.
 */
package cn.calnovo.umeng;

public final class R$id {
  public static final int upush_notification_banner = 2131297512;
  private R$id() {
  }
}
