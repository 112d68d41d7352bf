/*
 * Runs its test methods in name order against one shared MIDlet, so each test starts where the
 * previous one left the screen. The path covers the sound prompt, the menu, help and about, a new
 * game's story and level map, play, pausing, and the way back. Keys are sent through Host.press,
 * and private state is read by reflection through Host.get.
 */
package com.valroto.pig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Host.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GameManager;
import unnamed.Host;

/**
 * The game's screens as a player goes through them, in the running MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameFlowTest {
  /**
   * Shared by all tests and set once in startGame.
   */
  static GameScreen screen;

  @BeforeClass
  public static void startGame() throws Exception {
    Host.start("http://127.0.0.1:9");
    screen = (GameScreen) Host.screen();
  }

  @Test
  public void a_soundPromptLeftSoftKeyTurnsSoundOnAndOpensTheMenu() throws Exception {
    assertEquals(GameScreen.SPLASH, screen.state);
    Thread.sleep(600);
    press(LEFT_SOFT);
    assertTrue(GameManager.getSound().isEnabled());
    waitUntil("the main menu after the logo", () -> screen.state == GameScreen.MENU);
  }

  private static int[] pixels() {
    // Renders the current screen off-screen at 240 by 320 and returns its pixels, so tests can
    // compare frames.
    Image image = Image.createImage(240, 320);
    screen.draw(image.getGraphics());
    int[] rgb = new int[240 * 320];
    image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
    return rgb;
  }

  @Test
  public void b_helpScrollsToItsEndAndGoesBack() throws Exception {
    // Menu positions matter: help is two entries down from where the menu opens, about is one
    // below help, and new game is three above about.
    press(DOWN);
    press(DOWN);
    press(FIRE);
    assertEquals(GameScreen.TEXT, screen.state);
    int[] top = pixels();
    press(DOWN);
    int[] scrolled = pixels();
    assertFalse("the help text is longer than its box and scrolls", java.util.Arrays.equals(top, scrolled));
    // Twenty more presses must reach the end of the help text; one more press after that must not
    // change the frame.
    for (int i = 0; i < 20; i++) {
      press(DOWN);
    }
    int[] end = pixels();
    press(DOWN);
    assertArrayEquals("it stops at its last line", end, pixels());
    press(RIGHT_SOFT);
    assertEquals(GameScreen.MENU, screen.state);
    press(DOWN);
    press(FIRE);
    assertEquals("about", GameScreen.TEXT, screen.state);
    press(RIGHT_SOFT);
  }

  @Test
  public void c_newGameTellsTheStoryThenShowsTheLevelMap() throws Exception {
    press(UP);
    press(UP);
    press(UP);
    press(FIRE);
    // A new game shows three story messages, each dismissed with the left soft key, before the
    // map.
    for (int i = 0; i < 3; i++) {
      assertEquals("story message " + i, GameScreen.STORY, screen.state);
      press(LEFT_SOFT);
    }
    assertEquals(GameScreen.MAP, screen.state);
  }

  @Test
  public void d_levelMapStartsOnlyUnlockedLevels() throws Exception {
    // UP moves the map to mapLevel 1, the second level, which must stay locked; DOWN returns to
    // level 0, which plays.
    press(UP);
    assertEquals(1, screen.mapLevel);
    press(FIRE);
    assertEquals("level 2 is locked", GameScreen.MAP, screen.state);
    press(DOWN);
    press(FIRE);
    assertEquals(GameScreen.PLAY, screen.state);
    assertEquals(0, screen.scene.getLevel());
  }

  @Test
  public void e_keysMoveThePandaAndShoot() throws Exception {
    // panda is read as a static field of PlayScene.
    unnamed.PigActor panda = (unnamed.PigActor) get(PlayScene.class, "panda");
    int y = panda.getPosY();
    int start = y;
    hold(UP, 300);
    assertTrue("up moves the panda up", panda.getPosY() < y);
    y = panda.getPosY();
    hold(DOWN, 300);
    assertTrue("down moves the panda down", panda.getPosY() > y);
    // Fire is pressed until the panda is no longer idle, meaning an arrow is in the air.
    pressUntil(FIRE, "an arrow in the air", () -> !panda.isIdle());
    press(RIGHT_SOFT);
    assertEquals("the right soft key leaves play", GameScreen.MAP, screen.state);
    assertEquals(0, screen.mapLevel);
    assertTrue("the balloons are cleared", ((java.util.Vector) get(PlayScene.class, "items")).isEmpty());
    press(FIRE);
    assertEquals(GameScreen.PLAY, screen.state);
    // Replaying puts the panda back at the height it had when the level first started.
    assertEquals("the level plays from its start", start, panda.getPosY());
  }

  @Test
  public void f_hidingTheWindowPausesTheGameAndAKeyResumesWithMusic() throws Exception {
    GameMidlet.getInstance().pauseApp();
    // paused is a private field of the canvas, read by reflection.
    assertTrue((Boolean) get(Host.canvas, "paused"));
    Object timer = get(screen.scene, "timer");
    Thread.sleep(200);
    // The scene timer must not change over 200 ms while the game is paused.
    assertEquals("paused", timer, get(screen.scene, "timer"));
    press(LEFT);
    assertFalse((Boolean) get(Host.canvas, "paused"));
    // Any key resumes the game; the player field being set shows the music restarted because sound
    // is on.
    assertNotNull("the music resumes, the sound being on", get(GameManager.getSound(), "player"));
  }

  @Test
  public void g_acceptingTheNetworkOnTheWayBackToTheMenuStaysInTheMenu() throws Exception {
    // returnToMenu asks about the network first; accepting must keep the game in its menu instead
    // of opening the community screen.
    screen.returnToMenu();
    assertEquals(GameScreen.NET_PROMPT, screen.state);
    press(LEFT_SOFT);
    Thread.sleep(300);
    assertEquals(GameScreen.MENU, screen.state);
    assertEquals("the community does not open", screen, Host.screen());
  }
}
