/*
 * Declares seventeen state constants and nothing else; their order fixes each constant's ordinal.
 */
package app.game;

public enum GameState {
    Idle,
    Ready,
    Running,
    Continue,
    Result,
    Clear,
    ResultToNext,
    ClearToNext,
    BoardUp,
    Information,
    HighScores,
    Enhance,
    Settings,
    Pause,
    ClearFinal,
    ClearFinalToNext,
    CapturePause,
}
