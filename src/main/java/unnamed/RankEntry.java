/*
 * Plain holder for one ranking row; all fields are public and unchecked.
 */
package unnamed;

/**
 * 排行中的一名玩家
 */
public final class RankEntry {
    public String userId;
    public String nickname;
    public int score;
    public int rank;
}
