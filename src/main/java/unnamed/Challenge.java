/*
 * Static state for a challenge: challenge clears opponentId after a successful request and stores
 * the summary text in result.
 */
package unnamed;

/**
 * 挑战：要挑战的玩家和上一次挑战的结果
 */
public final class Challenge {
    public static String opponentId;
    public static String result;
}
