/*
 * A fire that plays four frames at one point. makeFire sets life to 4, and each burn call lowers
 * it by one until it stops at 0. plot picks its drawing from the current life value, so burn must
 * run between plots for the effect to advance. Every oval gets a random up-left offset and size on
 * each call, so repeated frames flicker. Nothing is drawn at life 0, and plot never reads pos
 * then, so a fresh Fire with a null pos draws nothing.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class Fire  {
  Point pos;
  int life;
  final static int ySpeed = 6;

  void Fire() {
    pos = new Point(0,0);
    life = 0;
  }

  void makeFire(Point p) {
    // The point is copied, so later changes to the caller's point do not move the fire.
    pos = new Point(p);
    life = 4;
  }

  // flames grow as life counts down, then fade into outlined smoke rings
  void plot(Graphics g) {
    if(life==4) {
      g.setColor(Color.red);
      // The offset is 0..5 and the size is 3..8 pixels.
      g.fillOval(pos.x-(int)Math.round(Math.random()*5), pos.y-(int)Math.round(Math.random()*5),
        (int)Math.round(Math.random()*5)+3,(int)Math.round(Math.random()*5)+3);
      g.setColor(Color.yellow);
      g.fillOval(pos.x-(int)Math.round(Math.random()*5), pos.y-(int)Math.round(Math.random()*5),
        (int)Math.round(Math.random()*5)+3,(int)Math.round(Math.random()*5)+3);
    }
    if(life==3) {
      g.setColor(Color.red);
      // The offset is 0..10 and the size is 5..15 pixels.
      g.fillOval(pos.x-(int)Math.round(Math.random()*10), pos.y-(int)Math.round(Math.random()*10),
        (int)Math.round(Math.random()*10)+5,(int)Math.round(Math.random()*10)+5);
      g.setColor(Color.yellow);
      g.fillOval(pos.x-(int)Math.round(Math.random()*10), pos.y-(int)Math.round(Math.random()*10),
        (int)Math.round(Math.random()*10)+5,(int)Math.round(Math.random()*10)+5);
    }
    if(life==2) {
      g.setColor(Color.yellow);
      // The offset is 0..20 and the size is 10..30 pixels. The grey outlines below use an offset
      // of 0..25 and a size of 12..37.
      g.fillOval(pos.x-(int)Math.round(Math.random()*20), pos.y-(int)Math.round(Math.random()*20),
        (int)Math.round(Math.random()*20)+10,(int)Math.round(Math.random()*20)+10);
      g.setColor(Color.red);
      g.fillOval(pos.x-(int)Math.round(Math.random()*20), pos.y-(int)Math.round(Math.random()*20),
        (int)Math.round(Math.random()*20)+10,(int)Math.round(Math.random()*20)+10);
      g.setColor(Color.gray);
      g.drawOval(pos.x-(int)Math.round(Math.random()*25), pos.y-(int)Math.round(Math.random()*25),
        (int)Math.round(Math.random()*25)+12,(int)Math.round(Math.random()*25)+12);
      g.drawOval(pos.x-(int)Math.round(Math.random()*25), pos.y-(int)Math.round(Math.random()*25),
        (int)Math.round(Math.random()*25)+12,(int)Math.round(Math.random()*25)+12);
    }
    if(life==1) {
      g.setColor(Color.yellow);
      // In the last frame there are only outlines: yellow and red rings of 10..30 pixels.
      g.drawOval(pos.x-(int)Math.round(Math.random()*20), pos.y-(int)Math.round(Math.random()*20),
        (int)Math.round(Math.random()*20)+10,(int)Math.round(Math.random()*20)+10);
      g.setColor(Color.red);
      g.drawOval(pos.x-(int)Math.round(Math.random()*20), pos.y-(int)Math.round(Math.random()*20),
        (int)Math.round(Math.random()*20)+10,(int)Math.round(Math.random()*20)+10);
      g.setColor(Color.gray);
      // The grey smoke rings widen to 15..45 pixels with an offset of up to 30.
      g.drawOval(pos.x-(int)Math.round(Math.random()*30), pos.y-(int)Math.round(Math.random()*30),
        (int)Math.round(Math.random()*30)+15,(int)Math.round(Math.random()*30)+15);
      g.drawOval(pos.x-(int)Math.round(Math.random()*30), pos.y-(int)Math.round(Math.random()*30),
        (int)Math.round(Math.random()*30)+15,(int)Math.round(Math.random()*30)+15);
    }
  }

  void burn() {
    // The clamp keeps life at 0, so extra calls are harmless and plot stays blank.
    if(life>0) life--;
  }

}
