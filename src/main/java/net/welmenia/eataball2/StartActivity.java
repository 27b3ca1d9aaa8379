/*
 * Hosts the game in an OpenGL surface and ties the activity lifecycle to a state value guarded by
 * stateLock, which the GL thread reads before each frame. onCreate inflates the views, starts ad
 * SDK initialization and builds the loaders. onSurfaceCreated then creates or reloads the scene,
 * and on its first run fills the static GameAssets sheets, sounds and music. onPause marks the
 * game paused, and onStop writes a scene snapshot to the "Handover" preferences. attachBaseContext
 * chooses and stores an app language before any resources are read, and shareRecord sends a saved
 * record image through a content URI.
 */
package net.welmenia.eataball2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import config.Config;

import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.ep;
import com.google.android.gms.internal.ads.ri;
import com.google.android.gms.internal.ads.sj;
import assets.GameAssets;
import bindings.ViewBindings;

import holder.BaseActivity;
import holder.ScreenOffReceiver;
import app.game.SoundLoader;
import app.game.SurfaceTouchListener;

import app.host.Host;

import callback.ResultCallback;

import assets.AssetLoader;

import adconfig.RequestConfig;

import app.game.BlankScreen;
import app.game.LevelConfig;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.dialog.ExitDialogFragment;
import app.dialog.LocaleMapper;

import adinit.AdsInitManager;
import adinit.FlagStore;
import adinit.InitCallback;
import adinit.InitTask;
import adinit.RequestConfigParcel;

import app.game.ActivityActionRunnable;
import tasks.GameCallbacks;
import tasks.InitListener;
import app.game.LayoutRunnable;
import app.game.LoadAdRunnable;

import adlog.AdLog;

import adexec.AdExecutors;

import core.GameContext;
import gl.Texture;

import adload.Interstitial;

import shapes.Viewport;

import provider.PathStrategy;

import contract.ResultContract;

import bindings.MainBinding;

import net.welmenia.eataball.R;

/**
 * Serves as both the activity and the GLSurfaceView renderer. The lifecycle and renderer overrides
 * below only delegate to named final methods, so each method's behaviour lives in one place.
 */
public class StartActivity extends BaseActivity implements GLSurfaceView.Renderer, GameCallbacks {
    /**
     * Languages offered by the app, with Brazilian Portuguese listed before plain Portuguese.
     * applyLocale maps these with LocaleMapper and checks the device language against the result
     * on first launch.
     */
    public static final List supportedLocales = Collections.unmodifiableList(Arrays.asList(new Locale("af"), new Locale("am"), new Locale("fil"), new Locale("bg"), new Locale("ca"), new Locale("cs"), new Locale("da"), new Locale("de"), new Locale("el"), new Locale("en"), new Locale("es"), new Locale("et"), new Locale("fi"), new Locale("fr"), new Locale("hi"), new Locale("hr"), new Locale("hu"), new Locale("in"), new Locale("is"), new Locale("it"), new Locale("ja"), new Locale("ko"), new Locale("lt"), new Locale("lv"), new Locale("ms"), new Locale("nl"), new Locale("no"), new Locale("pl"), new Locale("pt", "BR"), new Locale("pt"), new Locale("ro"), new Locale("ru"), new Locale("sk"), new Locale("sl"), new Locale("sr"), new Locale("sv"), new Locale("sw"), new Locale("th"), new Locale("tr"), new Locale("uk"), new Locale("vi"), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, new Locale("zu")));
    public MainBinding viewBinding;
    /**
     * Scene state shared between the UI and GL threads and read under stateLock. From the code: 1
     * means no scene has been created yet, 2 means updateFrame steps and draws, and 5 is set on
     * pause so frames stop until initGame sets 2 again.
     */
    public int gameState = 1;
    /**
     * True until the first onSurfaceCreated has built every texture, region and sound. Later
     * surface creations only reload textures.
     */
    public boolean needsAssetLoad;
    public boolean rewardEarned;
    public GameContext gameContext;
    public AssetLoader assetLoader;
    /**
     * Guards gameState. It is held only around reads and writes of the state and the scene swap in
     * initGame, never for a whole frame.
     */
    public ReentrantLock stateLock = new ReentrantLock();
    public Host gameScene;
    public GLSurfaceView glSurfaceView;
    /**
     * Snapshot taken by saveState and cleared to null once it has been written to preferences.
     */
    public LevelConfig savedState = null;
    /**
     * When set, handleStop skips saveState.
     */
    public boolean keepStateOnStop;
    public SoundLoader soundManager;
    public Interstitial interstitialAd;
    /**
     * Time of the last frame, in System.nanoTime units. updateFrame uses it to compute the frame
     * delta.
     */
    public long lastFrameNanos = System.nanoTime();
    /**
     * Ad pacing values loaded in initViews from the "AdLimit" preferences; both default to 0 when
     * absent.
     */
    public int adDecideClick;
    public long adDecideTime;
    /**
     * Three rewarded-ad slots, one for each index 0 to 2 that onSurfaceCreated passes to
     * LoadAdRunnable.
     */
    public final au[] rewardedAds = new au[3];
    /**
     * Three ad unit identifiers, the same count as rewardedAds.
     */
    public final String[] adUnitIds = {"ca-app-pub-0000000000000000/0000000001", "ca-app-pub-0000000000000000/0000000002", "ca-app-pub-0000000000000000/0000000003"};

    /**
     * Registers the activity's result callback.
     */
    public StartActivity() {
        ResultContract contract = new ResultContract();
        ResultCallback resultCallback = new ResultCallback(15);
        //-------註冊結果回呼-------
        registerForActivityResult(contract, resultCallback);
        // Makes the first onSurfaceCreated run the full asset load instead of the reload branch.
        this.needsAssetLoad = true;
    }

    /**
     * GLSurfaceView must get the activity's resume so it can restart its render thread. The
     * surface is resumed after the activity.
     */
    public final void resumeRendering() {
        super.onResume();
        this.glSurfaceView.onResume();
    }

    /**
     * Persists the scene before the activity stops, unless keepStateOnStop asks to keep the
     * in-memory state only.
     */
    public final void handleStop() {
        if (!this.keepStateOnStop) {
            this.saveState();
        }

        super.onStop();
    }

    /**
     * Runs on the GL thread when the surface size changes. The new Config object is discarded, and
     * the static Config values read below are used instead.
     */
    public final void layoutOnSurfaceSize(GL10 gl, int width, int height) {
        // 依畫面尺寸更新設定
        new Config(width, height);
        if (Config.adjustLayout) {
            // Horizontal margin left after four cells are centred. With width 1080 and cellSize
            // 200, x = (1080 - 800) * 0.5 = 140. For height 1920, the runnable then gets 140 - 480
            // = -340, 940, 960 and 480.
            float x = ((float) width - Config.cellSize * (float) 4) * 0.5F;
            // View changes must happen on the UI thread, so the computed layout is posted there
            // instead of applied from the renderer thread.
            runOnUiThread(new LayoutRunnable(this, x - (float) height * 0.25F, (float) width - x, (int) ((float) height * 0.5F), (int) ((float) height * 0.25F), 1));
        }

    }

    /**
     * Called from onSurfaceCreated each time the GL context is created. It builds a new
     * GameContext over the asset loader, then starts or resumes the scene.
     */
    public final void initGame(GL10 gl, EGLConfig config) {
        this.gameContext = new GameContext(this.assetLoader);
        // stateLock is recreated here if it is null, so the lock below always has an object to
        // lock.
        ReentrantLock lock = this.stateLock;
        if (lock == null) {
            lock = new ReentrantLock();
            this.stateLock = lock;
        }

        lock.lock();

        try {
            // A BlankScreen is created only before any scene exists. After a pause (state 5), the
            // existing scene is kept and loaded again for the new context.
            if (this.gameState == 1) {
                this.gameScene = new BlankScreen(this);
            }

            this.gameState = 2;
            this.gameScene.load();
            // Resets the frame clock so the first delta after a pause or surface recreation does
            // not include the time spent away.
            this.lastFrameNanos = System.nanoTime();
        } finally {
            this.stateLock.unlock();
        }

    }

    /**
     * Takes a snapshot from the current scene, if there is one, and writes it to the "Handover"
     * preferences.
     */
    public final void saveState() {
        Host screen = this.gameScene;
        if (screen != null) {
            this.savedState = screen.snapshot();
        }

        // If there is no scene and no earlier snapshot, nothing is written.
        if (this.savedState != null) {
            SharedPreferences.Editor edit = this.getSharedPreferences("Handover", Context.MODE_PRIVATE).edit();
            // Only indices 0 to 4 are written, so the snapshot's scores array needs at least five
            // entries. The keys are score0 to score4.
            int[] savedScores = this.savedState.scores;

            String key;
            for (int i = 0; i < 5; i++) {
                int val = savedScores[i];
                key = "score" + i;
                edit.putInt(key, val);
                edit.apply();
            }

            // Each value is committed through apply, which writes asynchronously. The snapshot
            // fields map one-to-one onto keys that a later loader must read with the same names.
            edit.putInt("coins", this.savedState.coins).apply();
            edit.putInt("hitPoint", this.savedState.hitPoint).apply();
            edit.putInt("missLimit", this.savedState.missLimit).apply();
            edit.putLong("pressedTimeE", this.savedState.pressedTime).apply();
            // The boot date is split into year, month (1 to 12) and day-of-month keys instead of
            // being stored as one value.
            LocalDate date = this.savedState.bootDate;
            key = "bootYear";
            edit.putInt(key, date.getYear()).apply();
            key = "bootMonth";
            edit.putInt(key, date.getMonthValue()).apply();
            key = "bootDay";
            edit.putInt(key, date.getDayOfMonth()).apply();
            edit.putBoolean("isGiftOpened", this.savedState.giftOpened).apply();
            // Clearing the snapshot keeps a later call from writing stale data when the scene is
            // gone.
            this.savedState = null;
        }

    }

    /**
     * Builds an ACTION_SEND chooser with the app name as text. If the record image exists in
     * internal files it is attached, otherwise the share is plain text.
     */
    public final void shareRecord() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, this.getString(R.string.app_name));
        File file = new File(this.getFilesDir(), "EAB_Record.png");
        if (file.exists()) {
            // Holds the provider authority and the named roots used to turn the file path into a
            // content URI.
            PathStrategy strategy = new PathStrategy(this, "net.welmenia.eataball.fileprovider");

            String filePath;
            try {
                // The canonical path resolves links and relative parts, so the prefix check below
                // compares real locations.
                filePath = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }

            Map.Entry match = null;

            for (Map.Entry entry : (Set<Map.Entry>) strategy.roots.entrySet()) {
                String path = ((File) entry.getValue()).getPath();
                // Picks the longest root that contains the file, so a nested root wins over its
                // parent.
                if (PathStrategy.isUnder(filePath, path) && (match == null || path.length() > ((File) match.getValue()).getPath().length())) {
                    match = entry;
                }
            }

            // If no configured root covers the files directory, the share fails with an exception
            // instead of exposing a raw file path.
            if (match == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + filePath);
            }

            String rootPath = ((File) match.getValue()).getPath();

            // Skips the root plus its separator. Example: root "/data/user/0/app/files" (no
            // trailing slash) with file "/data/user/0/app/files/EAB_Record.png" removes length + 1
            // characters and leaves "EAB_Record.png".
            int length = rootPath.length();
            if (!rootPath.endsWith("/")) {
                ++length;
            }
            filePath = filePath.substring(length);
            // The URI path is the encoded root key, a slash, then the relative path encoded with
            // "/" left intact, under the strategy's authority.
            Uri uri = (new Uri.Builder())
                    .scheme("content").authority(strategy.authority).encodedPath(Uri.encode((String) match.getKey()) + "/" +
                            Uri.encode(filePath, "/")).build();
            // The read grant lets the receiving app open the content URI. The data type marks the
            // stream as a PNG.
            intent.putExtra(Intent.EXTRA_STREAM, uri).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setDataAndType(uri, "image/png");
        } else {
            intent.setType("text/plain");
        }

        this.startActivity(Intent.createChooser(intent, (CharSequence) null));
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Replaces the base context with one whose configuration carries the chosen app language.
        // applyLocale makes the super call itself.
        this.applyLocale(base);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of the back key is intercepted. Returning true consumes it, so the
        // activity is not finished by the default back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Host screen = this.gameScene;
            if (screen != null) {
                screen.onBackKey();
            }
            // Every back press notifies the scene, once it exists, and then shows the exit dialog.
            new ExitDialogFragment().show(this.getSupportFragmentManager(), "onBackKeyDialog");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.initViews(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        this.releaseResources();
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        this.updateFrame(gl);
    }

    @Override
    public final void onPause() {
        this.pauseGame();
    }

    @Override
    public final void onResume() {
        this.resumeRendering();
    }

    @Override
    public final void onStop() {
        this.handleStop();
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        this.layoutOnSurfaceSize(gl, width, height);
    }

    /**
     * GLSurfaceView calls this on its GL thread whenever a new EGL context is created. Textures
     * from an earlier context are no longer valid then, which is why the non-first runs reload
     * them.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.initGame(gl, config);
        String settingName = PreferenceManager.getDefaultSharedPreferencesName(this);
        SoundLoader audio = this.soundManager;
        SharedPreferences pref = this.getSharedPreferences(settingName, 0);
        // Both switches default to on when the settings screen has never stored them.
        boolean musicOn = pref.getBoolean("music", true);
        boolean soundOn = pref.getBoolean("sound", true);
        if (this.needsAssetLoad) {
            int i;
            GameAssets.backgroundTexture = new Texture(this, "BGR3.png");
            // Every region of one sheet passes the same first two values, the sheet size (2048 by
            // 1024 here, 1024 by 1024 below). The last four values are the cell's position and
            // size in that sheet.
            GameAssets.backgroundTopRegion = new Viewport(2048.0F, 1024.0F, 1000.0F, 0.0F, 1024.0F, 1024.0F);
            GameAssets.backgroundTileRegion = new Viewport(2048.0F, 1024.0F, 0.0F, 0.0F, 576.0F, 576.0F);
            GameAssets.leftLabelRegion = new Viewport(2048.0F, 1024.0F, 32.0F, 800.0F, 136.0F, 200.0F);
            GameAssets.rightLabelRegion = new Viewport(2048.0F, 1024.0F, 200.0F, 800.0F, 320.0F, 200.0F);
            i = 0;

            // Ten 64-pixel digit cells per row. Digit 3, for example, starts at x = 192, one row
            // at y 640 and the alternate row at y 720.
            for (; i < 10; ++i) {
                float cellX = (float) i * (float) 64;
                GameAssets.missDigitRegions[i] = new Viewport(2048.0F, 1024.0F, cellX, 640.0F, 64.0F, 64.0F);
                GameAssets.missDigitAltRegions[i] = new Viewport(2048.0F, 1024.0F, cellX, 720.0F, 64.0F, 64.0F);
            }

            GameAssets.confettiTexture = new Texture(this, "CE.png");
            // Seven 128-wide confetti frames along the bottom row at y 896, spanning x 0 to 896.
            for (i = 0; i < 7; ++i) {
                float cellX = (float) i * (float) 128;
                GameAssets.confettiRegions[i] = new Viewport(1024.0F, 1024.0F, cellX, 896.0F, 128.0F, 128.0F);
            }

            //-------人形-------
            for (i = 0; i < 8; ++i) {
                // i + 65 yields the letters 'A' to 'H', so the eight sheets are DollRA.png to
                // DollRH.png.
                GameAssets.dollTextures[i] = new Texture(this, "dolls/DollR" + (char) (i + 65) + ".png");
            }
            GameAssets.dollTopRegion = new Viewport(1024.0F, 1024.0F, 192.0F, 0.0F, 128.0F, 64.0F);
            GameAssets.leftArmRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 0.0F, 64.0F, 64.0F);
            GameAssets.rightArmRegion = new Viewport(1024.0F, 1024.0F, 64.0F, 0.0F, 64.0F, 64.0F);
            GameAssets.leftLegRegion = new Viewport(1024.0F, 1024.0F, 128.0F, 0.0F, 16.0F, 16.0F);
            GameAssets.rightLegRegion = new Viewport(1024.0F, 1024.0F, 144.0F, 0.0F, 16.0F, 16.0F);
            GameAssets.leftWingRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 128.0F, 128.0F, 128.0F);
            GameAssets.rightWingRegion = new Viewport(1024.0F, 1024.0F, 128.0F, 128.0F, 128.0F, 128.0F);
            GameAssets.centerWingRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 896.0F, 128.0F, 128.0F);
            GameAssets.bodyBottomRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 320.0F, 256.0F, 192.0F);
            GameAssets.bodyTopRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 512.0F, 256.0F, 256.0F);
            GameAssets.headBottomRegion = new Viewport(1024.0F, 1024.0F, 384.0F, 320.0F, 256.0F, 192.0F);
            GameAssets.headTopRegion = new Viewport(1024.0F, 1024.0F, 384.0F, 512.0F, 256.0F, 256.0F);
            GameAssets.wingFrontRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 800.0F, 256.0F, 200.0F);
            GameAssets.wingBackRegion = new Viewport(1024.0F, 1024.0F, 320.0F, 800.0F, 256.0F, 200.0F);

            GameAssets.targetTexture = new Texture(this, "Target.png");
            GameAssets.targetLabelRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 0.0F, 128.0F, 64.0F);
            GameAssets.targetLabel2Region = new Viewport(1024.0F, 1024.0F, 0.0F, 64.0F, 128.0F, 64.0F);
            for (i = 0; i < 4; ++i) {
                // Eight left gauge cells: indices 0 to 3 on the row at y 160, and indices 4 to 7
                // on the row at y 352, each 256 wide.
                GameAssets.leftGaugeRegions[i] = new Viewport(1024.0F, 1024.0F, (float) i * (float) 256, 160.0F, 256.0F, 160.0F);
                GameAssets.leftGaugeRegions[i + 4] = new Viewport(1024.0F, 1024.0F, (float) i * (float) 256, 352.0F, 256.0F, 160.0F);
            }
            for (i = 0; i < 4; ++i) {
                // Each cell here covers the same 256-wide cell as leftGaugeRegions[i], but starts at the cell's
                // right edge and has a width of -256.
                GameAssets.rightGaugeRegions[i] = new Viewport(1024.0F, 1024.0F, (float) (i + 1) * (float) 256, 160.0F, -256.0F, 160.0F);
                // Index i + 4 applies the same reversed cell to the second gauge row at y 352.
                GameAssets.rightGaugeRegions[i + 4] = new Viewport(1024.0F, 1024.0F, (float) (i + 1) * (float) 256, 352.0F, -256.0F, 160.0F);
            }

            //-------强化-------
            GameAssets.enhanceTexture = new Texture(this, "Enhance.png");
            GameAssets.hitPointLabelRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 0.0F, 320.0F, 200.0F);
            GameAssets.missLimitLabelRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 200.0F, 136.0F, 200.0F);

            GameAssets.shooterTexture = new Texture(this, "CAB.png");
            GameAssets.launcherRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 0.0F, 128.0F, 128.0F);
            GameAssets.apexRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 192.0F, 256.0F, 256.0F);
            GameAssets.ballCircleRegion = new Viewport(1024.0F, 1024.0F, 256.0F, 128.0F, 256.0F, 256.0F);
            GameAssets.guideRegion = new Viewport(1024.0F, 1024.0F, 512.0F, 128.0F, 128.0F, 192.0F);
            for (i = 0; i < 5; ++i) {
                // Five 64-pixel ball cells start at x 128, so ballRegions[4] is at x 384.
                GameAssets.ballRegions[i] = new Viewport(1024.0F, 1024.0F, (float) i * (float) 64 + 128.0F, 0.0F, 64.0F, 64.0F);
            }

            GameAssets.floorRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 512.0F, 1024.0F, 128.0F);
            GameAssets.shareBadgeRegion = new Viewport(1024.0F, 1024.0F, 512.0F, 0.0F, 256.0F, 64.0F);

            //-------數字-------
            GameAssets.numbersTexture = new Texture(this, "Numbers.png");
            for (i = 0; i < 10; ++i) {
                // Ten 96-wide digit cells per row, so digit 9 starts at 864 and ends at 960,
                // inside the 1024 sheet. The three digit styles are on rows at y 32, 160 and 288.
                float cellX = (float) i * (float) 96;
                GameAssets.digitRegions[i] = new Viewport(1024.0F, 1024.0F, cellX, 32.0F, 96.0F, 96.0F);
                GameAssets.popupDigitRegions[i] = new Viewport(1024.0F, 1024.0F, cellX, 160.0F, 96.0F, 96.0F);
                GameAssets.bonusDigitRegions[i] = new Viewport(1024.0F, 1024.0F, cellX, 288.0F, 96.0F, 96.0F);
            }
            // Symbol cells sit on the row at y 416 in 128-pixel steps, each 96 wide.
            GameAssets.coinRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 416.0F, 96.0F, 96.0F);
            GameAssets.coinSeparatorRegion = new Viewport(1024.0F, 1024.0F, 128.0F, 416.0F, 96.0F, 96.0F);
            GameAssets.timeSeparatorRegion = new Viewport(1024.0F, 1024.0F, 256.0F, 416.0F, 96.0F, 96.0F);
            GameAssets.symbol4Region = new Viewport(1024.0F, 1024.0F, 384.0F, 416.0F, 96.0F, 96.0F);
            GameAssets.plusRegion = new Viewport(1024.0F, 1024.0F, 512.0F, 416.0F, 96.0F, 96.0F);
            GameAssets.timesRegion = new Viewport(1024.0F, 1024.0F, 640.0F, 416.0F, 96.0F, 96.0F);
            GameAssets.symbol7Region = new Viewport(1024.0F, 1024.0F, 768.0F, 416.0F, 96.0F, 96.0F);
            GameAssets.checkMarkRegion = new Viewport(1024.0F, 1024.0F, 896.0F, 416.0F, 96.0F, 96.0F);
            GameAssets.bestMarkRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 544.0F, 96.0F, 96.0F);
            GameAssets.dailyGiftRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 672.0F, 150.0F, 150.0F);
            GameAssets.dailyGiftClaimedRegion = new Viewport(1024.0F, 1024.0F, 150.0F, 672.0F, 150.0F, 150.0F);
            GameAssets.shareIconRegion = new Viewport(1024.0F, 1024.0F, 300.0F, 672.0F, 150.0F, 150.0F);
            GameAssets.helpIconRegion = new Viewport(1024.0F, 1024.0F, 450.0F, 672.0F, 150.0F, 150.0F);

            GameAssets.buttonsTexture = new Texture(this, "Obj3.png");
            GameAssets.menuFlashAltRegion = new Viewport(1024.0F, 1024.0F, 128.0F, 512.0F, 128.0F, 128.0F);
            GameAssets.fireButtonRegion = new Viewport(1024.0F, 1024.0F, 384.0F, 384.0F, 256.0F, 128.0F);
            GameAssets.menuButtonRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 0.0F, 256.0F, 256.0F);
            GameAssets.menuFlashRegion = new Viewport(1024.0F, 1024.0F, 256.0F, 0.0F, 128.0F, 128.0F);
            GameAssets.buttonRegion = new Viewport(1024.0F, 1024.0F, 384.0F, 0.0F, 256.0F, 256.0F);
            GameAssets.buttonFlashRegion = new Viewport(1024.0F, 1024.0F, 640.0F, 0.0F, 128.0F, 128.0F);
            GameAssets.resultButtonRegion = new Viewport(1024.0F, 1024.0F, 768.0F, 0.0F, 256.0F, 256.0F);
            GameAssets.resultButtonFlashRegion = new Viewport(1024.0F, 1024.0F, 768.0F, 320.0F, 128.0F, 128.0F);
            GameAssets.adMarkRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 768.0F, 256.0F, 256.0F);
            GameAssets.highScoresIconRegion = new Viewport(1024.0F, 1024.0F, 256.0F, 896.0F, 128.0F, 128.0F);
            GameAssets.infoIconRegion = new Viewport(1024.0F, 1024.0F, 384.0F, 896.0F, 128.0F, 128.0F);
            GameAssets.enhanceIconRegion = new Viewport(1024.0F, 1024.0F, 512.0F, 896.0F, 128.0F, 128.0F);
            GameAssets.settingsIconRegion = new Viewport(1024.0F, 1024.0F, 640.0F, 896.0F, 128.0F, 128.0F);
            GameAssets.clockMarkRegion = new Viewport(1024.0F, 1024.0F, 768.0F, 896.0F, 128.0F, 128.0F);
            GameAssets.hintArrowRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 384.0F, 64.0F, 64.0F);
            GameAssets.continueMarkRegion = new Viewport(1024.0F, 1024.0F, 736.0F, 512.0F, 256.0F, 256.0F);
            GameAssets.highScoresIconAltRegion = new Viewport(1024.0F, 1024.0F, 256.0F, 768.0F, 128.0F, 128.0F);
            GameAssets.infoIconAltRegion = new Viewport(1024.0F, 1024.0F, 384.0F, 768.0F, 128.0F, 128.0F);
            GameAssets.enhanceIconAltRegion = new Viewport(1024.0F, 1024.0F, 512.0F, 768.0F, 128.0F, 128.0F);
            GameAssets.settingsIconAltRegion = new Viewport(1024.0F, 1024.0F, 640.0F, 768.0F, 128.0F, 128.0F);

            //-------板子-------
            GameAssets.boardTexture = new Texture(this, "Board2.png");
            GameAssets.boardBottomRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 0.0F, 832.0F, 64.0F);
            GameAssets.boardMiddleRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 64.0F, 832.0F, 128.0F);
            GameAssets.boardTopRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 192.0F, 832.0F, 64.0F);
            GameAssets.boardOverlayRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 320.0F, 64.0F, 64.0F);
            for (i = 0; i < 5; ++i) {
                // Five 64-wide board cells in 128-pixel steps, starting at x 128 and ending with
                // the cell at x 640.
                GameAssets.boardBaseRegions[i] = new Viewport(1024.0F, 1024.0F, (float) i * (float) 128 + 128, 320.0F, 64.0F, 64.0F);
            }
            for (i = 0; i < 5; ++i) {
                // Score digits 0 to 4 are on the row at y 640 and 5 to 9 on the row at y 832.
                // Digit 7, for example, is index 2 of the second row, at x 256.
                GameAssets.scoreDigitRegions[i] = new Viewport(1024.0F, 1024.0F, (float) i * (float) 128, 640.0F, 128.0F, 192.0F);
                GameAssets.scoreDigitRegions[i + 5] = new Viewport(1024.0F, 1024.0F, (float) i * (float) 128, 832.0F, 128.0F, 192.0F);
            }
            GameAssets.scoreOverflowRegion = new Viewport(1024.0F, 1024.0F, 640.0F, 640.0F, 128.0F, 192.0F);
            GameAssets.scoreBlankRegion = new Viewport(1024.0F, 1024.0F, 640.0F, 832.0F, 128.0F, 192.0F);

            GameAssets.pillarBottomRegion = new Viewport(1024.0F, 1024.0F, 1008.0F, 0.0F, 16.0F, 256.0F);
            GameAssets.pillarTopRegion = new Viewport(1024.0F, 1024.0F, 980.0F, 0.0F, 12.0F, 256.0F);

            GameAssets.countTexture = new Texture(this, "Count.png");
            GameAssets.startTimerRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 0.0F, 256.0F, 256.0F);
            GameAssets.continueTimerRegion = new Viewport(1024.0F, 1024.0F, 0.0F, 896.0F, 128.0F, 128.0F);
            for (i = 0; i < 3; ++i) {
                // Three 256-pixel countdown frames start right of the timer cell, at x 256, 512
                // and 768.
                GameAssets.startCountRegions[i] = new Viewport(1024.0F, 1024.0F, (float) i * (float) 256 + 256.0F, 0.0F, 256.0F, 256.0F);
            }
            for (i = 0; i < 5; ++i) {
                // Five 128-pixel continue-count frames start right of the timer cell, at x 128
                // through 640.
                GameAssets.continueCountRegions[i] = new Viewport(1024.0F, 1024.0F, (float) i * (float) 128 + 128.0F, 896.0F, 128.0F, 128.0F);
            }

            //-------音檔-------
            GameAssets.fireSound = audio.loadSound(R.raw.fire);
            GameAssets.clickSound = audio.loadSound(R.raw.click);
            GameAssets.countSound = audio.loadSound(R.raw.count);
            GameAssets.gameStartSound = audio.loadSound(R.raw.game_start);
            GameAssets.stainSound = audio.loadSound(R.raw.stain);
            GameAssets.boardUpSound = audio.loadSound(R.raw.board_up);
            GameAssets.boardDownSound = audio.loadSound(R.raw.board_down);
            GameAssets.boardSlideSound = audio.loadSound(R.raw.board_slide);
            GameAssets.missSound = audio.loadSound(R.raw.miss);
            GameAssets.hitSound = audio.loadSound(R.raw.hit);
            GameAssets.inordeSound = audio.loadSound(R.raw.inorde);
            GameAssets.clearSound = audio.loadSound(R.raw.clear);
            GameAssets.gameOverSound = audio.loadSound(R.raw.game_over);
            GameAssets.confettiSound = audio.loadSound(R.raw.confetti);
            GameAssets.enhanceSound = audio.loadSound(R.raw.enhance);
            GameAssets.cameraShutterSound = audio.loadSound(R.raw.camera_shutter);

            //-------音樂-------
            GameAssets.normalModeMusic = audio.loadMusic("music/Joplin_MapleLeafRag2.mp3");
            // All three tracks loop. The result track is also lowered to 0.15 on both channels.
            GameAssets.normalModeMusic.player.setLooping(true);
            GameAssets.hardModeMusic = audio.loadMusic("music/Joplin_EasyWinners2.mp3");
            GameAssets.hardModeMusic.player.setLooping(true);
            GameAssets.resultMusic = audio.loadMusic("music/Joplin_TheEntertainer2.mp3");
            GameAssets.resultMusic.player.setLooping(true);
            GameAssets.resultMusic.player.setVolume(0.15f, 0.15f);
            // The music switch is applied to all three tracks. The sound switch goes through
            // GameAssets, so scenes do not read preferences themselves.
            GameAssets.normalModeMusic.playAllowed = musicOn;
            GameAssets.hardModeMusic.playAllowed = musicOn;
            GameAssets.resultMusic.playAllowed = musicOn;
            GameAssets.setSoundsEnabled(soundOn);
            // One load request per ad slot, indices 0 to 2, matching the length of
            // rewardedAds.
            for (i = 0; i < 3; ++i) {
                // Ad loading touches UI-bound objects, so each request is posted from the GL
                // thread to the UI thread.
                runOnUiThread(new LoadAdRunnable(this, i, 0));
            }
            runOnUiThread(new ActivityActionRunnable(this, 3));

            // Cleared only after every asset is in place, so a context recreated after this point
            // takes the reload branch.
            this.needsAssetLoad = false;
        } else {
            // This list must match the Texture instances created above. A texture missing here
            // stays invalid after the context is recreated.
            GameAssets.backgroundTexture.reload();

            for (int i = 0; i < 8; ++i) {
                GameAssets.dollTextures[i].reload();
            }
            GameAssets.targetTexture.reload();
            GameAssets.enhanceTexture.reload();
            GameAssets.shooterTexture.reload();
            GameAssets.numbersTexture.reload();
            GameAssets.buttonsTexture.reload();
            GameAssets.boardTexture.reload();
            GameAssets.countTexture.reload();
            GameAssets.confettiTexture.reload();
            gameScene.load();
        }
    }

    /**
     * Picks the app language once and stores it under "languages", then attaches a context
     * configured for it.
     */
    public final void applyLocale(Context base) {
        SharedPreferences prefs = base.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(base), 0);
        String languages = prefs.getString("languages", (String) null);
        Object defaultLocale = Locale.getDefault();
        // Runs only when no language has been stored yet, so a choice saved by the settings screen
        // is never overwritten here.
        if (languages == null) {
            LocaleMapper mapper = new LocaleMapper(1);

            // Codes produced from supportedLocales, which the device language must appear in to be
            // used directly.
            List supportedCodes = (List) supportedLocales.stream().map(mapper).collect(Collectors.toList());
            String languageCode;
            if (((Locale) defaultLocale).getLanguage().equals("zh")) {
                languageCode = ((Locale) defaultLocale).getCountry();
                // Chinese is reduced to two codes: Taiwan, Hong Kong and Macau become "TW", and
                // any other region, such as SG or CN, becomes "CN".
                if (!languageCode.equals("TW") && !languageCode.equals("HK") && !languageCode.equals("MO")) {
                    languageCode = "CN";
                } else {
                    languageCode = "TW";
                }
            } else if (((Locale) defaultLocale).getLanguage().equals("pt")) {
                // Portuguese becomes "BR" only for Brazil; Portugal and others keep "pt".
                if (((Locale) defaultLocale).getCountry().equals("BR")) {
                    languageCode = "BR";
                } else {
                    languageCode = "pt";
                }
            } else {
                if (supportedCodes.contains(((Locale) defaultLocale).getLanguage())) {
                    languageCode = ((Locale) defaultLocale).getLanguage();
                } else {
                    // Device languages outside the supported set fall back to English, "en".
                    languageCode = Locale.ENGLISH.getLanguage();
                }
            }

            prefs.edit().putString("languages", languageCode).apply();
        }

        // The stored code is read back, so the first-launch and later paths share the mapping
        // below.
        languages = prefs.getString("languages", Locale.ENGLISH.toLanguageTag());
        Locale locale;
        // Region-style codes map to full locales. For example, "HK", "MO" and "TW" all give
        // TRADITIONAL_CHINESE, and "BR" gives pt-BR. Any other value is parsed as a language tag,
        // so "de" gives German.
        switch (languages) {
            case "CN":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "HK":
            case "MO":
            case "TW":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "BR":
                locale = Locale.forLanguageTag("pt-BR");
                break;
            default:
                locale = Locale.forLanguageTag(languages);
        }

        // The configuration is only replaced when the chosen locale differs from the default.
        // Example: default en-US with stored "en" differs, so the context is rebuilt.
        if (!locale.equals(defaultLocale)) {
            Configuration configuration = base.getResources().getConfiguration();
            LocaleList localeList = new LocaleList(locale);
            // Also changes the process-wide default locale list, not only this context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            base = base.createConfigurationContext(configuration);
        }

        super.attachBaseContext(base);
    }

    public final void initViews(android.os.Bundle savedInstanceState) {
        // Requests portrait orientation (value 1) and lets content extend into the short-edge
        // display cutout (mode 1).
        super.onCreate(savedInstanceState);
        setRequestedOrientation(1);
        //----支援瀏海---
        getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.hide();

        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        ConstraintLayout layout = (ConstraintLayout) view;
        // Holds the id of the view being looked up, so the exception below names the first one
        // that is absent from the layout.
        int missingId = R.id.fragmentContainer;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fragmentContainer);
        if (container != null) {
            missingId = R.id.gl_surface_view;
            GLSurfaceView surfaceView = (GLSurfaceView) ViewBindings.findChildViewById(view, R.id.gl_surface_view);
            if (surfaceView != null) {
                viewBinding = new MainBinding(layout, layout, container, surfaceView);
                setContentView(layout);

                glSurfaceView = viewBinding.glView;
                // The ES 2 client version has to be set before setRenderer, which starts the
                // render thread.
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setRenderer(this);

                //-------廣告初始化-------
                Context context = this.getApplicationContext();

                InitListener listener = new InitListener();
                AdsInitManager instance = AdsInitManager.getInstance();
                boolean startInit = false;
                // Under the manager lock there are three outcomes. While initialization is in
                // progress, the listener only joins the queue. Once it is done, the status is
                // read. Otherwise this call marks it in progress and becomes the one that starts
                // it.
                synchronized (instance.lock) {
                    if (instance.initializing) {
                        instance.listeners.add(listener);
                    } else if (instance.initialized) {
                        instance.getInitializationStatus();
                    } else {
                        instance.initializing = true;
                        instance.listeners.add(listener);
                        startInit = true;
                    }
                }
                // The initialization work runs outside the listener lock but under the separate
                // settings lock.
                if (startInit) {
                    if (context == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }

                    synchronized (instance.settingLock) {
                        initAds:
                        {
                            try {
                                instance.ensureService(context);
                                instance.service.setInitCallback(new InitCallback(instance));
                                instance.service.setAdapterCreator(new ep());
                                RequestConfig requestConfig = instance.requestConfig;
                                // A request configuration is pushed only when at least one of the
                                // two tags differs from -1.
                                if (requestConfig.childDirectedTag != -1 || requestConfig.underAgeTag != -1) {
                                    try {
                                        instance.service.setRequestConfiguration(new RequestConfigParcel(requestConfig));
                                    } catch (RemoteException e) {
                                        AdLog.warn("Unable to set request configuration parcel.", e);
                                    }
                                }
                            } catch (RemoteException e) {
                                AdLog.error("MobileAdsSettingManager initialization failed", e);
                            }

                            ri.a(context);
                            // Two flag checks decide where initialization runs. If the first
                            // passes together with the stored flag, it goes to the background
                            // executor (mode 0). Otherwise, if the second passes, it goes to the
                            // serial executor (mode 1). If neither passes, it falls through and
                            // runs on this thread.
                            if ((Boolean) sj.a.j()) {
                                if (FlagStore.instance.values.get(ri.ja)) {
                                    AdLog.info("Initializing on bg thread");
                                    AdExecutors.background.execute(new InitTask(instance, context, 0));
                                    break initAds;
                                }
                            }

                            if ((Boolean) sj.b.j()) {
                                if (FlagStore.instance.values.get(ri.ja)) {
                                    AdExecutors.serial.execute(new InitTask(instance, context, 1));
                                    break initAds;
                                }
                            }

                            AdLog.info("Initializing on calling thread");
                            instance.initialize(context);
                        }
                    }
                }

                // The loader is created before the first onSurfaceCreated, which passes it into
                // the GameContext.
                this.assetLoader = new AssetLoader(this.getFilesDir(), 12, this.getAssets());
                // Constructed for its effect on the surface; the activity keeps no reference to
                // it.
                new SurfaceTouchListener(this, this.glSurfaceView);

                // The sound loader must exist before onSurfaceCreated, which loads every effect
                // and track through it.
                this.soundManager = new SoundLoader((Activity) this);
                SharedPreferences sharedPref = this.getSharedPreferences("AdLimit", Context.MODE_PRIVATE);
                this.adDecideTime = sharedPref.getLong("decideTime", 0L);
                this.adDecideClick = sharedPref.getInt("decideClick", 0);
                // Passes this activity to a receiver that listens for the screen turning off.
                this.registerReceiver(new ScreenOffReceiver(this, 10, 0), new IntentFilter(Intent.ACTION_SCREEN_OFF));
                return;
            }
        }
        // Reached only when a required view is missing, and the failure is reported with that
        // view's resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Frees the scene, every GL texture, the sound pool and the three music players, then ends the
     * process.
     */
    public final void releaseResources() {
        Host screen = this.gameScene;
        if (screen != null) {
            screen.dispose();
        }

        // Every Texture created at load time is disposed here, and the list must match the
        // loading code.
        GameAssets.backgroundTexture.dispose();

        for (int i = 0; i < 8; ++i) {
            GameAssets.dollTextures[i].dispose();
        }

        GameAssets.targetTexture.dispose();
        GameAssets.enhanceTexture.dispose();
        GameAssets.shooterTexture.dispose();
        GameAssets.numbersTexture.dispose();
        GameAssets.buttonsTexture.dispose();
        GameAssets.boardTexture.dispose();
        GameAssets.countTexture.dispose();
        GameAssets.confettiTexture.dispose();
        this.soundManager.soundPool.release();
        MediaPlayer player = GameAssets.normalModeMusic.player;
        // Each player is stopped only when it is playing, and then released.
        if (player.isPlaying()) {
            player.stop();
        }

        player.release();
        player = GameAssets.hardModeMusic.player;
        if (player.isPlaying()) {
            player.stop();
        }

        player.release();
        player = GameAssets.resultMusic.player;
        if (player.isPlaying()) {
            player.stop();
        }

        player.release();
        // Terminates the app's own process, so static GameAssets state does not carry over into a
        // new launch.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    /**
     * Called by the GL thread for each frame. The state is copied under the lock so the scene
     * calls run without holding it.
     */
    public final void updateFrame(GL10 gl) {
        ReentrantLock lock = this.stateLock;
        lock.lock();

        int state;
        try {
            state = this.gameState;
        } finally {
            lock.unlock();
        }

        if (state == 2) {
            long timeNow = System.nanoTime();
            // Delta in seconds. For example, 16,666,667 ns since the last frame gives about
            // 0.0167.
            float deltaTime = (float) (timeNow - this.lastFrameNanos) / 1.0E9F;
            // The stored timestamp is taken after the delta is computed, so the next delta starts
            // from this point.
            this.lastFrameNanos = System.nanoTime();
            this.gameScene.update(deltaTime);
            this.gameScene.draw();
        }

    }

    public final void pauseGame() {
        try {
            ReentrantLock lock = this.stateLock;
            if (lock != null) {
                // Waits at most 500 ms for the lock. If the wait times out, the state stays
                // unchanged, but the scene and surface are still paused below.
                if (lock.tryLock(500L, TimeUnit.MILLISECONDS)) {
                    try {
                        this.gameState = 5;
                    } finally {
                        lock = this.stateLock;
                        lock.unlock();
                    }
                }
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting is rethrown unchecked, which skips the pausing below.
            throw new RuntimeException(e);
        }

        Host screen = this.gameScene;
        if (screen != null) {
            screen.pause();
        }

        // The GLSurfaceView pause releases the GL context. That is why textures are reloaded in
        // the next onSurfaceCreated.
        this.glSurfaceView.onPause();
        super.onPause();
    }
}
