/*
 * Stand-in for Symantec Visual Cafe's symantec.itools.lang.Context, which no package registry
 * serves. Written from its one caller, Pusher.init(): it keeps the applet it is given.
 */
package symantec.itools.lang;

import java.applet.Applet;

public class Context {
  static Applet applet;

  public static void setApplet(Applet a) {
    applet = a;
  }
}
