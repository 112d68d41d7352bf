/*
 * Moves a wolf sprite through a numbered state machine that update advances once per tick and
 * paint draws. The wolf first slides horizontally to a lane. It then spawns a linked
 * MovingCharacter and creeps vertically towards the far limit, periodically adding SpriteAnimation
 * effects to the PlayScene. Reaching a vertical limit sets the character to state 3 and may move
 * the wolf to state 3 or 4. Other states, entered through setState from outside together with
 * setTargetX, setTargetY and setSlot, replay a horizontal approach, a rise to targetY, or a loop
 * of a short animation and a 30-tick pause during which checkHit reports overlaps.
 */
package unnamed;

import com.valroto.pig.PlayScene;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A wolf sprite driven by a small state machine.
 */
public final class Wolf implements GameConstants {

    private PlayScene game;

    /**
     * Width of one frame; spawn positions add half of it to x.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int y = 0;
    private int x = 0;
    /**
     * Ticks left before the next launch in state 1; once it is not re-armed it goes negative and
     * the pre-decrement never reaches zero again.
     */
    private int throwDelay = 0;
    /**
     * Ticks spent in state 9, reset whenever state 10's animation finishes.
     */
    private int idleTicks = 0;

    /** Spritesheet frame indices shown in each state. */
    private static final int[][] FRAME_SEQUENCES = {
        {1, 0, 2, 0},
        {9},
        {9},
        {9},
        {9},
        {1, 0, 2, 0},
        {2},
        {3, 4},
        {5, 6},
        {5},
        {7, 8, 7, 8}
    };

    private int[] frames = null;
    private int frameIndex = 0;
    private int variant = 1;
    private int targetY = 0;
    private int targetX = 0;
    /**
     * Created when state 0 reaches its lane; moveVertical dereferences it, so states 1 and 2 rely
     * on it existing.
     */
    private MovingCharacter character = null;
    /**
     * Starts at -1 so the constructor's setState(0) is not ignored as a repeat of the current
     * state.
     */
    private int state = -1;
    /**
     * Assigned from outside; state 8 switches the scene mode only when it is 5.
     */
    private int slot = 0;
    private boolean descending = false;

    /**
     * @param variant the wolf spritesheet variant.
     * @param descending whether the wolf starts at the top and moves down.
     */
    public Wolf(final int variant,
                final boolean descending,
                final PlayScene game) {
        this.game = game;
        state = -1;
        this.descending = descending;
        this.variant = variant;
        setState(0);
        final Image image = loadImage();
        // The sheet holds 11 equal frames side by side in a single row.
        frameWidth = image.getWidth() / 11;
        frameHeight = image.getHeight();
        targetX = laneX[GraphicsUtil.randomInt(0, 2)];
        // Descending wolves start at the top limit 58 that moveVertical enforces, the others just
        // above the bottom limit 294.
        if (this.descending) {
            y = 58;

        } else {
            y = 293;
        }

        if (this.descending) {
            throwDelay = GraphicsUtil.randomInt(10, 30);

        } else {
            throwDelay = GraphicsUtil.randomInt(2, 20);
        }
    }

    public void setTargetX(final int targetX) {
        this.targetX = targetX;
    }

    public void setTargetY(final int targetY) {
        this.targetY = targetY;
    }

    public void paint(final Graphics g) {
        final int frameIdx = frames[frameIndex];
        GraphicsUtil.drawRegion(g, loadImage(), frameIdx * frameWidth, 0, frameWidth, frameHeight, 0, x,
                y, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * Clamps y to 58..294; at the bottom a descending wolf goes to 3 if dropping (state 2) and to
     * 4 otherwise, while an ascending one changes only from 2 to 3; at the top only an ascending
     * wolf in state 1 goes to 4. Because setState ignores repeats, staying at a limit reports no
     * further hits.
     */
    private void moveVertical(final int delta) {
        y += delta;

        if (y > 58) {
            if (y >= 294) {
                y = 294;
                if (descending) {
                    if (state == 2) {
                        setState(3);
                    } else {
                        setState(4);
                    }
                    character.setState(3);
                } else {
                    if (state == 2) {
                        setState(3);
                    }
                }
                character.setState(3);
            }
        } else {
            y = 58;
            if (!descending) {
                if (state == 1) {
                    setState(4);
                }
            }
            character.setState(3);
        }
    }

    public void update() {
        // States 3, 4, 6 and 7 have no case, so the wolf holds still there while paint keeps
        // drawing its current frame.
        switch (state) {
            case 0:
            {
                frameIndex++;

                if (frameIndex == frames.length) {
                    frameIndex = 0;
                }

                if (approach(targetX)) {
                    setState(1);
                    character = new MovingCharacter(
                        GraphicsUtil.randomInt(0, 2), descending);

                    // The character starts at the wolf's position, and state 1 moves it along with
                    // the wolf every tick.
                    character.setPosition(
                        x + frameWidth / 2,
                        y
                    );

                    character.setWolf(this);
                    PlayScene.addItem(character);
                }
            } break;

            case 1:
                // Launch a sprite each time the delay runs out.
                if (--throwDelay == 0) {
                    final SpriteAnimation sprite = new SpriteAnimation();

                    sprite.setMotion(
                        x + frameWidth / 2,
                        y - 10,
                        variant == 0 ? 5 : 8,
                        descending ? 1 : -1
                    );

                    game.addEffect(sprite);

                    // Near the far end the delay is not re-armed, so no
                    // further sprites are launched.
                    if (descending ? y <= 244 : y >= 108) {
                        // Higher levels shorten the delay; at level 10 the range becomes 15 to 45.
                        throwDelay = GraphicsUtil.randomInt(20 - game.getLevel() / 2,
                            50 - game.getLevel() / 2);
                    }
                }

                // move the wolf up or down a bit.
                if (descending) {
                    // At one pixel per tick, a descending wolf starting at 58 hits the 294 limit
                    // after 236 ticks.
                    moveVertical(1);
                    character.setPosition(
                        x + frameWidth / 2,
                        y
                    );
                } else {
                    moveVertical(-1);
                    character.setPosition(
                        x + frameWidth / 2,
                        y
                    );
                }
            break;

            case 2:
                // Drop towards the bottom edge.
                if (descending) {
                    // Both directions drop 10 pixels per tick until moveVertical clamps at 294.
                    moveVertical(10);
                } else {
                    moveVertical(10);
                }
            break;

            case 5:
                frameIndex++;

                if (frameIndex == frames.length) {
                    frameIndex = 0;
                }

                if (approach(targetX)) {
                    if (descending) {
                        setState(6);

                    } else {
                        setState(6);
                    }
                }
            break;

            case 8:
                frameIndex++;

                if (frameIndex == frames.length) {
                    frameIndex = 0;
                }

                // Rise towards targetY; stay in this state until it is reached.
                if (y > targetY) {
                    y -= 4;

                    if (y < targetY) {
                        y = targetY;

                    } else {
                        break;
                    }
                }

                setState(10);

                if (slot == 5) {
                    game.setMode((byte) 2);
                }
            break;

            case 9:
                // The counter starts from 0, so the pause lasts exactly 30 ticks before the
                // animation replays.
                if (++idleTicks == 30) {
                    setState(10);
                }
            break;

            case 10:
                frameIndex++;

                // Unlike the other animated states, this sequence plays once instead of wrapping.
                if (frameIndex == frames.length) {
                    setState(9);
                    idleTicks = 0;
                }
            break;
        }
    }

    /** Moves the wolf 8 pixels per call towards a target X. */
    private boolean approach(final int targetX) {
        if (x < targetX) {
            x += 8;

            // Landing exactly on the target still returns false; x 0 and target 16 give 8, then
            // 16, and only the third call returns true.
            if (x <= targetX) {
                return false;

            } else {
                x = targetX;

                return true;
            }

        } else {
            // A wolf already at or right of the target snaps there in one call.
            x = targetX;
            return true;
        }
    }

    public int getState() {
        return state;
    }

    public void setState(final int state) {
        // Ignoring repeats keeps the animation position and makes onHit fire once per entry into
        // state 3.
        if (state == this.state) {
            return;
        }

        this.state = state;
        frames = FRAME_SEQUENCES[state];
        frameIndex = 0;

        if (this.state == 3) {
            game.onHit(1);
        }
    }

    /** Loads the spritesheet for this wolf's variant. */
    private Image loadImage() {
        // Called by paint on every frame as well as by the constructor.
        return GraphicsUtil.loadImage(new StringBuffer("/wolf")
            .append(variant).append(".png").toString());
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(final int value) {
        slot = value;
    }

    /** Whether the given y lies in the wolf's hit band while in state 10. */
    public boolean checkHit(final int pandaY) {
        // The band is y-25 < pandaY < y+10; for y 200 it covers 176 to 209.
        return state == 10
            && pandaY > y - 25
            && pandaY - 25 < y - 15;
    }

    public void advance(final int step) {
        // Shifts one pixel right regardless of step.
        x++;
    }

}
