/*
 * A character that moves vertically in a random lane between y 58 and 294. update moves it one
 * pixel per call in its direction unless a Wolf is attached, and reaching its far end switches it
 * to state 2. draw then shows the normal image for two more calls. On the third call it draws a
 * different image, sets the attached Wolf to state 2, detaches it and moves to state 3, where
 * nothing is drawn. Images are loaded by path on every draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MovingCharacter implements GameConstants {
    private int x = 0;
    private int y = 0;
    private int imageId = 0;
    /**
     * While set, movement stops; it is cleared when the character finishes.
     */
    private Wolf wolf = null;
    private boolean descending = false;
    /**
     * 0 stands still, 1 moves, 2 finishes, 3 is done. setState also resets frameCounter.
     */
    private int state = 0;
    private int frameCounter = 0;

    public MovingCharacter(int imageId, boolean descending) {
        this.imageId = imageId;
        this.descending = descending;
        // x is a randomly chosen laneX entry plus 20.
        this.x = GameConstants.laneX[GraphicsUtil.randomInt(0, 2)] + 20;
        // Descending starts at the top limit 58. Ascending starts at 293, one pixel above the
        // bottom clamp.
        if (this.descending) {
            this.y = 58;
        } else {
            this.y = 293;
        }
        this.setState(1);
    }

    public final void setPosition(int px, int py) {
        this.x = px;
        this.y = py;
    }

    public final void draw(Graphics g) {
        // The path comes from imageId; for example, imageId 3 loads /q3.png.
        Image charImg = GraphicsUtil.loadImage(new StringBuffer().append("/q").append(this.imageId).append(".png").toString());

        switch (this.state) {
            case 0:
                // Anchor 33 is HCENTER|BOTTOM, so (x, y) is the image's bottom centre. Subtracting
                // randomInt(0, 1) from y makes it bob.
                GraphicsUtil.drawImage(g, charImg, this.x, this.y - GraphicsUtil.randomInt(0, 1), 33);
                break;
            case 1:
                GraphicsUtil.drawImage(g, charImg, this.x, this.y - GraphicsUtil.randomInt(0, 1), 33);
                break;
            case 2:
                // frameCounter counts draws in state 2: counts 0 and 1 show the normal image, and
                // the third draw finishes.
                if (this.frameCounter++ >= 2) {
                    GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/qbao.png"), this.x, this.y - 10, 33);
                    if (this.wolf != null) {
                        this.wolf.setState(2);
                        this.wolf = null;
                    }
                    this.setState(3);
                } else {
                    GraphicsUtil.drawImage(g, charImg, this.x, this.y - GraphicsUtil.randomInt(0, 1), 33);
                }
                break;
        }
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    /**
     * Clamps y to 58..294. Hitting the end it is heading toward starts state 2; hitting the other
     * end only stops it. Example: ascending at y 58, move(-1) gives 57, which is clamped to 58 and
     * sets state 2.
     */
    private void move(int direction) {
        if (direction < 0) {
            this.y += direction;
            if (this.y < 58) {
                this.y = 58;
                if (!this.descending) {
                    this.setState(2);
                }
            }
        } else {
            this.y += direction;
            if (this.y > 294) {
                this.y = 294;
                if (this.descending) {
                    this.setState(2);
                }
            }
        }
    }

    public final void update() {
        switch (this.state) {
            case 0:
                break;
            case 1:
                // An attached wolf holds the character in place.
                if (this.wolf == null) {
                    if (this.descending) {
                        this.move(1);
                    } else {
                        this.move(-1);
                    }
                }
            default:
                break;
        }
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int newState) {
        this.state = newState;
        this.frameCounter = 0;
    }

    public final void setWolf(Wolf wolf) {
        this.wolf = wolf;
    }
}
