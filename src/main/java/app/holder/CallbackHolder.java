/*
 * Gathers many unrelated callback interfaces into one holder, where a kind tag and a target object
 * decide what each call does. Each constructor fixes the kind and builds or stores the target, and
 * most methods cast target to the one type they expect. A holder therefore answers only the
 * callbacks that match how it was built; any other call fails with ClassCastException. The
 * consent-map form (kind 19) is written by toString and read back by fromString as a '1' followed
 * by one code character per consent type. The latch form lets the cancel, ready or failure
 * callbacks release a waiter, and the emoji form loads metadata on a short-lived single-thread
 * executor.
 */
package app.holder;

import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.appcompat.widget.Toolbar;
import androidx.core.provider.FontsContractCompat;
import androidx.core.view.MenuHostHelper;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import com.google.android.gms.internal.ads.g9;
import com.google.android.gms.internal.ads.gc;
import com.google.android.gms.internal.ads.h9;
import com.google.android.gms.internal.ads.i80;
import com.google.android.gms.internal.ads.jx;
import com.google.android.gms.internal.ads.og1;
import com.google.android.gms.internal.ads.t31;
import com.google.android.gms.internal.ads.vv;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.InvocationHandler;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import app.ads.AdResult;
import app.api.ApiFailure;
import app.appset.AppSetClient;
import app.async.DeferredRunnable;
import app.client.ConnectionClient;
import app.connection.ConnectionReportListener;
import app.content.ContentPayload;
import app.inspect.FontStyleReader;
import app.launch.WorkerStarter;
import app.measurement.service.AppLogger;
import app.measurement.service.ConsentSource;
import app.measurement.service.ConsentType;
import app.measurement.service.EventHandler;
import app.measurement.service.EventSink;
import app.measurement.service.LogChannel;
import app.measurement.service.LogTypeMap;
import app.measurement.service.MeasurementService;
import app.measurement.service.ResponseListener;
import app.measurement.service.ResponseReceiver;
import app.menu.CascadingPopup;
import app.menu.HoverSelectRunnable;
import app.menu.ShownMenuInfo;
import app.status.ConnectionStatus;
import app.task.TaskCancelListener;
import app.task.TaskContinuation;
import app.task.TaskFailureListener;
import app.task.TaskResult;
import app.task.TaskSuccessListener;
import app.taskutil.TaskFactory;
import app.worker.WorkerThread;

import app.measurement.service.MeasurementComponent;

/**
 * Each interface method delegates to target, so the constructor used decides which of these
 * methods can be called without a cast failure.
 */
public final class CallbackHolder implements 
  	MenuItemHoverListener, MenuBuilder.Callback, g9, 
    EmojiCompat.MetadataRepoLoader, WorkerStarter, 
    t31, EventSink, ResponseListener, TaskFailureListener, TaskContinuation, 
    TaskSuccessListener, TaskCancelListener, 
	ConnectionReportListener,
    ProfileInstaller.DiagnosticsCallback, FontStyleReader, ContentPayload  {

    /**
     * Set by every constructor and never changed; only onMenuItemSelected, onMenuModeChange and
     * toString switch on it (3 means an ActionMenuView target for menus, 7 a ContentInfo and 19 a
     * consent map for toString).
     */
    public final int kind;
    /**
     * Not final and its runtime type depends on the constructor, e.g. a CountDownLatch for kind 23
     * or an application Context for kind 9; it stays null for the swipe constructor.
     */
    public Object target;

    /**
     * The caller must pair kind with a target of the matching type, for example kind 3 with an
     * ActionMenuView, or later casts fail.
     */
    public CallbackHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Configures the behavior and keeps no target. The getClass call throws at once on a null
     * argument, and the min/max clamp keeps both distances in [0, 1], so 0.1 and 0.6 pass through
     * unchanged.
     */
    public CallbackHolder(SwipeDismissBehavior swipeDismissBehavior) {
        this.kind = 25;
		swipeDismissBehavior.getClass();
		swipeDismissBehavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0f, 0.1f), 1.0f));
		swipeDismissBehavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0f, 0.6f), 1.0f));
		swipeDismissBehavior.setSwipeDirection(0);
    }

    /**
     * The boundary util turns the handler into a WebMessagePortBoundaryInterface proxy, which
     * becomes the stored target.
     */
    public CallbackHolder(InvocationHandler invocationHandler) {
        this.kind = 12;
        this.target = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebMessagePortBoundaryInterface.class, invocationHandler);
    }

    /**
     * The explicit check gives a named message instead of a bare failure inside
     * EmojiTextViewHelper.
     */
    public CallbackHolder(TextView textView) {
        this.kind = 10;
        if (textView == null) {
            throw new NullPointerException("textView cannot be null");
        } else {
            target = new EmojiTextViewHelper(textView);
        }
    }
	
    /**
     * getClass acts as the null check; the stored ContentInfo backs getClip, getFlags, getSource,
     * getContentInfo and the kind-7 toString.
     */
    public CallbackHolder(ContentInfo contentInfo) {
        this.kind = 7;
        contentInfo.getClass();
        this.target = contentInfo;
    }

    /**
     * putAll copies the entries into a fresh map, so later putStatus calls do not write into the
     * caller's map.
     */
    public CallbackHolder(EnumMap enumMap) {
        this.kind = 19;
        this.target = new EnumMap(ConsentType.class);
        ((EnumMap) this.target).putAll(enumMap);
    }
	
    /**
     * Starts with an empty consent map; fromString passes null here when the input cannot be
     * parsed.
     */
    public CallbackHolder(Object consent) {
        this.kind = 19;
        this.target = new EnumMap(ConsentType.class);
    }

    /**
     * Keeps the application context rather than the passed one, and doLoad later casts target back
     * to Context.
     */
    public CallbackHolder(Context context) {
        this.kind = 9;
        this.target = context.getApplicationContext();
    }

    /**
     * The latch starts at one, so the first countDown from onCanceled, onReady or onFailed
     * releases every thread waiting on it.
     */
    public CallbackHolder(int countdown) {
        this.kind = 23;
        this.target = new CountDownLatch(1);
    }

    /**
     * Requires a kind-19 holder; a second put for the same purpose replaces the earlier status.
     */
    public void putStatus(ConsentType purpose, ConsentSource status) {
        ((EnumMap) target).put(purpose, status);
    }

    /**
     * Maps a numeric code to a source: -30 gives TCF, -20 and 0 both give API, -10 gives MANIFEST,
     * 30 gives INITIALIZATION, and any other value, such as 10, is stored as UNSET.
     */
    public void putStatusFromCode(ConsentType purpose, int code) {
        ConsentSource status = ConsentSource.UNSET;
        if (code == -30) {
            status = ConsentSource.TCF;
        } else if (code == -20) {
            status = ConsentSource.API;
        } else if (code == -10) {
            status = ConsentSource.MANIFEST;
        } else if (code == 0) {
            status = ConsentSource.API;
        } else if (code == 30) {
            status = ConsentSource.INITIALIZATION;
        }
        ((EnumMap) target).put(purpose, status);
    }

    /**
     * Reads the form toString writes: a '1', then one character per ConsentType in enum order,
     * each matched against ConsentSource.code. With two consent types, "1ab" is accepted and
     * characters after the last type are ignored. A character that matches no source becomes
     * UNSET, and a null string throws.
     */
    public static CallbackHolder fromString(String str) {
        EnumMap result = new EnumMap(ConsentType.class);
        
        // Input too short for the leading '1' and one character per consent type, or not starting
        // with '1', gives an empty map.
        if (str.length() <= ConsentType.values().length || str.charAt(0) != '1') {
            return new CallbackHolder((Object) null);
        }
        
        // Starts at 1 to step past the leading '1'.
        int index = 1;
        for (ConsentType purpose : ConsentType.values()) {
            char statusChar = str.charAt(index++);
            ConsentSource status = ConsentSource.UNSET;
            
            // Linear search; the first source whose code equals the character wins.
            for (ConsentSource stat : ConsentSource.values()) {
                if (stat.code == statusChar) {
                    status = stat;
                    break;
                }
            }
            result.put(purpose, status);
        }
        
        return new CallbackHolder(result);
    }

    /**
     * These four methods require the kind-7 constructor, since each reads the stored ContentInfo.
     */
    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    /**
     * Only client-side events are accepted: TextUtils.isEmpty is true for both null and "", and
     * anything else throws. The event is recorded with origin "auto", the current wall-clock time
     * and both flags set.
     */
    @Override
    public void logEvent(String eventType, String data, Bundle params) {
        final EventHandler handler = (EventHandler) this.target;
        
        boolean isClientEvent = TextUtils.isEmpty(eventType);
        
        if (isClientEvent) {
            // Fails fast with NullPointerException when the handler has no clock, even though the
            // timestamp below comes from System.currentTimeMillis.
            Objects.requireNonNull(handler.getClock());
            String origin = "auto";
            long timestamp = System.currentTimeMillis();
            
            handler.recordEvent(origin, data, params, true, true, timestamp);
        } else {
            throw new IllegalStateException("Unexpected call on client side");
        }
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onItemHoverEnter(MenuBuilder hoveredMenu, MenuItem item) {
        ShownMenuInfo nextMenu;
        CascadingPopup dropDownMenu = (CascadingPopup) this.target;
        // A null token removes every pending post on this handler, so an earlier hover's delayed
        // selection cannot fire after the pointer moves on.
        dropDownMenu.handler.removeCallbacksAndMessages(null);
        int count = dropDownMenu.showingMenus.size();
        
        // Find the index of the hovered menu among the shown menus
        for (int i = 0; i < count; i++) {
            // Compares by identity; if the hovered menu is not among the shown menus, nothing is
            // posted but the earlier posts stay cancelled.
            if (hoveredMenu == dropDownMenu.showingMenus.get(i).menu) {
                if (i + 1 < dropDownMenu.showingMenus.size()) {
                    // The menu shown after the hovered one, or null when the hovered menu is the
                    // last one open.
                    nextMenu = dropDownMenu.showingMenus.get(i + 1);
                } else {
                    nextMenu = null;
                }
                
                HoverSelectRunnable delayedPost = new HoverSelectRunnable(
                    this,
                    nextMenu,
                    item,
                    hoveredMenu,
                    0
                );
                
                long postTime = SystemClock.uptimeMillis() + 200;
                // Uses hoveredMenu as the token so onItemHoverExit can cancel just this post; with
                // 200 ms the runnable runs only if the pointer stays that long.
                dropDownMenu.handler.postAtTime(delayedPost, hoveredMenu, postTime);
                return;
            }
        }
    }

    @Override
    public boolean startWorker(String workerName) {
        // Starts a new thread on every call and always reports success.
        new WorkerThread(1, workerName).start();
        return true;
    }

    @Override
    public int getWeight(Object font) {
        // The font argument must be a FontsContractCompat.FontInfo; isItalic has the same
        // requirement.
        return ((FontsContractCompat.FontInfo) font).getWeight();
    }

    @Override
    public boolean isItalic(Object font) {
        return ((FontsContractCompat.FontInfo) font).isItalic();
    }

    public void logMessage(int severity, String messageFormat, List arguments, boolean isStacktrace, boolean isAlternate) {
        // Severity is one-based: severity 1 reads indices[0], while severity 0 would read index -1
        // and throw.
        int levelRank = LogTypeMap.indices[severity - 1];
        final LogChannel channel;

        switch (levelRank) {
            case 1:
                AppLogger info = ((MeasurementService) this.target).getLogger();
                channel = info.infoLog;
                break;

            case 2:
                AppLogger appLogger = ((MeasurementService) this.target).getLogger();
                // The stacktrace flag takes precedence, so isAlternate is only consulted when
                // isStacktrace is false.
                if (isStacktrace) {
                    channel = appLogger.errorStacktraceLog;
                } else if (!isAlternate) {
                    channel = appLogger.errorLog;
                } else {
                    channel = appLogger.errorAlternateLog;
                }
                break;

            case 3:
                AppLogger appLogger2 = ((MeasurementService) this.target).getLogger();
                if (isStacktrace) {
                    channel = appLogger2.warningStacktraceLog;
                } else if (!isAlternate) {
                    channel = appLogger2.warningLog;
                } else {
                    channel = appLogger2.warningAlternateLog;
                }
                break;

            case 4:
                MeasurementComponent host = (MeasurementService) this.target;
                channel = host.getLogger().generalLog;
                break;

            default:
                MeasurementComponent defaultHost = (MeasurementService) this.target;
                channel = defaultHost.getLogger().fallbackLog;
                break;
        }

        // One to three arguments go to the matching overload. Zero or more than three, for example
        // four, fall to logNoArgs and the arguments are not logged. The three-argument form takes
        // the format first.
        int argCount = arguments.size();
        if (argCount == 1) {
            channel.logOneArg(arguments.get(0), messageFormat);
        } else if (argCount == 2) {
            channel.logTwoArgs(arguments.get(0), arguments.get(1), messageFormat);
        } else if (argCount != 3) {
            channel.logNoArgs(messageFormat);
        } else {
            channel.logThreeArgs(messageFormat, arguments.get(0), arguments.get(1), arguments.get(2));
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder currentMenu, MenuItem item) {
        Object target = this.target;
        boolean handled = false;

        // Kind 3 forwards to the ActionMenuView's own click listener, read by reflection, and
        // returns its answer, or false when none is set. Other kinds only null-check the Toolbar
        // target and return false.
        switch (this.kind) {
            case 3:
                ActionMenuView.OnMenuItemClickListener clickListener = (ActionMenuView.OnMenuItemClickListener) hidden(target, ActionMenuView.class, "mOnMenuItemClickListener");
                if (clickListener != null) {
                    handled = clickListener.onMenuItemClick(item);
                }
                break;

            default:
                Toolbar toolbar2 = (Toolbar) target;
                toolbar2.getClass();
                break;
        }
        return handled;
    }

    @Override
    public void onItemHoverExit(MenuBuilder currentMenu, MenuItem item) {
        ((CascadingPopup) this.target).handler.removeCallbacksAndMessages(currentMenu);
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback initializationCallback) {
        java.util.concurrent.ThreadFactory threadFactory = runnable -> new Thread(runnable, "EmojiCompatInitializer");
        // Zero core threads, one maximum and an unbounded queue mean at most one worker thread,
        // which dies after 15 idle seconds, so the executor does not keep a thread alive once
        // loading ends.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The same callback and executor pair is what doLoad takes, and doLoad shuts the executor
        // down once loading finishes.
        threadPoolExecutor.execute(new DeferredRunnable(
            this, 
            initializationCallback, 
            threadPoolExecutor, 
            3
        ));
    }

    /**
     * Loads the emoji metadata through the device's default font provider config; without one the
     * callback hears of the failure. Either way the executor is shut down at the end.
     */
    public void doLoad(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        try {
            // Requires the kind-9 holder, whose target is the application Context.
            FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create((Context) this.target);
            if (config == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            // Passing the executor to the config lets the font loader share the single worker
            // thread.
            config.setLoadingExecutor(executor);
            ((EmojiCompat.MetadataRepoLoader) hidden(config, EmojiCompat.Config.class, "mMetadataLoader")).load(new EmojiCompat.MetadataRepoLoaderCallback() {
                @Override
                public void onLoaded(androidx.emoji2.text.MetadataRepo metadataRepo) {
                    try {
                        callback.onLoaded(metadataRepo);
                    } finally {
                        // Inside finally, so the executor shuts down even if the caller's callback
                        // throws.
                        executor.shutdown();
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    try {
                        callback.onFailed(throwable);
                    } finally {
                        executor.shutdown();
                    }
                }
            });
        } catch (Throwable t) {
            callback.onFailed(t);
            executor.shutdown();
        }
    }

    /**
     * Reads a member the library keeps to itself (package-private in appcompat, emoji2 and
     * profileinstaller); owner is null for a static one.
     */
    private static Object hidden(Object owner, Class<?> type, String name) {
        // Nothing is cached, so every call looks the field up again. A renamed or missing field
        // surfaces as IllegalStateException wrapping the reflective cause.
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onReady(Object result) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void C(Throwable error) {
        // Takes the target's monitor so the n1 call is serialized with other code locking the same
        // object. The message passed on may be null when the throwable has none.
        og1 taskDispatcher = (i80) this.target;
        String errorMsg = error.getMessage();
        
        synchronized (taskDispatcher) {
            taskDispatcher.n1(new jx(errorMsg, 2));
        }
    }

    @Override
    public void n(h9 listener) {
        ((vv) this.target).c(listener);
    }

    @Override
    public void onMenuModeChange(MenuBuilder currentMenu) {
        int menuKind = this.kind;
        Object target = this.target;

        switch (menuKind) {
            case 3:
                ActionMenuView actionMenuView = (ActionMenuView) target;
                // Kind 3 forwards the mode change to the ActionMenuView's own builder callback,
                // read by reflection, when one is set.
                MenuBuilder.Callback menuCallback = (MenuBuilder.Callback) hidden(actionMenuView, ActionMenuView.class, "mMenuBuilderCallback");
                if (menuCallback != null) {
                    menuCallback.onMenuModeChange(currentMenu);
                }
                break;

            default:
                Toolbar toolbar = (Toolbar) target;
                boolean overflowShowing = toolbar.isOverflowMenuShowing();
                
                // Providers are asked to prepare the menu only while the overflow menu is not
                // showing.
                if (!overflowShowing) {
                    // Reaches the provider list through the toolbar's MenuHostHelper. Iterating a
                    // CopyOnWriteArrayList walks a snapshot, so providers added or removed during
                    // the loop do not break it.
                    Iterator it = ((CopyOnWriteArrayList) hidden(hidden(toolbar, Toolbar.class, "mMenuHostHelper"), MenuHostHelper.class, "mMenuProviders")).iterator();
                    while (it.hasNext()) {
                        ((androidx.core.view.MenuProvider) it.next()).onPrepareMenu(currentMenu);
                    }
                }
                break;
        }
    }

    @Override
    public void onResultReceived(int resultCode, Object exception) {
        ((ProfileInstaller.DiagnosticsCallback) hidden(null, ProfileInstaller.class, "LOG_DIAGNOSTICS")).onResultReceived(resultCode, exception);
        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    @Override
    public void onConnectionStatus(ConnectionStatus status) {
        ((ConnectionClient) this.target).reportConnection(status);
    }

    @Override
    public Object translateTaskResult(TaskResult task) {
        AppSetClient client = (AppSetClient) this.target;
        TaskResult result = task;
        
        // Successful and cancelled tasks pass through untouched; only failures are translated.
        if (result.isSuccessful() || result.canceled) {
            return result;
        }

        Exception exception = result.getException();
        if (exception instanceof ApiFailure) {
            int statusCode = ((ApiFailure) exception).status.code;
            
            // Codes 43001, 43002, 43003 and 17 switch to the client's fallback fetch. 43000
            // becomes an internal-error failure and 15 a timeout failure. Any other ApiFailure
            // code, and any non-ApiFailure exception, returns the original failed task.
            if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                String errorMessage = statusCode == 43000 
                    ? "Failed to get app set ID due to an internal error. Please try again later."
                    : (statusCode == 15 
                        ? "The operation to get app set ID timed out. Please try again later." 
                        : null);

                if (errorMessage != null) {
                    return TaskFactory.forException(new Exception(errorMessage));
                }
            } else {
                return client.fallback.fetch();
            }
        }
        return result;
    }

    @Override
    public void onFailed(Exception exception) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void reportStatus(String host, int responseCode, Throwable e, byte[] data, Map headers) {
        ((ResponseReceiver) this.target).onResponse(host, responseCode, e, data, headers);
    }

    @Override
    public void onDiagnosticReceived(int code, Object data) {
        // Writes one fixed debug line under the ProfileInstaller tag for every diagnostic.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void c(Object result) {
        og1 taskDispatcher = (i80) this.target;
        // Any result that is not an AdResult fails here with ClassCastException before the lock is
        // taken.
        AdResult adResult = (AdResult) result;

        synchronized (taskDispatcher) {
            // The AdResult is wrapped together with 12 and passed to n1 while the target's monitor
            // is held, as in C.
            taskDispatcher.n1(new gc(12, adResult));
        }
    }

    @Override
    public String toString() {
        int typeToken = this.kind;
        Object target = this.target;

        switch (typeToken) {
            case 7:
                ContentInfo contentInfo = (ContentInfo) target;
                return "ContentInfoCompat{" + contentInfo + "}";
            case 19:
                // Writes the format fromString reads: "1" followed by each type's code in enum
                // order. A type with no entry is written as UNSET, so a map holding only the first
                // of two types gives "1", that source's code, then UNSET's code.
                StringBuilder statusBuilder = new StringBuilder();
                statusBuilder.append("1");
                EnumMap statuses = (EnumMap) target;

                for (ConsentType purpose : ConsentType.values()) {
                    ConsentSource status = (ConsentSource) statuses.get(purpose);
                    if (status == null) {
                        status = ConsentSource.UNSET;
                    }
                    statusBuilder.append(status.code);
                }
                return statusBuilder.toString();
            default:
                return super.toString();
        }
    }
}
