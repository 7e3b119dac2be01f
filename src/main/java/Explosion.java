/*
 * A burst of 16 sparks. create puts every spark at one point with a random speed and lifetime and
 * sets life to 8. Each move call shifts every spark along its own entry in dirs, scaled by its
 * speed, and lowers both counters. plot colours each spark by its speed and remaining lifetime.
 * The bits entries are null until create or Explosion() runs.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class Explosion  {
  int life;
  Point bits[] = new Point[16];
  Point dirs[] = {
    // 8 directions
    new Point(-1,-1),new Point(-1,0),new Point(-1,+1),
    new Point(0,+1),new Point(+1,+1),new Point(+1,0),
    new Point(+1,-1) ,new Point(0,-1),
    // some near ones
    new Point(-2,-1),new Point(-2,+1),
    new Point(-1,+2),new Point(0,+1),new Point(+1,2),
    new Point(+1,0),new Point(+1,-1),new Point(0,-1), };

  int speeds[] = new int[bits.length];
  int bitlife[] = new int[bits.length];
  final static int ySpeed = 6;

  // plain method, not a constructor: bits stay empty until create() or this is called
  void Explosion() {
    life = 0;
    for(int i=0; i<bits.length; i++) {
      bits[i] = new Point(0,0);
      speeds[i] = 0;
    }
  }

  void create(int x, int y) {
    for(int i=0; i<bits.length; i++) {
      bits[i] = new Point(x,y);
      // Math.round on [0,5) gives 0..5, so speeds run 1..6; bitlife below likewise runs 1..10.
      speeds[i] = (int)Math.round(Math.random()*5)+1;
      bitlife[i] = (int)Math.round(Math.random()*9)+1;
    }
    life = 8;
  }

  void move() {
    life--;
    for(int i=0; i<bits.length; i++) {
      // dirs[i] pairs with bits[i], so both arrays must keep the same length. For example, speed 3
      // with (-1,+1) moves the spark by (-3,+3) each step.
      bits[i].x += speeds[i]*dirs[i].x;
      bits[i].y += speeds[i]*dirs[i].y;
      bitlife[i]--;
    }
  }
  void plot(Graphics g) {
    for(int i=0; i<bits.length; i++) {
      if(bitlife[i]>2) {
        // Fast young sparks draw white, then yellow; slower sparks draw yellow; any spark with
        // bitlife 2 or less draws red.
        if(speeds[i]>=4) {
          if(bitlife[i]>5) g.setColor(Color.white);
          else g.setColor(Color.yellow);
        } else {
          if(speeds[i]>=2) {
            if(bitlife[i]>2) g.setColor(Color.yellow);
            else g.setColor(Color.red);
          } else g.setColor(Color.red);
        }
      } else g.setColor(Color.red);
      // The end offset round(random*3)-2 lies in -2..1, so each spark is a short jittered stroke.
      if(bitlife[i]>0) g.drawLine(bits[i].x,bits[i].y,
        bits[i].x + (int)Math.round(Math.random()*3)-2,
        bits[i].y + (int)Math.round(Math.random()*3)-2);
    }
  }
}
