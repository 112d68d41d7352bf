/*
 * Runs the game's screen flow as a state machine kept in the byte state. draw paints whichever
 * screen state names, keyPressed moves between states by key mask, and update only advances the
 * PlayScene while in PLAY. Dialog states (story, help or about text, network prompt, result) are
 * drawn by the shared paint and opened or closed through open and close. PlayScene calls back into
 * setState to show a result or to return to the map or menu. A map level can only start when its
 * saved record equals 1, and the map cursor starts at the configured start level.
 */
package com.valroto.pig;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;
import unnamed.GameManager;
import unnamed.GraphicsUtil;

/**
 * 游戏的画面流程：开场、主菜单、剧情、关卡地图、游戏、结果、帮助、关于和退出
 */
public final class GameScreen extends BaseScreen {
  // 画面状态
  static final byte SPLASH = 0;
  /**
   * States are only compared for equality, so the gaps between values carry no meaning; 3, 16 and
   * 21 are also the values PlayScene passes to setState.
   */
  static final byte MENU = 3;
  static final byte STORY = 5;
  static final byte TEXT = 7;
  static final byte NET_PROMPT = 9;
  static final byte EXIT_PROMPT = 10;
  static final byte EXIT_SCREEN = 11;
  static final byte MAP = 16;
  static final byte PLAY = 20;
  static final byte RESULT = 21;

  // 按键掩码
  static final int UP = 1028;
  /**
   * Like UP, each of DOWN, LEFT, RIGHT and FIRE combines two bits, and isKeyHeld uses a bitwise
   * AND, so either bit counts as the key; the soft keys use one bit each.
   */
  static final int DOWN = 2304;
  static final int LEFT = 4112;
  static final int RIGHT = 8256;
  static final int FIRE = 16416;
  static final int LEFT_SOFT = 32768;
  static final int RIGHT_SOFT = 65536;

  /**
   * chooseMenu switches on the index into this array, so its order sets what each entry does; any
   * index past 3 opens the exit prompt.
   */
  private static final String[] MENU_ITEMS = { "开始游戏", "互动社区", "游戏帮助", "关于游戏", "退出游戏" };
  /**
   * setState indexes this array with scene.getMode(), so the mode must be 0, 1 or 2 when RESULT is
   * entered.
   */
  private static final String[] RESULTS = { "恭喜过关！按确定进入下一关。", "恭喜你通过了全部关卡！", "闯关失败！按确定重新挑战。" };

  byte state = SPLASH;
  /**
   * Wraps around inside 0..MENU_ITEMS.length-1 in keyPressed.
   */
  private int menuIndex = 0;
  /**
   * Index into PigUtil.messages for the story dialog, reset to 0 each time the story starts.
   */
  private int storyIndex = 0;
  /**
   * keyPressed keeps this between 0 and PigUtil.points.length-1; it is also the level handed to
   * the scene when play starts.
   */
  int mapLevel;
  PlayScene scene = new PlayScene(this);

  public GameScreen() {
    mapLevel = settings.getStartLevel();
  }

  public void update() {
    if (state == PLAY) {
      scene.update();
    }
  }

  public void draw(Graphics g) {
    switch (state) {
    case SPLASH:
      // The menu music starts only here, on the frame where paintSplash reports that the splash is
      // done.
      if (paintSplash(g, false)) {
        state = MENU;
        GameManager.getSound().playMusic("/mid/bg.mid", -1);
      }
      break;
    case MENU:
      drawMenu(g);
      break;
    case MAP:
      drawMap(g);
      break;
    case PLAY:
      scene.paint(g);
      break;
    case EXIT_PROMPT:
      paintExitPrompt(g);
      break;
    case EXIT_SCREEN:
      paintExitScreen(g);
      break;
    default:
      // 剧情、帮助、关于、联网提示和结果的对话框
      paint(g);
      break;
    }
  }

  private void drawMenu(Graphics g) {
    PigUtil.drawBackground(g);
    Font font = settings.getFont();
    g.setFont(font);
    // Worked example: screen height 320 and font height 20 give itemHeight 30 and five rows of 150
    // px, so top = (320-150)/2 = 85, and the title sits two rows above that.
    int itemHeight = font.getHeight() + 10;
    int top = (height - itemHeight * MENU_ITEMS.length) >> 1;
    g.setColor(0x8B0000);
    g.drawString("忍者熊猫大乱斗", width >> 1, top - itemHeight * 2, Graphics.HCENTER | Graphics.TOP);
    for (int i = 0; i < MENU_ITEMS.length; i++) {
      int y = top + i * itemHeight;
      if (i == menuIndex) {
        g.setColor(15314770);
        // The highlight is a 120 px wide rounded box centered on the screen, 4 px shorter than the
        // row so that rows stay apart.
        g.fillRoundRect((width >> 1) - 60, y, 120, itemHeight - 4, 10, 10);
      }
      g.setColor(i == menuIndex ? 0xFFFFFF : 0);
      g.drawString(MENU_ITEMS[i], width >> 1, y + 3, Graphics.HCENTER | Graphics.TOP);
    }
    drawButtons(g, (byte) 0, (byte) -1);
  }

  private void drawMap(Graphics g) {
    PigUtil.drawBackground(g);
    // records is indexed by level, so it must have at least as many entries as PigUtil.points.
    int[] records = SaveStore.getInstance().getRecords();
    g.setFont(settings.getFont());
    g.setColor(0x8B0000);
    g.drawString("选择关卡", width >> 1, 20, Graphics.HCENTER | Graphics.TOP);
    for (int i = 0; i < PigUtil.points.length; i++) {
      int x = PigUtil.points[i][0];
      int y = PigUtil.points[i][1];
      if (i == mapLevel) {
        g.setColor(0xFF0000);
        g.fillArc(x - 12, y - 12, 24, 24, 0, 360);
      }
      // Levels whose record is 1 are drawn orange, the same test keyPressed uses before it lets a
      // level start; all others are drawn gray.
      g.setColor(records[i] == 1 ? 0xFFA500 : 0x808080);
      g.fillArc(x - 9, y - 9, 18, 18, 0, 360);
      g.setColor(0);
      // The label's top is raised by half the font height so the number sits vertically centered
      // on the dot.
      g.drawString(String.valueOf(i + 1), x, y - (g.getFont().getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
    }
    drawButtons(g, (byte) 0, (byte) 1);
  }

  /**
   * 由 PlayScene 调用：21 显示结果对话框，16 回到关卡地图，3 回到主菜单
   */
  public void setState(byte newState) {
    // Only RESULT keeps a dialog open; every other state closes whatever dialog was showing.
    if (newState == RESULT) {
      open(RESULTS[scene.getMode()], 3);
    } else {
      close();
    }
    if (newState == MAP) {
      // Coming back to the map puts the cursor on the level the scene last had.
      mapLevel = scene.getLevel();
    }
    state = newState;
  }

  public void keyPressed(int keys) {
    switch (state) {
    case SPLASH:
      handleKey(keys);
      break;
    case MENU:
      if (GraphicsUtil.isKeyHeld(keys, UP)) {
        // Adding length-1 rather than subtracting 1 keeps the remainder non-negative: from 0 it
        // gives (0+4)%5 = 4, the last item.
        menuIndex = (menuIndex + MENU_ITEMS.length - 1) % MENU_ITEMS.length;
      } else if (GraphicsUtil.isKeyHeld(keys, DOWN)) {
        menuIndex = (menuIndex + 1) % MENU_ITEMS.length;
      } else if (GraphicsUtil.isKeyHeld(keys, FIRE | LEFT_SOFT)) {
        chooseMenu();
      }
      break;
    case STORY:
      if (GraphicsUtil.isKeyHeld(keys, FIRE | LEFT_SOFT)) {
        // The pre-increment moves to the next message before the bounds test; after the last
        // message the story ends on the level map.
        if (++storyIndex < PigUtil.messages.length) {
          open(PigUtil.messages[storyIndex], 5);
        } else {
          setState(MAP);
        }
      } else if (GraphicsUtil.isKeyHeld(keys, RIGHT_SOFT)) {
        setState(MENU);
      }
      break;
    case TEXT:
      if (GraphicsUtil.isKeyHeld(keys, UP)) {
        dialogText.scroll(-1);
      } else if (GraphicsUtil.isKeyHeld(keys, DOWN)) {
        dialogText.scroll(1);
      } else if (GraphicsUtil.isKeyHeld(keys, FIRE | LEFT_SOFT | RIGHT_SOFT)) {
        setState(MENU);
      }
      break;
    case MAP:
      // UP or RIGHT steps forward and DOWN or LEFT steps back, each stopping at the ends instead
      // of wrapping.
      if (GraphicsUtil.isKeyHeld(keys, UP | RIGHT) && mapLevel < PigUtil.points.length - 1) {
        mapLevel++;
      } else if (GraphicsUtil.isKeyHeld(keys, DOWN | LEFT) && mapLevel > 0) {
        mapLevel--;
      } else if (GraphicsUtil.isKeyHeld(keys, FIRE | LEFT_SOFT) && SaveStore.getInstance().getRecords()[mapLevel] == 1) {
        scene.setLevel(mapLevel);
        // state is assigned directly here, so setState's dialog close is not run on entering play.
        state = PLAY;
      } else if (GraphicsUtil.isKeyHeld(keys, RIGHT_SOFT)) {
        setState(MENU);
      }
      break;
    case PLAY:
      scene.onInput(keys, false);
      break;
    case RESULT:
      scene.onInput(keys, false);
      // The scene may have already called setState during onInput, so the state is checked again;
      // a mode of -1 means play resumes and the result dialog is closed.
      if (state == RESULT && scene.getMode() == -1) {
        close();
        state = PLAY;
      }
      break;
    case NET_PROMPT:
      if (GraphicsUtil.isKeyHeld(keys, LEFT_SOFT)) {
        setState(MENU);
        // Accepting copies the pending action into the pending step and runs it; action 2 then
        // also asks the canvas to exit.
        setPendingStep(getPendingAction());
        runPendingAction();
        if (getPendingAction() == 2) {
          GameCanvas.requestExit();
        }
      } else if (GraphicsUtil.isKeyHeld(keys, RIGHT_SOFT)) {
        setState(MENU);
        // Declining still exits when the pending action is 2.
        if (getPendingAction() == 2) {
          GameCanvas.requestExit();
        }
      }
      break;
    case EXIT_PROMPT:
      if (GraphicsUtil.isKeyHeld(keys, LEFT_SOFT)) {
        setExitPrompt(false);
        showAbout();
        state = EXIT_SCREEN;
      } else if (GraphicsUtil.isKeyHeld(keys, RIGHT_SOFT)) {
        setExitPrompt(false);
        state = MENU;
      }
      break;
    case EXIT_SCREEN:
      if (GraphicsUtil.isKeyHeld(keys, LEFT_SOFT)) {
        exitApp();
        // After exitApp the app only exits when isLoaded() returns true; the right soft key exits
        // at once.
        if (isLoaded()) {
          GameCanvas.requestExit();
        }
      } else if (GraphicsUtil.isKeyHeld(keys, RIGHT_SOFT)) {
        GameCanvas.requestExit();
      }
      break;
    default:
      break;
    }
  }

  private void chooseMenu() {
    switch (menuIndex) {
    case 0:
      storyIndex = 0;
      // Starting a game always replays the story from its first message.
      open(PigUtil.messages[0], 5);
      state = STORY;
      break;
    case 1:
      // Starts a load with argument 0 and leaves state unchanged.
      startLoad(0);
      break;
    case 2:
      open(settings.getHelpText(), 1);
      state = TEXT;
      break;
    case 3:
      open(settings.getAboutText(), 1);
      state = TEXT;
      break;
    default:
      setExitPrompt(true);
      state = EXIT_PROMPT;
      break;
    }
  }

  public boolean handleHeldKeys(int keys) {
    // Held keys are only handled during live play (mode -1); returning true stops keyPressed for
    // this frame, and false leaves keys to keyPressed.
    if (state == PLAY && scene.getMode() == -1) {
      if (GraphicsUtil.isKeyHeld(keys, RIGHT_SOFT)) {
        // Holding the right soft key during play clears the scene's items and leaves to the level
        // map.
        PlayScene.clearItems();
        setState(MAP);
      } else {
        scene.onInput(keys, true);
      }
      return true;
    }
    return false;
  }

  /**
   * 联网前先征得玩家同意：1 返回菜单，2 退出，3 进入互动社区
   */
  public void onAction(int type) {
    // The chosen type is kept as the pending action until the player answers the prompt in
    // keyPressed's NET_PROMPT case.
    setPendingAction((byte) type);
    open("本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取。是否继续？", 0);
    state = NET_PROMPT;
  }
}
