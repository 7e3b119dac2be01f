/*
 * Tests that play a Pusher applet hosted by a PusherFrame, the way main() hosts it, building a
 * fresh host before each test and disposing its window after. Helpers send mouse events straight
 * to the applet and read or write its 10 by 10 grid as digit strings. Apart from the start test,
 * no game thread runs, so each tick is one explicit call and results are checked right after it.
 * Pusher.mode is static and shared between tests, so a test that depends on it sets it first.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Plays each job of the game through the applet hosted by PusherFrame, as its main() hosts it.
 * Runs under Xvfb. Ticks are driven by hand; only the start test runs the game thread.
 */
public class PusherTest {
  PusherFrame host;
  Pusher p;

  @Before
  public void host() {
    // The constructor shows the window and calls init() but not start(), so no game thread is
    // running here.
    host = new PusherFrame();
    p = host.pusher;
  }

  @After
  public void close() {
    host.frame.dispose();
  }

  /**
   * Event fields are timestamp 0, no modifiers and a click count of 1. dispatchEvent delivers the
   * event on this thread, so an assertion on the next line already sees its effect.
   */
  void mouse(Component c, int id, int x, int y, int button) {
    c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, button));
  }

  void click(int x, int y, int button) {
    // Press, release and click are sent in the order a real click makes them, so a listener on any
    // of the three fires.
    mouse(p, MouseEvent.MOUSE_PRESSED, x, y, button);
    mouse(p, MouseEvent.MOUSE_RELEASED, x, y, button);
    mouse(p, MouseEvent.MOUSE_CLICKED, x, y, button);
  }

  void setRow(int y, String tiles) {
    // The grid is indexed [x][y], so each character sets one column of row y; "2220000000" puts 2
    // in columns 0 to 2. The string must hold at least 10 characters.
    for (int x = 0; x < 10; x++) p.grid[x][y] = tiles.charAt(x) - '0';
  }

  String row(int y) {
    String s = "";
    for (int x = 0; x < 10; x++) s += p.grid[x][y];
    return s;
  }

  String column(int x) {
    String s = "";
    for (int y = 0; y < 10; y++) s += p.grid[x][y];
    return s;
  }

  // whether the play screen, drawn now, has a pixel of that colour in its top-left corner
  boolean shows(Color c) {
    // The test reads p.display afterwards, so it relies on update() having drawn the screen into
    // that image.
    p.update(new BufferedImage(300, 391, BufferedImage.TYPE_INT_RGB).getGraphics());
    BufferedImage screen = (BufferedImage) p.display;
    for (int x = 0; x < 60; x++) {
      for (int y = 0; y < 30; y++) if (screen.getRGB(x, y) == c.getRGB()) return true;
    }
    return false;
  }

  @Test
  public void startLoadsEveryImageAndReachesIntro() throws Exception {
    Pusher.mode = Pusher.LOADING; // as when the class is first loaded
    p.start();
    // Polls up to 100 times at 50 ms, about five seconds, for loading to finish.
    for (int i = 0; i < 100 && Pusher.mode != Pusher.INTRO; i++) Thread.sleep(50);
    assertEquals(Pusher.INTRO, Pusher.mode);
    assertEquals(Pusher.imageFiles.length, p.progress);
    assertFalse(p.error);
    // Saved before stop() so the join below waits on this thread, whatever stop() does to the
    // field.
    Thread game = p.gameThread;
    p.stop();
    game.join(2000);
    assertFalse(game.isAlive());
  }

  @Test
  public void clickInIntroStartsNewGame() {
    Pusher.mode = Pusher.INTRO; // where run() goes once every image is loaded
    p.grid[3][4] = 2;
    click(150, 200, MouseEvent.BUTTON1);
    assertEquals(Pusher.PLAYING, Pusher.mode);
    assertEquals("Let's Go...", p.message.getText());
    assertEquals(0, p.grid[3][4]);
    assertEquals(0, p.yourScore);
    assertFalse(p.introPanel.isVisible());
  }

  @Test
  public void rowsDropAfterCountdownAndLevelUp() {
    p.startGame();
    String countdown = "";
    while (!p.movePushers()) {
      if (p.showDropTime) countdown += p.dropTime;
      if (p.dropTime == 3) assertTrue(shows(Color.yellow));
    }
    assertEquals("3211", countdown);
    assertFalse(p.showDropTime);
    setRow(0, "1000000000");
    setRow(2, "3000000000");
    p.nextRow = new int[] {4, 2, 2, 2, 2, 2, 2, 2, 2, 2};
    p.dropCount = 15;
    p.dropGrid();
    // Columns read top to bottom: the new row puts 4 at y 0, and the tiles that were at y 0 and y
    // 2 move down one to y 1 and y 3, giving "4130000000".
    assertEquals("4130000000", column(0));
    assertEquals("2000000000", column(1));
    assertEquals(0, p.pushers[0].yPos);
    assertEquals("Level Up!", p.message.getText());
    assertEquals(4, p.difficulty);
    // A further level-up from 10 is expected to leave difficulty at 10.
    p.difficulty = 10;
    p.dropCount = 15;
    p.dropGrid();
    assertEquals(10, p.difficulty);
    mouse(p, MouseEvent.MOUSE_PRESSED, 100, 10, MouseEvent.BUTTON1);
    assertEquals(8, p.speed);
    mouse(p, MouseEvent.MOUSE_RELEASED, 100, 10, MouseEvent.BUTTON1);
    assertEquals(3, p.speed);
  }

  @Test
  public void draggingRowShiftsItWithWrapAround() {
    p.startGame();
    setRow(1, "1234567890");
    mouse(p, MouseEvent.MOUSE_PRESSED, 150, 75, MouseEvent.BUTTON1);
    mouse(p, MouseEvent.MOUSE_DRAGGED, 140, 75, MouseEvent.BUTTON1);
    // A 10 px drag to the left followed by one dragGrid() shifts row 1 left by one tile, wrapping
    // the first tile to the end.
    p.dragGrid();
    assertEquals("2345678901", row(1));
    mouse(p, MouseEvent.MOUSE_DRAGGED, 150, 75, MouseEvent.BUTTON1);
    p.dragGrid();
    // Dragging back to the press point and ticking twice restores the original row.
    p.dragGrid();
    assertEquals("1234567890", row(1));
  }

  @Test
  public void rightClickPrimesGroupOrClearsMarks() {
    p.startGame();
    setRow(5, "2220000000");
    p.grid[5][8] = 3;
    // The right-click lands on the run of three 2s, which is primed as one group.
    click(15, 195, MouseEvent.BUTTON3);
    assertEquals("Primed!", p.message.getText());
    assertEquals(1, p.comboSize);
    assertEquals(3, p.primed[0][5] + p.primed[1][5] + p.primed[2][5]);
    click(165, 285, MouseEvent.BUTTON3);
    assertEquals("De-Primed.", p.message.getText());
    assertEquals(0, p.primed[0][5] + p.primed[1][5] + p.primed[2][5] + p.primed[5][8]);
    assertEquals("2220000000", row(5));
  }

  @Test
  public void equalTileNextToPrimedGroupEarnsLinkBonus() {
    p.startGame();
    setRow(5, "2220000000");
    p.primeThis(15, 195);
    p.grid[3][5] = 2;
    p.autoPrime();
    assertEquals(1, p.primed[3][5]);
    assertEquals(100, p.yourScore);
    assertEquals("Link Bonus!", p.message.getText());
  }

  @Test
  public void detonationScoresCombosAndStars() {
    p.startGame();
    setRow(0, "1111111111");
    setRow(2, "3330000000");
    p.primeThis(15, 45);
    p.primeThis(15, 105);
    p.blowPrimed();
    // Two combos times 10 times the tile sum (ten 1s plus three 3s = 19) gives 380.
    assertEquals(2 * 10 * (10 * 1 + 3 * 3), p.yourScore);
    assertEquals("2 Combo!", p.message.getText());
    assertEquals("0000000000", row(0));
    assertEquals("0000000000", row(2));
    assertEquals(1, p.starsWon);
    assertEquals(-30, p.starX);
    setRow(4, "4440000000");
    p.primeThis(15, 165);
    p.blowPrimed();
    assertEquals("Just a single..!", p.message.getText());
    // A single group of three 4s adds 3 times 4 times 3 = 36 to the earlier 380.
    assertEquals(380 + 3 * 4 * 3, p.yourScore);
  }

  @Test
  public void bottomPusherPacksColumnAndRetracts() {
    p.startGame();
    for (int i = 0; i < 4; i++) p.moveBottomPusher();
    p.grid[4][0] = 1;
    p.grid[4][3] = 2;
    p.grid[4][6] = 3;
    mouse(p, MouseEvent.MOUSE_MOVED, 135, 300, MouseEvent.NOBUTTON);
    click(135, 300, MouseEvent.BUTTON1);
    assertEquals("1230000000", column(4));
    assertEquals(3, p.bottomPusherY);
    p.grid[7][5] = 1;
    mouse(p, MouseEvent.MOUSE_MOVED, 225, 300, MouseEvent.NOBUTTON);
    click(225, 300, MouseEvent.BUTTON1);
    assertEquals(1, p.grid[7][5]);
    assertEquals(135, p.bottomPusherX);
    p.moveBottomPusher();
    assertEquals(3, p.bottomPusherY);
    p.moveBottomPusher();
    assertEquals(6, p.bottomPusherY);
    p.moveBottomPusher();
    p.moveBottomPusher();
    assertEquals(10, p.bottomPusherY);
    mouse(p, MouseEvent.MOUSE_MOVED, 225, 300, MouseEvent.NOBUTTON);
    assertEquals(225, p.bottomPusherX);
  }

  @Test
  public void tileInBottomRowWarnsOfDanger() {
    p.startGame();
    p.grid[4][9] = 1;
    p.dangerShake();
    assertEquals("** DANGER **", p.message.getText());
  }

  @Test
  public void dropIntoFullColumnEndsGameWithFinalBonus() {
    p.startGame();
    for (int y = 0; y < 10; y++) p.grid[0][y] = p.grid[5][y] = 1 + y % 2; // two full columns
    p.yourScore = 100;
    p.biggestCombo = 2;
    p.biggestPrime_Game = 5;
    p.starsWon = 1;
    p.dropGrid();
    assertEquals(Pusher.GAMEOVER, Pusher.mode);
    // The final bonus 4 × 2 × 5 × 1 = 40 is added to 100, giving 140.
    assertEquals(100 + 4 * 2 * 5 * 1, p.yourScore);
    assertEquals("40", p.finalBonusText.getText());
    assertEquals("High Score", p.message.getText());
    assertEquals(140, p.getHiScore());
    assertTrue(p.gameOverPanel.isVisible());
    // A click while in GAMEOVER must neither restart play nor hide the panel.
    click(150, 200, MouseEvent.BUTTON1);
    assertEquals(Pusher.GAMEOVER, Pusher.mode);
    assertTrue(p.gameOverPanel.isVisible());
    Pusher.mode = Pusher.INTRO; // what the game loop does once gameOverDelay runs out
    click(150, 200, MouseEvent.BUTTON1);
    assertEquals(Pusher.PLAYING, Pusher.mode);
    assertFalse(p.gameOverPanel.isVisible());
  }

  @Test
  public void pauseButtonPausesPlayOnly() {
    p.startGame();
    // The button only sets the Pause flag; the mode changes when pause() is called.
    mouse(p.pauseButton, MouseEvent.MOUSE_CLICKED, 5, 5, MouseEvent.BUTTON1);
    assertTrue(p.Pause);
    p.pause();
    assertEquals(Pusher.PAUSED, Pusher.mode);
    assertEquals("PAUSED", p.message.getText());
    click(150, 200, MouseEvent.BUTTON1);
    assertFalse(p.Pause);
    p.unpause();
    assertEquals(Pusher.PLAYING, Pusher.mode);
    assertEquals("Let's Go...", p.message.getText());
    p.gameOver();
    p.pause();
    assertEquals(Pusher.GAMEOVER, Pusher.mode);
  }

  @Test
  public void primedTilesDetonateBeforeTheyMove() {
    p.startGame();
    for (int i = 0; i < 4; i++) p.moveBottomPusher();
    setRow(7, "2222000000");
    p.primeThis(15, 255);
    click(45, 300, MouseEvent.BUTTON1);
    assertEquals("0000000000", column(1));
    // Clearing the four primed 2s is expected to score 1 × 4 × 2 × 4 = 32.
    assertEquals(1 * 4 * 2 * 4, p.yourScore);
    setRow(6, "2228567856");
    p.primeThis(15, 225);
    p.dragRowLeft(6);
    // The primed 2s at x 0 to 2 clear first, giving "0008567856", and shifting that left with wrap
    // gives "0085678560".
    assertEquals("0085678560", row(6));
    setRow(6, "6587658222");
    p.primeThis(285, 225);
    p.dragRowRight(6);
    // The primed 2s at x 7 to 9 clear first, giving "6587658000", and shifting that right with
    // wrap gives "0658765800".
    assertEquals("0658765800", row(6));
  }
}
