/*
 * Holds one generated integer layout resource id; the private constructor blocks instantiation.
 */
package cn.calnovo.umeng;

public final class R$layout {
  public static final int upush_notification_banner_layout = 2131493231;
  private R$layout() {
  }
}
