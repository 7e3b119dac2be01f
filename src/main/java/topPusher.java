import java.awt.Graphics;

public class topPusher  {
  int yPos;
  public void topPusher() {
  }
  public void reset() {
    yPos = 0;
  }
  public boolean pullOut() {
    return pullOut(1);
  }
  // moves up by offset; false once it is fully pulled out
  public boolean pullOut(int offset) {
    // Starting from reset() at 0 with offset 1, this returns true 30 times.
    if(yPos>-30) { yPos-=offset; return true; }
    return false;
  }
  public void plot(int ofs, Graphics g) {
    g.drawImage(Pusher.graphics[Pusher.TOPPUSHAimg],ofs,yPos,null);
  }
}
