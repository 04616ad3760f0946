/*
 * Holds named int identifiers as public static finals on an abstract class, so they are read
 * statically and the class is never instantiated directly. All values but one are literals in a
 * consecutive run; the remaining one is set in the static initializer.
 */
package app.res;

public abstract class DrawableIds {
  public static final int common_google_signin_btn_icon_dark = 2131165272;
  public static final int common_google_signin_btn_icon_dark_focused = 2131165273;
  public static final int common_google_signin_btn_icon_dark_normal = 2131165274;
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131165275;
  public static final int common_google_signin_btn_icon_disabled = 2131165276;
  public static final int common_google_signin_btn_icon_light = 2131165277;
  public static final int common_google_signin_btn_icon_light_focused = 2131165278;
  public static final int common_google_signin_btn_icon_light_normal = 2131165279;
  public static final int common_google_signin_btn_icon_light_normal_background = 2131165280;
  public static final int common_google_signin_btn_text_dark = 2131165281;
  public static final int common_google_signin_btn_text_dark_focused = 2131165282;
  public static final int common_google_signin_btn_text_dark_normal = 2131165283;
  public static final int common_google_signin_btn_text_dark_normal_background = 2131165284;
  public static final int common_google_signin_btn_text_disabled = 2131165285;
  public static final int common_google_signin_btn_text_light = 2131165286;
  public static final int common_google_signin_btn_text_light_focused = 2131165287;
  public static final int common_google_signin_btn_text_light_normal = 2131165288;
  public static final int common_google_signin_btn_text_light_normal_background = 2131165289;
  public static final int googleg_disabled_color_18 = 2131165290;
  public static final int googleg_standard_color_18 = 2131165291;
  /**
   * Declared blank and assigned in the static block, so unlike the literal-initialised fields it
   * is not a compile-time constant: readers fetch it at run time, which triggers class
   * initialisation, rather than having the value inlined. Its value sits just below the run above.
   */
  public static final int common_full_open_on_phone;

  static {
    common_full_open_on_phone = 2131165271;
  }
}
