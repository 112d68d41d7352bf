/*
 * A dart moves by speed horizontally and drift vertically on each update, and its state becomes 2
 * once x passes the screen width. drawSprite draws the dart image centered on that point. hitTest
 * checks the same point against the panda's bounds, read as x, y, width, height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 狼扔向熊猫的飞镖：横向飞向熊猫，飞出屏幕后结束
 */
public final class SpriteAnimation {
    // 0 飞行中, 2 结束
    private int state = 0;
    private int x;
    private int y;
    private int speed;
    private int drift;

    /**
     * @param speed 每帧横向移动的距离
     * @param drift 每帧纵向移动的距离
     */
    public void setMotion(int x, int y, int speed, int drift) {
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.drift = drift;
        this.state = 0;
    }

    public void updateSprite() {
        x += speed;
        y += drift;
        if (x > GameManager.getInstance().getScreenWidth()) {
            state = 2;
        }
    }

    public void drawSprite(Graphics g) {
        GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/fb.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * 飞镖是否打中熊猫
     */
    public boolean hitTest(PigActor pig) {
        int[] b = pig.getBounds();
        // The left and top edges count as inside; the right and bottom edges do not.
        return x >= b[0] && x < b[0] + b[2] && y >= b[1] && y < b[1] + b[3];
    }

    public int getState() {
        return state;
    }
}
