/*
 * Names what a touch landed on. toState maps the info, high-score, enhance and settings targets to
 * their states and every other target to Ready, and menuTargets builds a new set of the five
 * targets from FIRE_BUTTON to SETTINGS.
 */
package app.game;

import java.util.EnumSet;

public enum TouchTarget {
    NONE, FIRE_BUTTON, INFO, HIGH_SCORES, ENHANCE, SETTINGS,
    BOARD_LEFT, BOARD_RIGHT, ENHANCE_BUTTON_A, ENHANCE_BUTTON_B, ENHANCE_BUTTON_C, WORLD;

    public static GameState toState(TouchTarget touchId) {
        switch (touchId) {
            case INFO: return GameState.Information;
            case HIGH_SCORES: return GameState.HighScores;
            case ENHANCE: return GameState.Enhance;
            case SETTINGS: return GameState.Settings;
        }
        return GameState.Ready;
    }

    public static EnumSet menuTargets() {
        return EnumSet.of(FIRE_BUTTON, INFO, HIGH_SCORES, ENHANCE, SETTINGS);
    }
}
