/*
 * Shared tuning values: ten decreasing interval values, a bottom y 50 px above the screen height,
 * and three lane x positions.
 */
package unnamed;

public interface GameConstants {
    public static final int[] dropIntervals = {22, 21, 20, 18, 17, 16, 15, 14, 13, 12};
    public static final int liftBottomY = GameManager.getInstance().getScreenHeight() - 50;
    public static final int[] laneX = {40, 80, 120};
}
