/*
 * Stand-in for Symantec Visual Cafe's symantec.itools.awt.BorderPanel, which no package registry
 * serves. Written from its callers in Pusher.init(), with only the members they call: a panel
 * with a bevelled border in its border colour and its label at the top.
 */
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.beans.PropertyVetoException;

public class BorderPanel extends Panel {
  static final int LABEL_HEIGHT = 22;
  int bevelStyle;
  String label = "";
  Color borderColor = Color.gray;
  int paddingTop;
  int iPadTop;

  public void setBevelStyle(int style) throws PropertyVetoException {
    bevelStyle = style;
    repaint();
  }

  public void setLabel(String text) throws PropertyVetoException {
    label = text;
    repaint();
  }

  public void setBorderColor(Color color) throws PropertyVetoException {
    borderColor = color;
    repaint();
  }

  // space above the label
  public void setPaddingTop(int pad) throws PropertyVetoException {
    paddingTop = pad;
  }

  // space between the label and the components below it
  public void setIPadTop(int pad) throws PropertyVetoException {
    iPadTop = pad;
  }

  // The caller's layout stays: each component keeps its bounds, moved down below the label.
  public Component add(Component c) {
    c.setLocation(c.getX(), c.getY() + paddingTop + LABEL_HEIGHT + iPadTop);
    return super.add(c);
  }

  public void paint(Graphics g) {
    g.setColor(borderColor);
    // bevel style 1 is raised, any other lowered
    for (int i = 0; i < 2; i++) {
      g.draw3DRect(i, i, getWidth() - 1 - 2 * i, getHeight() - 1 - 2 * i, bevelStyle == 1);
    }
    FontMetrics fm = g.getFontMetrics();
    g.setColor(getForeground());
    g.drawString(label, (getWidth() - fm.stringWidth(label)) / 2, paddingTop + fm.getAscent());
  }
}
