/*
 * Exercises one level's rules directly on a fresh GameScreen and its scene, calling input, update
 * and paint by hand rather than through the game loop. Items, the panda and other private state
 * are read or set by reflection. Several tests force a dart hit and the last wolf into the same
 * update to check which outcome wins. As the assertions use them, mode -1 means still playing, 0
 * passed, 1 all levels passed and 2 failed.
 */
package com.valroto.pig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.Host.get;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameConstants;
import unnamed.Host;
import unnamed.MovingCharacter;
import unnamed.PigActor;
import unnamed.SpriteAnimation;
import unnamed.Wolf;

/**
 * The rules of a level: shooting balloons, falling wolves, darts, passing and failing, saved progress.
 */
public class PlaySceneTest {
  private GameScreen owner;
  private PlayScene scene;
  private PigActor panda;
  /**
   * Off-screen graphics for the paint and draw calls that advance state.
   */
  private Graphics g = Image.createImage(240, 320).getGraphics();

  @BeforeClass
  public static void startHost() throws Exception {
    Host.start("http://127.0.0.1:9");
  }

  @Before
  public void newScene() {
    owner = new GameScreen();
    scene = owner.scene;
    panda = (PigActor) get(PlayScene.class, "panda");
  }

  /**
   * Writes a private int field declared on type, bypassing access checks.
   */
  private static void setInt(Object target, Class<?> type, String name, int value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.setInt(target, value);
  }

  private static Vector items() {
    return (Vector) get(PlayScene.class, "items");
  }

  @Test
  public void theArrowPopsTheFirstBalloonInThePandasBand() {
    scene.setLevel(0);
    int head = panda.getHeadY();
    // Balloons sit 10, 30 and 60 pixels below the panda's head, and only the one 30 below is in
    // the arrow's band.
    MovingCharacter above = new MovingCharacter(0, false);
    above.setPosition(180, head + 10);
    MovingCharacter inBand = new MovingCharacter(1, false);
    inBand.setPosition(100, head + 30);
    MovingCharacter below = new MovingCharacter(2, false);
    below.setPosition(60, head + 60);
    // They are added bottom first, so the popped balloon is picked by its band, not by list order.
    PlayScene.addItem(below);
    PlayScene.addItem(inBand);
    PlayScene.addItem(above);
    scene.onInput(GameScreen.FIRE, false);
    // Only the balloon in the band pops, moving to state 2 and scoring 30; the others stay in
    // state 1.
    assertEquals(30, scene.points);
    assertEquals(2, inBand.getState());
    assertEquals(1, above.getState());
    assertEquals(1, below.getState());
    assertFalse("the panda reloads", panda.isIdle());
    // A second fire while the panda reloads scores nothing.
    scene.onInput(GameScreen.FIRE, false);
    assertEquals(30, scene.points);
  }

  @Test
  public void aPoppedBalloonDropsItsWolfWhichScoresWhenItLands() {
    scene.setLevel(0);
    Wolf wolf = new Wolf(0, true, scene);
    // Up to 20 updates, until the wolf leaves state 0 and rides a balloon in state 1.
    for (int i = 0; i < 20 && wolf.getState() == 0; i++) {
      wolf.update();
    }
    assertEquals("the wolf rides its balloon", 1, wolf.getState());
    // The wolf's balloon is the last item added; setting it to state 2 pops it.
    MovingCharacter balloon = (MovingCharacter) items().lastElement();
    balloon.setState(2);
    // The wolf begins falling after the popped balloon's draw calls, not after an update; three
    // draws are enough.
    for (int i = 0; i < 3; i++) {
      balloon.draw(g);
    }
    assertEquals("the wolf falls", 2, wolf.getState());
    for (int i = 0; i < 40 && wolf.getState() == 2; i++) {
      wolf.update();
    }
    assertEquals(3, wolf.getState());
    // A landed wolf, in state 3, scores 100.
    assertEquals(100, scene.points);
  }

  @Test
  public void aRisingBalloonPopsAtTheTop() {
    MovingCharacter balloon = new MovingCharacter(0, false);
    // A free balloon rises for at most 300 updates and must pop at y 58.
    for (int i = 0; i < 300 && balloon.getState() == 1; i++) {
      balloon.update();
    }
    assertEquals(2, balloon.getState());
    assertEquals(58, balloon.getY());
  }

  @Test
  public void thePandaStaysOnItsLift() {
    scene.setLevel(0);
    // Input and paint alternate as in frames; 60 steps up stop at y 115, and 80 steps down stop at
    // GameConstants.liftBottomY.
    for (int i = 0; i < 60; i++) {
      scene.onInput(GameScreen.UP, true);
      panda.paint(g);
    }
    assertEquals(115, panda.getPosY());
    for (int i = 0; i < 80; i++) {
      scene.onInput(GameScreen.DOWN, true);
      panda.paint(g);
    }
    assertEquals(GameConstants.liftBottomY, panda.getPosY());
  }

  @Test
  public void aDartThatHitsThePandaFailsTheLevelAndLeftSoftRetriesIt() {
    scene.setLevel(4);
    int[] bounds = panda.getBounds();
    SpriteAnimation miss = new SpriteAnimation();
    // This dart starts 20 pixels above the panda's bounds with no drift, so it never enters them.
    miss.setMotion(bounds[0] - 4, bounds[1] - 20, 5, 0);
    scene.addEffect(miss);
    scene.update();
    assertEquals("a dart above the panda misses", -1, scene.getMode());
    SpriteAnimation hit = new SpriteAnimation();
    // This dart starts 4 pixels left of the bounds and 10 below their top; one update of 5 puts it
    // at bounds[0] + 1, inside.
    hit.setMotion(bounds[0] - 4, bounds[1] + 10, 5, 0);
    scene.addEffect(hit);
    for (int i = 0; i < 3 && scene.getMode() == -1; i++) {
      scene.update();
    }
    assertEquals(2, scene.getMode());
    assertEquals(GameScreen.RESULT, owner.state);
    // The left soft key on the result screen retries the same level, 4.
    owner.keyPressed(GameScreen.LEFT_SOFT);
    assertEquals(GameScreen.PLAY, owner.state);
    assertEquals(4, scene.getLevel());
    assertEquals(-1, scene.getMode());
  }

  @Test
  public void aDartHitInTheFrameTheLastWolfIsGoneStillFailsTheLevel() throws Exception {
    // Runs twice, once with the hit first in the effects list and once with it second, so the
    // outcome must not depend on that order.
    for (int missFirst = 0; missFirst < 2; missFirst++) {
      newScene();
      scene.setLevel(6);
      // 56 is 32 + (6 << 2), the count the next test reaches for level 6 after its last wolf; even
      // with that count, the dart hit must fail the level.
      setInt(scene, PlayScene.class, "hits", 56);
      int[] bounds = panda.getBounds();
      SpriteAnimation hit = new SpriteAnimation();
      hit.setMotion(bounds[0] + 1, bounds[1] + 10, 5, 0);
      SpriteAnimation miss = new SpriteAnimation();
      miss.setMotion(bounds[0] - 40, bounds[1] - 20, 5, 0);
      scene.addEffect(missFirst == 1 ? miss : hit);
      scene.addEffect(missFirst == 1 ? hit : miss);
      scene.update();
      assertEquals(2, scene.getMode());
      // Record index 7 is what the message calls level 8, so failing scene level 6 unlocks
      // nothing.
      assertEquals("level 8 stays locked", 0, SaveStore.getInstance().getRecords()[7]);
    }
  }

  @Test
  public void theLastWolfDoneInTheFrameADartHitsStillFailsTheLevel() throws Exception {
    for (int level = 6; level >= 5; level--) {
      newScene();
      scene.setLevel(level);
      // One short of 32 + (level << 2): 55 for level 6 and 51 for level 5; the wolf added below is
      // the last one of the level.
      setInt(scene, PlayScene.class, "hits", 32 + (level << 2) - 1);
      setInt(scene, PlayScene.class, "wolvesLeft", 0);
      Wolf wolf = new Wolf(0, level == 6, scene);
      while (wolf.getState() == 0) {
        wolf.update();
      }
      // For level 6 the wolf is set falling, in state 2, at y 290; for level 5 it is left as
      // updated, at y 59.
      if (level == 6) {
        wolf.setState(2);
      }
      setInt(wolf, Wolf.class, "y", level == 6 ? 290 : 59);
      ((Vector) get(scene, "actors")).addElement(wolf);
      int[] bounds = panda.getBounds();
      SpriteAnimation hit = new SpriteAnimation();
      hit.setMotion(bounds[0] + 1, bounds[1] + 10, 5, 0);
      scene.addEffect(hit);
      scene.update();
      // Both update and paint run for the frame before the mode is checked, and the dart hit must
      // still fail the level.
      scene.paint(g);
      assertEquals("level " + (level + 1), 2, scene.getMode());
      // Record index level + 1 stays 0, so the next level remains locked.
      assertEquals(0, SaveStore.getInstance().getRecords()[level + 1]);
    }
  }

  @Test
  public void aWolfStrikeInTheFrameTheLevelIsPassedLeavesItPassed() throws Exception {
    scene.setLevel(8);
    // 64 is 32 + (8 << 2), so this update passes the level; a wolf in state 10 at the panda's
    // height must not turn the pass into a failure.
    setInt(scene, PlayScene.class, "hits", 64);
    Wolf wolf = new Wolf(0, true, scene);
    wolf.setState(10);
    setInt(wolf, Wolf.class, "y", panda.getPosY());
    ((Vector) get(scene, "actors")).addElement(wolf);
    int[] bounds = panda.getBounds();
    SpriteAnimation miss = new SpriteAnimation();
    miss.setMotion(bounds[0] - 40, bounds[1] - 20, 5, 0);
    scene.addEffect(miss);
    scene.update();
    assertEquals(0, scene.getMode());
    // Record index 9 set to 1 shows the next level was unlocked.
    assertEquals(1, SaveStore.getInstance().getRecords()[9]);
  }

  @Test
  public void passingALevelSavesTheNextOneWhichSurvivesARestart() throws Exception {
    scene.setLevel(2);
    scene.setMode((byte) 0);
    assertEquals(GameScreen.RESULT, owner.state);
    // Clearing the SaveStore singleton makes getInstance read the record store again, as after a
    // restart.
    Field instance = SaveStore.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    assertEquals("read back from the record store", 1, SaveStore.getInstance().getRecords()[3]);
    owner.keyPressed(GameScreen.LEFT_SOFT);
    assertEquals(GameScreen.PLAY, owner.state);
    assertEquals(3, scene.getLevel());
  }

  @Test
  public void passingTheLastLevelPassesAllAndRightSoftLeavesPlay() {
    scene.setLevel(9);
    scene.setMode((byte) 0);
    // Passing level index 9 sets mode 1 instead of 0, and the left soft key then returns to the
    // menu.
    assertEquals(1, scene.getMode());
    owner.keyPressed(GameScreen.LEFT_SOFT);
    assertEquals(GameScreen.MENU, owner.state);
    scene.setLevel(5);
    scene.setMode((byte) 2);
    // A leftover item shows that leaving a failed level 5 with the right soft key clears items and
    // opens the map on level 5.
    PlayScene.addItem(new MovingCharacter(0, true));
    owner.keyPressed(GameScreen.RIGHT_SOFT);
    assertEquals(GameScreen.MAP, owner.state);
    assertEquals(5, owner.mapLevel);
    assertEquals(0, items().size());
  }
}
