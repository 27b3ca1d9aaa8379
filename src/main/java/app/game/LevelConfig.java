/*
 * Holds saved game values in final fields set once by the constructor; the scores array is kept as
 * passed, not copied, so later changes to it show through here.
 */
package app.game;

import java.time.LocalDate;

/** The saved state handed between the game screen and the "Handover" preferences. */
public final class LevelConfig {
    public final int[] scores;
    public final int coins;
    public final int hitPoint;
    public final int missLimit;
    public final long pressedTime;
    /**
     * A calendar date with no time or zone.
     */
    public final LocalDate bootDate;
    public final boolean giftOpened;

    public LevelConfig(int[] scores, int coins, int hitPoint, int missLimit, long pressedTime,
                       LocalDate bootDate, boolean giftOpened) {
        this.scores = scores;
        this.coins = coins;
        this.hitPoint = hitPoint;
        this.missLimit = missLimit;
        this.pressedTime = pressedTime;
        this.bootDate = bootDate;
        this.giftOpened = giftOpened;
    }
}
