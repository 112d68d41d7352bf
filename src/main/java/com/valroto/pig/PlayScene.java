/*
 * Runs one level of the shooting game. setLevel resets the counters, and update moves items,
 * effects and wolves and spawns new ones on a timer. paint draws everything, steps the wolves
 * through their escape states and drops finished objects. onInput moves the panda or fires. Hits
 * and escapes count against the level's quota, and setMode records the outcome once, unlocks the
 * next level in SaveStore and sends GameScreen to its result state. Even levels use side 1; odd
 * levels use side 0, where seven escapes lose the level.
 */
package com.valroto.pig;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConstants;
import unnamed.GraphicsUtil;
import unnamed.MovingCharacter;
import unnamed.PigActor;
import unnamed.SpriteAnimation;
import unnamed.Wolf;

public final class PlayScene implements GameConstants
{
  /**
   * Static, so addItem and clearItems work on the one list that all instances share; setLevel
   * empties it too.
   */
  private static Vector items = new Vector();

  private Vector actors = new Vector();

  private Vector effects = new Vector();

  private GameScreen owner;

  public int level = 0;

  // 本关还能出现的狼数
  private int wolvesLeft = 0;

  /**
   * Counts side-0 wolves that reached state 6; each one moves the stone 2 pixels in paint.
   */
  private int pushers = 0;

  private static PigActor panda = new PigActor();
  // -1: 游戏进行中, 0: 过关, 1: 全部通关, 2: 失败
  private byte mode = -1;
  public int points = 0;

  private int quota = 0;

  private byte side = 0;

  /**
   * Set in paint when a side-0 wolf reaches state 6 and cleared after the next update's wolf loop.
   * In that one update, every wolf whose slot is not 0 advances by 1.
   */
  private boolean pusherJoined = false;

  /**
   * Each escaping wolf takes the current count as its slot before the count is raised.
   */
  private int escaped = 0;

  private int hits = 0;

  /**
   * Counts update calls since the last spawn roll.
   */
  private long timer = 0L;

  public final void setLevel(int newLevel)
  {
    this.level = newLevel;

    // Level 0 is side 1, level 1 is side 0, and so on.
    if (this.level % 2 == 0)
      this.side = 1;
    else
      this.side = 0;
    // Each level adds four wolves: level 0 has 32 and level 2 has 40. The same number is the quota
    // that hits and escapes count against.
    this.wolvesLeft = (32 + (this.level << 2));
    this.quota = this.wolvesLeft;
    this.mode = -1;
    if (items == null)
      items = new Vector(4);
    else
      items.removeAllElements();
    this.actors.removeAllElements();
    this.effects.removeAllElements();
    this.pushers = 0;
    this.escaped = 0;
    this.points = 0;

    this.hits = 0;

    panda.reset();
  }

  public static void clearItems() {
    items.removeAllElements();
  }

  public final void paint(Graphics g) {
    // Side 1 draws map0, side 0 draws map1 plus the stone.
    Image mapImage = GraphicsUtil.loadImage(this.side == 1 ? "/map0.png" : "/map1.png");
    GraphicsUtil.drawImage(g, mapImage, 0, 0, 0);

    if (this.side == 0)
    {
      Image stoneImage = GraphicsUtil.loadImage("/stone.png");
      GraphicsUtil.drawImage(g, stoneImage, 114 + (this.pushers << 1), 58, 36);
    }
    panda.paint(g);

    int j = this.actors.size();
    for (int i = 0; i < j; i++) {
      Wolf wolf = (Wolf)this.actors.elementAt(i);
      switch (wolf.getState()) {
      // Removing inside the loop shifts later elements down, so both the count and the index step
      // back; otherwise the next wolf would be skipped.
      case 3:
        this.actors.removeElement(wolf);
        j--;
        i--;
        wolf = null;
        break;
      // Side 1 sends every escaping wolf to x 213. Side 0 lines them up 15 pixels apart: slot 0
      // targets x 111 and slot 2 targets x 81.
      case 4:
        wolf.setSlot(this.escaped);
        if (this.side == 1) {
          wolf.setTargetX(213);
          wolf.setState(5);
        }
        else {
          wolf.setTargetX(114 - (wolf.getSlot() - 1) * 15 - 18);

          wolf.setState(5);
        }

        this.escaped += 1;
        // On side 0 the seventh escape fails the level; otherwise the level clears once none
        // remain.
        if (this.side == 0) {
          if (this.escaped == 7) {
            setMode((byte)2);
          }
          else if ((remaining() == 0) && (this.escaped < 7))
            setMode((byte)0);
        }
        break;
      case 6:
        if (this.side == 1) {
          // Side 1 stacks wolves 32 pixels apart by slot, so slot 3 targets y 185.
          wolf.setTargetY(281 - (wolf.getSlot() << 5));

          wolf.setState(8);
        }
        else {
          wolf.setTargetX(114);
          wolf.setState(7);
          this.pusherJoined = true;
          this.pushers += 1;
        }

      }

      if (wolf != null)
        wolf.paint(g);
    }
    // Items in state 3 and effects in state 2 are dropped with the same index step-back used for
    // wolves.
    j = items.size();
    for (int i = 0; i < j; i++) {
      MovingCharacter item = (MovingCharacter)items.elementAt(i);
      if (item.getState() == 3) {
        items.removeElement(item);
        j--;
        i--;
      }
      else
      {
        item.draw(g);
      }
    }
    j = this.effects.size();
    for (int i = 0; i < j; i++) {
      SpriteAnimation effect = (SpriteAnimation)this.effects.elementAt(i);
      if (effect.getState() == 2) {
        this.effects.removeElement(effect);
        j--;
        i--;
      }
      else
      {
        effect.drawSprite(g);
      }
    }
    // The HUD shows the level counted from 1, then the remaining count and the score.
    Image hudImage = GraphicsUtil.loadImage("/tmbg.png");
    GraphicsUtil.drawImage(g, hudImage, 0, 18, 36);
    hudImage = GraphicsUtil.loadImage("/gate.png");
    GraphicsUtil.drawImage(g, hudImage, 30, 15, 40);

    GraphicsUtil.drawNumber(g, GraphicsUtil.loadImage("/lenum.png"), false, this.level + 1, 32, 13, 36);

    hudImage = GraphicsUtil.loadImage("/syl.png");
    GraphicsUtil.drawImage(g, hudImage, 110, 15, 40);

    GraphicsUtil.drawNumber(g, GraphicsUtil.loadImage("/lenum.png"), false, remaining(), 112, 13, 36);

    hudImage = GraphicsUtil.loadImage("/score.png");
    GraphicsUtil.drawImage(g, hudImage, 180, 15, 40);

    GraphicsUtil.drawNumber(g, GraphicsUtil.loadImage("/lenum.png"), false, this.points, 182, 13, 36);
  }

  public final void update()
  {
    // Nothing moves or spawns once the round has a result.
    if (this.mode != -1) {
      return;
    }

    int j = items.size();
    for (int i = 0; i < j; i++) {
      MovingCharacter item = (MovingCharacter)items.elementAt(i);
      item.update();
    }
    j = this.effects.size();
    for (int i = 0; i < j; i++) {
      SpriteAnimation effect = (SpriteAnimation)this.effects.elementAt(i);
      // A hit on the panda fails the level. The clear check runs only at the last effect, so with
      // no effects this loop never clears the level.
      if (effect.hitTest(panda))
        setMode((byte)2);
      else if (i == j - 1 && remaining() == 0) {
        setMode((byte)0);
      }
      effect.updateSprite();
    }

    j = this.actors.size();
    for (int i = 0; i < j; i++) {
      Wolf wolf = (Wolf)this.actors.elementAt(i);
      wolf.update();
      // pusherJoined was set by the paint that ran before this update.
      if ((this.pusherJoined) && (wolf.getSlot() != 0)) {
        wolf.advance(1);
      }
      // A wolf in state 10 whose check against the panda's y succeeds fails the level and ends
      // this update at once.
      if ((wolf.getState() == 10) && 
        (wolf.checkHit(panda.getPosY()))) {
        setMode((byte)2);
        return;
      }
    }

    this.pusherJoined = false;
    // The check uses the value before the increment, so a roll happens every dropIntervals[level]
    // + 2 calls; with 10 the roll comes on the 12th call. dropIntervals comes from GameConstants
    // and is indexed by level.
    if (this.timer++ > dropIntervals[this.level]) {
      this.timer = 0L;
      int roll = GraphicsUtil.randomInt(0, 12);
      // Nothing spawns once no wolves are left. A roll below 3 gives a type-0 wolf and 4 gives a
      // type-1 wolf. Any other roll, including 3, adds an item built from a second random value.
      if (this.wolvesLeft > 0) {
        if (roll < 3) {
          this.wolvesLeft -= 1;
          addActor(new Wolf(0, this.side == 1, this));
        }
        else if (roll == 4) {
          this.wolvesLeft -= 1;
          addActor(new Wolf(1, this.side == 1, this));
        }
        else {
          MovingCharacter item = new MovingCharacter(GraphicsUtil.randomInt(0, 2), this.side == 1);

          addItem(item);
        }
      }
    }
  }

  private void addActor(Wolf wolf) {
    if (this.actors == null) {
      this.actors = new Vector();
    }
    this.actors.addElement(wolf);
  }

  public static void addItem(MovingCharacter item) {
    if (items == null) {
      items = new Vector();
    }
    items.addElement(item);
  }

  public final void onInput(int key, boolean held) {
    // With a result showing, the left soft key starts the next level (wrapping 9 to 0) after a
    // clear, goes to the menu after the final clear, or replays the level after a failure. The
    // right soft key clears items and returns to the map.
    if (this.mode != -1) {
      if (GraphicsUtil.isKeyHeld(key, GameScreen.LEFT_SOFT)) {
        if (this.mode == 0) {
          setLevel((this.level + 1) % 10);
        }
        else if (this.mode == 1) {
          this.owner.setState(GameScreen.MENU);
        }
        else {
          setLevel(this.level);
        }
        return;
      }

      if (GraphicsUtil.isKeyHeld(key, GameScreen.RIGHT_SOFT)) {
        items.removeAllElements();
        this.owner.setState(GameScreen.MAP);
      }
      return;
    }
    if (GraphicsUtil.isKeyHeld(key, GameScreen.UP)) {
      panda.setState((byte)2);
      // A held key turns on fast movement for up and down.
      panda.setFastMove(held);
    }
    else if (GraphicsUtil.isKeyHeld(key, GameScreen.DOWN)) {
      panda.setFastMove(held);
      panda.setState((byte)3);
    }
    else if ((GraphicsUtil.isKeyHeld(key, GameScreen.FIRE)) && 
      (panda.isIdle())) {
      panda.setState((byte)1);
      int headY = panda.getHeadY();
      // Sorting by x descending makes the scan below hit the matching item with the largest x.
      PigUtil.sortDescending(items);

      Enumeration enumeration = items.elements();
      int targetX = -1;
      while (enumeration.hasMoreElements()) {
        MovingCharacter item = (MovingCharacter)enumeration.nextElement();
        // The head must lie strictly between 40 and 20 pixels above the item's y. headY 100 hits
        // an item at y 130, but not one at y 120 or y 140.
        if (headY < item.getY() - 20 && headY > item.getY() - 40) {
          addPoints(30);

          item.setState(2);
          targetX = item.getX();
          break;
        }
      }
      if (targetX >= 0)
        panda.setTarget(targetX);
      else
        panda.setTarget(-1);
    }
  }

  private int remaining()
  {
    // Clamped at 0 because hits and escapes together can pass the quota.
    int left = this.quota - this.hits - this.escaped;
    if (left < 0) return 0;
    return left;
  }

  private void addPoints(int amount) {
    this.points += amount;
  }

  public final byte getMode() {
    return this.mode;
  }

  public final void setMode(byte newMode) {
    // 本关已经结束（同一帧里先已失败或过关）时不再改变结果，只有最后一关过关后转为全部通关
    if ((this.mode != -1) && (newMode != 1)) {
      return;
    }
    this.mode = newMode;
    // Clearing level 9 also moves to mode 1 through a nested call that passes the guard above. The
    // unlock(10) made before it is ignored by SaveStore's bounds check.
    if (this.mode == 0) {
      SaveStore.getInstance().unlock(this.level + 1);
      if (this.level == 9) {
        setMode((byte)1);
      }
    }

    this.owner.setState(GameScreen.RESULT);
  }

  public final void onHit(int value) {
    this.hits += 1;
    // The level clears only when the quota is met and every wolf has spawned. The 100 points are
    // added even after the result is set.
    if (this.hits + this.escaped >= this.quota) {
      if (this.wolvesLeft == 0) {
        setMode((byte)0);
      }
    }
    addPoints(100);
  }

  public final int getLevel() {
    return this.level;
  }

  public final void addEffect(SpriteAnimation effect) {
    this.effects.addElement(effect);
  }

  public PlayScene(GameScreen owner)
  {
    this.owner = owner;
  }
}
