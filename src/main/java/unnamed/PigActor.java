/*
 * Animates a character on a lift, plus the arrowStep image sent toward targetX. paint both draws
 * and advances state. It draws the body frame, hx.png, two pigla.png frames and the lift shaft,
 * then acts on state: 1 starts the arrow when its frames end, 2 and 3 move posY, and 4 and 5 show
 * win.png or fail.png. Last it steps the arrow and counts down cooldown, so movement advances only
 * as often as paint is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PigActor implements GameConstants
{
    private byte state = -1;
    private int[] bounds = new int[4];
    /**
     * One row per state; entries are frame columns in pig.png, and a row's length is how many
     * paints states 1 to 3 last.
     */
    private static int[][]frameTable = { {0}, {1,0}, {0, 0}, {0, 0}, {0}, {0}};
    private int frameIndex = 0, posX = 0, posY = 0,frameWidth = 0, frameHeight = 0;
    private int arrowStep = -1,animTick = 0,targetX = 0,cooldown = 0;
    private boolean fastMove = false;

    public PigActor()
    {
        Image pig = GraphicsUtil.loadImage("/pig.png");
        frameWidth = pig.getWidth() / 2;
        frameHeight = pig.getHeight();
        reset();
        bounds[2] = frameWidth / 2;
        bounds[3] = frameHeight;
    }

    public final int getPosY()
    {
        return posY;
    }

    public final int[] getBounds()
    {
        // posX is the horizontal centre and posY the bottom. The same array is refilled on every
        // call.
        bounds[0] = posX -  bounds[2] / 2;
        bounds[1] = posY -  bounds[3];
        return bounds;
    }

    public final void paint(Graphics g)
    {
        GraphicsUtil.drawRegion(g, GraphicsUtil.loadImage("/pig.png"), frameWidth * frameTable[state][frameIndex], 0, frameWidth, frameHeight, 0, posX - 7, posY, Graphics.HCENTER | Graphics.BOTTOM);
        Image wheelImage = GraphicsUtil.loadImage("/pigla.png");
        int width = wheelImage.getWidth() / 2;
        int height = wheelImage.getHeight();
        GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/hx.png"), posX, 66, Graphics.LEFT | Graphics.BOTTOM);
        
        // Only states 2 and 3 advance animTick. The wrap keeps it small but keeps the parity that
        // picks the pigla.png frame.
        if(animTick > 100)
        {
            animTick %= 2;
        }	
        for(int i = 0; i < 2; i++){
            GraphicsUtil.drawRegion(g, wheelImage, width * (animTick % 2), 0, width, height, 0, posX + 10 + width * i, 71, Graphics.LEFT | Graphics.BOTTOM);
        }
        Image liftImage = GraphicsUtil.loadImage("/diant.png");
        int liftWidth = liftImage.getWidth();
        int liftHeight = liftImage.getHeight();
        // Copies the lowest posY - 66 rows of diant.png, so the shaft spans y 66 to posY; posY 150
        // gives 84 rows.
        GraphicsUtil.drawRegion(g, liftImage,  0, liftHeight - (posY - 66), liftWidth, posY - 66, 0, posX, posY, Graphics.HCENTER | Graphics.BOTTOM);
        switch(state)
        {
        case 4:
            GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbg.png"), posX, posY - 50, Graphics.HCENTER | Graphics.BOTTOM);
        	if(GraphicsUtil.randomInt(0, 3) == 1){
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/win.png"), posX, posY - 57, Graphics.HCENTER | Graphics.BOTTOM);

        	}
            else{
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/win.png"), posX, posY - 56, Graphics.HCENTER | Graphics.BOTTOM);

        	}
            break;
        case 5:
            GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbg.png"), posX, posY - 50, Graphics.HCENTER | Graphics.BOTTOM);
        	if(GraphicsUtil.randomInt(0, 3) == 1){
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/fail.png"), posX, posY - 57, Graphics.HCENTER | Graphics.BOTTOM);
        	}
        	else{
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/fail.png"), posX, posY - 56, Graphics.HCENTER | Graphics.BOTTOM);

        	}
            break;
        case 1:
        // frameIndex advances after drawing, so state 1 lasts two paints before arrowStep becomes
        // 1.
        if(++frameIndex >= frameTable[state].length) {
            arrowStep = 1;
            setState((byte)0);
        } break;
        case 2:
        if(++frameIndex >= frameTable[state].length) {
        	setState((byte)0);
        }
        if(fastMove){
        	fastMove = false;
            moveVertical(-6);
        }
        else
            moveVertical(-4);
           	animTick++;
        break;
        case 3:
            animTick++;
            if(++frameIndex >= frameTable[state].length) {
            	setState((byte)0);
            }
            if(fastMove){
            	fastMove = false;
                moveVertical(6);
            }
            else
                moveVertical(4);            
        default: break;
        }
        if(arrowStep >= 0)
        {
            // Drawn on two paints: halfway at step 1, then at targetX. With posX 192 and targetX
            // 100, (-92)/2 = -46 gives x 146, then 100.
            GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/jian.png"), posX + (targetX - posX) / 2 * (2 - arrowStep), posY - 12, 0);
            arrowStep--;
        }
        if(cooldown > 0)
            cooldown--;
    }

    private void moveVertical(int delta)
    {
        posY += delta;
        // y grows downward, so negative deltas rise.
        if(posY < 115)
        {
            posY = 115;
            return;
        }
        if(posY > liftBottomY)
            posY = liftBottomY;
    }

    public final void setState(byte newState)
    {
        // Re-entering the current state keeps frameIndex.
        if(state == newState)
            return;
        frameIndex = 0;
        state = newState;
    }

    public final void reset()
    {
        posX = 192;
        posY = 150;
        setState((byte)0);
    }

    public final int getHeadY()
    {
        return posY - 12;
    }

    public final void setFastMove(boolean flag)
    {
        fastMove = flag;
    }

    public final void setTarget(int position)
    {
        targetX = position;
        // -1 selects laneX[0]; each call restarts the 5-paint cooldown.
        if(position == -1)
            targetX = laneX[0];
        cooldown = 5;
    }

    public final boolean isIdle()
    {
        if(cooldown <= 0 && arrowStep == -1)
            return true;
        else
            return false;
    }
}
