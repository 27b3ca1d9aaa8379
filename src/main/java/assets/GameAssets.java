/*
 * Static holders for everything drawn or played. The fields are null until assigned, so code
 * reading them must run after loading. setSoundsEnabled passes all sixteen sound effects to one
 * shared FlagSetter.
 */
package assets;

import java.util.stream.Stream;

import app.game.FlagSetter;
import app.game.MusicPlayer;
import app.game.SoundEffect;
import gl.Texture;
import shapes.Viewport;

/**
 * The game's textures, atlas regions, sounds and music, filled once in
 * StartActivity.onSurfaceCreated.
 */
public final class GameAssets {
    // Textures: BGR3, CE, dolls A to H, Target, Enhance, CAB, Numbers, Obj3, Board2, Count.
    public static Texture backgroundTexture, confettiTexture, targetTexture, enhanceTexture, shooterTexture, numbersTexture, buttonsTexture, boardTexture, countTexture;
    /**
     * Eight slots; the array is final, so loading fills its slots and never replaces the array.
     */
    public static final Texture[] dollTextures = new Texture[8];

    // BGR3.png
    public static Viewport backgroundTopRegion, backgroundTileRegion, leftLabelRegion, rightLabelRegion;
    /**
     * Like every array here, these are final and sized up front, so loading fills slots in place;
     * lengths are fixed at ten, and an index of 10 or more throws.
     */
    public static final Viewport[] missDigitRegions = new Viewport[10], missDigitAltRegions = new Viewport[10];
    // CE.png
    public static final Viewport[] confettiRegions = new Viewport[7];
    // dolls
    public static Viewport dollTopRegion, leftArmRegion, rightArmRegion, leftLegRegion, rightLegRegion, leftWingRegion, rightWingRegion, centerWingRegion, bodyBottomRegion, bodyTopRegion, headBottomRegion, headTopRegion, wingFrontRegion, wingBackRegion;
    // Target.png
    public static Viewport targetLabelRegion, targetLabel2Region;
    /**
     * Two arrays of eight entries each; valid indices are 0 to 7 on either side.
     */
    public static final Viewport[] leftGaugeRegions = new Viewport[8], rightGaugeRegions = new Viewport[8];
    // Enhance.png
    public static Viewport hitPointLabelRegion, missLimitLabelRegion;
    // CAB.png
    public static Viewport launcherRegion, apexRegion, ballCircleRegion, guideRegion, floorRegion, shareBadgeRegion;
    /**
     * Five entries; valid indices are 0 to 4.
     */
    public static final Viewport[] ballRegions = new Viewport[5];
    // Numbers.png
    public static final Viewport[] digitRegions = new Viewport[10], popupDigitRegions = new Viewport[10], bonusDigitRegions = new Viewport[10];
    /**
     * Single regions taken from the same sheet as the three ten-entry digit arrays declared above.
     */
    public static Viewport coinRegion, coinSeparatorRegion, timeSeparatorRegion, symbol4Region, plusRegion, timesRegion, symbol7Region, checkMarkRegion, bestMarkRegion, dailyGiftRegion, dailyGiftClaimedRegion, shareIconRegion, helpIconRegion;
    // Obj3.png
    public static Viewport menuFlashAltRegion, fireButtonRegion, menuButtonRegion, menuFlashRegion, buttonRegion, buttonFlashRegion, resultButtonRegion, resultButtonFlashRegion, adMarkRegion, highScoresIconRegion, infoIconRegion, enhanceIconRegion, settingsIconRegion, clockMarkRegion, hintArrowRegion, continueMarkRegion, highScoresIconAltRegion, infoIconAltRegion, enhanceIconAltRegion, settingsIconAltRegion;
    // Board2.png
    public static Viewport boardBottomRegion, boardMiddleRegion, boardTopRegion, boardOverlayRegion, scoreOverflowRegion, scoreBlankRegion, pillarBottomRegion, pillarTopRegion;
    /**
     * One declaration, two sizes: five base regions and ten score digit regions, so the two arrays
     * cannot share an index range.
     */
    public static final Viewport[] boardBaseRegions = new Viewport[5], scoreDigitRegions = new Viewport[10];
    // Count.png
    public static Viewport startTimerRegion, continueTimerRegion;
    /**
     * The lengths differ, so a count used as an index must stay within 0 to 2 for start frames and
     * 0 to 4 for continue frames.
     */
    public static final Viewport[] startCountRegions = new Viewport[3], continueCountRegions = new Viewport[5];

    // Sounds: fire, click, count, game_start, stain, board_up, board_down, board_slide, miss, hit,
    // inorde, clear, game_over, confetti, enhance, camera_shutter.
    public static SoundEffect fireSound, clickSound, countSound, gameStartSound, stainSound, boardUpSound, boardDownSound, boardSlideSound, missSound, hitSound, inordeSound, clearSound, gameOverSound, confettiSound, enhanceSound, cameraShutterSound;

    // Music
    public static MusicPlayer normalModeMusic, hardModeMusic, resultMusic;

    /** Turns every sound effect on or off. */
    public static void setSoundsEnabled(boolean enabled) {
        // Stream.of reads the fields when the method is called, so any sound not yet assigned is
        // passed to FlagSetter as null.
        Stream.of(fireSound, clickSound, countSound, gameStartSound, stainSound, boardUpSound, boardDownSound, boardSlideSound, missSound, hitSound, inordeSound, clearSound, gameOverSound, confettiSound, enhanceSound, cameraShutterSound).forEach(new FlagSetter(enabled));
    }
}
