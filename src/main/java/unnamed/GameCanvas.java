/*
 * Full-screen canvas that runs a fixed-rate game loop on its own thread and routes input to the
 * current Screen. Key callbacks from the UI thread only OR bits into pressedKeys and releasedKeys.
 * Each pass of run turns those into keyMask (new presses) and heldKeys (keys still down), repaints
 * synchronously, updates the screen and dispatches keys. paint draws through an off-screen buffer
 * when double buffering is on, otherwise straight to the display. Hiding the canvas pauses it,
 * which stops music and shows a resume prompt; a key or tap resumes. requestExit ends the loop,
 * after which sound is closed and the MIDlet destroyed.
 */
package unnamed;

import com.valroto.pig.Screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Bits of keys first pressed in the current frame. It is zeroed when a held-key handler or a
     * touch hit consumes them.
     */
    private static int keyMask = 0;
    /**
     * Bits of keys treated as down across frames. Any key release clears all of them, not just the
     * released key.
     */
    private static int heldKeys = 0;
    /**
     * Press bits gathered by keyPressed since the last frame start. releasedKeys gathers releases
     * the same way.
     */
    private int pressedKeys = 0;
    private int releasedKeys = 0;
    private static Screen currentScreen;
    private static boolean exitRequested = false;
    private MIDlet midlet = null;
    /**
     * Off-screen image sized to GameManager's screen size. It is null when double buffering is
     * off, which selects the direct drawing path in paint.
     */
    private Image buffer = null;
    private boolean bufferReady = false;
    /**
     * Seconds left on a countdown. paint lowers it by one at most once per 1000 ms, measured from
     * hintStartTime.
     */
    private static int hintTicks = 0;
    private static int unusedCounter = 0;
    private static long hintStartTime = 0L;
    private boolean paused = false;
    private Graphics bufferGraphics = null;
    private static boolean inputSeen;
    private static boolean frameDone;
    /**
     * Allocated only when pointer input is active: five rows of five ints, all zero as allocated.
     */
    private int[][] touchRegions = null;
    /**
     * Index of the last region hit by pointerPressed, -1 until a region is hit. Nothing in this
     * class sets it back to -1.
     */
    private int touchedRegion = -1;

    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);

        if (this.hasPointerEvents()) {
            this.touchRegions = new int[5][5];
        }

        // A back buffer is created only when the game setting enables it and the platform reports
        // double buffering.
        if (GameManager.getInstance().isDoubleBufferEnabled() && this.isDoubleBuffered()) {
            this.buffer = Image.createImage(GameManager.getInstance().getScreenWidth(), GameManager.getInstance().getScreenHeight());
            this.bufferGraphics = this.buffer.getGraphics();
        }
    }

    /**
     * Runs until requestExit sets exitRequested.
     */
    public final void run() {
        try {
            while (!exitRequested) {
                long frameStart = System.currentTimeMillis();
                inputSeen = false;
                frameDone = false;

                // Snapshot and reset the event-thread accumulators. keyMask takes this frame's new
                // presses; heldKeys gains them and loses released keys. Example: pressed 2,
                // released 4, held 6 before → keyMask 2, heldKeys (6|2)&~4 = 2.
                keyMask = this.pressedKeys;
                heldKeys |= this.pressedKeys;
                heldKeys &= ~this.releasedKeys;
                this.pressedKeys = 0;
                this.releasedKeys = 0;

                if (currentScreen != null) {
                    // serviceRepaints makes paint finish before update runs, so each frame shows
                    // the state left by the previous update.
                    this.repaint();
                    this.serviceRepaints();
                    if (!this.paused && currentScreen != null) {
                        currentScreen.update();
                    }

                    // While paused, any held key resumes play, and setPaused clears the input so
                    // that key is not handed to the screen.
                    if (this.paused) {
                        if (heldKeys != 0) {
                            this.setPaused(false);
                        }
                    } else {
                        // A screen that returns true from handleHeldKeys consumes the frame's new
                        // presses, so keyPressed is skipped.
                        if (heldKeys != 0 && currentScreen.handleHeldKeys(heldKeys)) {
                            keyMask = 0;
                        }
                        if (keyMask != 0) {
                            currentScreen.keyPressed(keyMask);
                        }
                    }
                }

                // Input that arrived during this frame skips the GC check and the sleep, so the
                // next pass handles it at once.
                boolean hasInput = this.pressedKeys != 0 || this.releasedKeys != 0;
                if (!hasInput) {
                    // A positive gcThreshold forces System.gc when used heap (total minus free)
                    // exceeds it. Zero or a negative value disables the check.
                    if (GameManager.getInstance().getGcThreshold() > 0L && Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() > GameManager.getInstance().getGcThreshold()) {
                        System.gc();
                    }
                    // Sleep for the rest of the frame interval, but at least 1 ms. With a 50 ms
                    // interval and a 12 ms frame, it sleeps 38 ms.
                    long elapsed = System.currentTimeMillis() - frameStart;
                    long remaining = GameManager.getInstance().getFrameInterval() - elapsed;
                    if (remaining > 0L) {
                        Thread.sleep(remaining);
                    } else {
                        Thread.sleep(1L);
                    }
                }
            }

            // On exit, wait 500 ms, then close sound before the MIDlet is destroyed.
            Thread.sleep(500L);
            GameManager.getSound().close();
            this.midlet.notifyDestroyed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the UI event thread. It only records the bit, which the next frame consumes;
     * unknown keys map to 0 and add nothing.
     */
    protected final void keyPressed(int keyCode) {
        int mask = keyCodeToMask(keyCode);
        this.pressedKeys |= mask;
    }

    /**
     * Repeats set the held bit directly and skip keyMask, so they reach handleHeldKeys but never
     * keyPressed.
     */
    protected final void keyRepeated(int keyCode) {
        int mask = keyCodeToMask(keyCode);
        heldKeys |= mask;
    }

    /**
     * Releasing any key clears every held bit, so holding two keys and releasing one stops both.
     */
    protected final void keyReleased(int keyCode) {
        int mask = keyCodeToMask(keyCode);
        this.releasedKeys |= mask;
        if (heldKeys != 0) {
            heldKeys = 0;
        }
    }

    /**
     * Both paths fill black, set the game font, then draw either the pause prompt or the current
     * screen.
     */
    public final void paint(Graphics g) {
        if (this.buffer != null) {
            this.bufferGraphics.setColor(0);
            this.bufferGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            this.bufferGraphics.setFont(GameManager.getInstance().getFont());
            if (this.paused) {
                this.drawPausedHint(this.bufferGraphics);
            } else if (currentScreen != null) {
                currentScreen.draw(this.bufferGraphics);
            }

            // hintTicks drops by one each time more than a second has passed since hintStartTime,
            // and the time is then reset.
            if (hintTicks > 0) {
                if (System.currentTimeMillis() - hintStartTime > 1000L) {
                    --hintTicks;
                    hintStartTime = System.currentTimeMillis();
                }
                GraphicsUtil.randomInt(0, 1);
                // Anchor 0 is treated as TOP|LEFT, so the buffer covers the display from the
                // origin.
                g.drawImage(this.buffer, 0, 0, 0);
            } else {
                g.drawImage(this.buffer, 0, 0, 0);
            }
        } else {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setFont(GameManager.getInstance().getFont());
            if (this.paused) {
                this.drawPausedHint(g);
            } else if (currentScreen != null) {
                currentScreen.draw(g);
            }

            if (hintTicks > 0) {
                if (System.currentTimeMillis() - hintStartTime > 1000L) {
                    --hintTicks;
                    hintStartTime = System.currentTimeMillis();
                }
                GraphicsUtil.randomInt(0, 1);
                g.translate(0, 0);
            } else {
                g.translate(0, 0);
            }
        }
    }

    /**
     * Blanks the whole game area and draws a red prompt centred horizontally, its top at
     * mid-height (anchor 17 is HCENTER|TOP). The prompt text depends on whether pointer input is
     * active.
     */
    private void drawPausedHint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameManager.getInstance().getScreenWidth(), GameManager.getInstance().getScreenHeight());
        g.setColor(0xFF0000);
        g.setFont(GameManager.getInstance().getFont());
        if (this.hasPointerEvents()) {
            g.drawString("点击屏幕继续", GameManager.getInstance().getScreenWidth() >> 1, GameManager.getInstance().getScreenHeight() >> 1, 17);
        } else {
            g.drawString("按任意键继续", GameManager.getInstance().getScreenWidth() >> 1, GameManager.getInstance().getScreenHeight() >> 1, 17);
        }
    }

    /**
     * Static, so other code can switch screens without a canvas reference. The change is picked up
     * on the next frame.
     */
    public static void setScreen(Screen screen) {
        currentScreen = screen;
    }

    /**
     * When paused, a released tap resumes play; otherwise the coordinates are not used.
     */
    protected final void pointerReleased(int x, int y) {
        if (this.paused) {
            this.setPaused(false);
            return;
        }
        this.hasPointerEvents();
    }

    public static void requestExit() {
        exitRequested = true;
    }

    /**
     * When paused, the tap only resumes play. Otherwise the point is tested against each region,
     * inclusive on all edges: a row with left 10 and width 20 accepts x from 10 to 30.
     */
    protected final void pointerPressed(int x, int y) {
        if (this.paused) {
            this.setPaused(false);
            return;
        }
        if (!this.hasPointerEvents() || this.touchRegions == null) return;

        if (this.touchRegions != null) {
            // Each region row: {id, left, top, width, height}; later rows win
            for (int idx = this.touchRegions.length - 1; idx >= 0; idx--) {
                if (x >= this.touchRegions[idx][1] && y >= this.touchRegions[idx][2]
                        && x <= this.touchRegions[idx][1] + this.touchRegions[idx][3]
                        && y <= this.touchRegions[idx][2] + this.touchRegions[idx][4]) {
                    this.touchedRegion = idx;
                    break;
                }
            }
        }
        // Once any region has been hit, the current frame's press mask is dropped.
        if (this.touchedRegion != -1) {
            keyMask = 0;
        }
    }

    /**
     * Maps a key code to one bit of the input mask, or 0 for unknown codes. Codes 48–57, 35 and 42
     * are the platform's KEY_NUM0–KEY_NUM9, KEY_POUND and KEY_STAR. Each of them except 57 shares
     * its bit with one more code.
     */
    private static int keyCodeToMask(int keyCode) {
        switch (keyCode) {
            case 49:
            case 114:
                return 2;
            case 50:
            case 116:
                return 4;
            case 51:
            case 121:
                return 8;
            case 52:
            case 102:
                return 16;
            case 48:
            case 109:
                return 1;
            case 53:
            case 103:
                return 32;
            case 54:
            case 104:
                return 64;
            case 55:
            case 118:
                return 128;
            case 56:
            case 98:
                return 256;
            case 57:
                return 512;
            case 106:
            case 35:
                return 524288;
            case 117:
            case 42:
                return 262144;
            default:
                break;
        }
        // Codes held in PaletteSlots fields are compared in order after the switch. A code that
        // matches a switch case never reaches these checks.
        if (keyCode == PaletteSlots.up) return 1024;
        if (keyCode == PaletteSlots.down) return 2048;
        if (keyCode == PaletteSlots.left) return 4096;
        if (keyCode == PaletteSlots.right) return 8192;
        if (keyCode == PaletteSlots.fire) return 16384;
        if (keyCode == PaletteSlots.leftSoft) return 32768;
        if (keyCode == PaletteSlots.rightSoft) return 65536;
        if (keyCode == PaletteSlots.clear) return 1048576;
        if (keyCode == PaletteSlots.dial) return 2097152;
        return 0;
    }

    protected final void showNotify() {
        super.showNotify();
    }

    /**
     * Losing visibility pauses play and stops music. showNotify does not resume, so the player
     * must press a key or tap.
     */
    protected final void hideNotify() {
        super.hideNotify();
        this.setPaused(true);
    }

    /**
     * Pointer input counts only when both the game setting and the platform allow it. The
     * constructor, the pause prompt and pointerPressed all rely on this.
     */
    public final boolean hasPointerEvents() {
        if (GameManager.getInstance().isTouchEnabled() && super.hasPointerEvents()) {
            return true;
        }
        return false;
    }

    /**
     * Music changes only on a real state change while a screen is set; resuming passes loop count
     * -1 to playMusic. Input state is cleared on every call, even when nothing changes.
     */
    public final void setPaused(boolean paused) {
        if (this.paused != paused) {
            this.paused = paused;
            if (currentScreen != null) {
                if (!paused) {
                    GameManager.getSound().playMusic("/mid/bg.mid", -1);
                } else {
                    GameManager.getSound().stopMusic();
                }
            }
        }

        this.pressedKeys = 0;
        this.releasedKeys = 0;
        keyMask = this.pressedKeys;
        heldKeys = 0;
    }
}
