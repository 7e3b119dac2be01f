import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Start class: does the part of an applet host (browser plug-in, appletviewer) for Pusher. It shows
 * the applet in a window, serves its code base, images and sounds, and starts and stops it.
 */
public class PusherFrame implements AppletStub, AppletContext {
  Frame frame = new Frame("Pusher");
  Pusher pusher = new Pusher();
  boolean active;

  // Shows the applet in its window and calls init(); start() is left to the caller.
  PusherFrame() {
    pusher.setStub(this);
    pusher.setPreferredSize(new Dimension(300,391));
    frame.add(pusher);
    frame.pack();
    frame.setResizable(false);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        active = false;
        pusher.stop();
        pusher.destroy();
        System.exit(0);
      }
    });
    frame.setVisible(true);
    pusher.init();
  }

  public static void main(String[] args) {
    PusherFrame host = new PusherFrame();
    host.active = true;
    host.pusher.start();
  }

  public boolean isActive() {
    return active;
  }

  public URL getDocumentBase() {
    return getCodeBase();
  }

  // where Pusher.class was loaded from: target/classes, or the root inside pusher.jar
  public URL getCodeBase() {
    try {
      return new URL(Pusher.class.getResource("Pusher.class"), ".");
    } catch (MalformedURLException e) {
      return null;
    }
  }

  public String getParameter(String name) {
    return null;
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
  }

  public AudioClip getAudioClip(URL url) {
    return Applet.newAudioClip(url);
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration<Applet> getApplets() {
    return null;
  }

  public void showDocument(URL url) {
  }

  public void showDocument(URL url, String target) {
  }

  public void showStatus(String status) {
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator<String> getStreamKeys() {
    return null;
  }
}
