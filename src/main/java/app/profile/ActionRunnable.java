/*
 * Bundles many unrelated deferred tasks behind one Runnable, so a single class can be posted to
 * handlers, views or executors. The constructor fixes kind and target, and run switches on kind,
 * casts target to the type that kind expects and performs the step. The steps include showing the
 * soft keyboard, calling a toolbar's menu presenter, ticking an auto-scroll that reposts itself,
 * syncing app shortcuts, reporting installed asset packs, caching textures, resetting battle AI
 * and loading fonts. A kind paired with a target of the wrong type fails with a ClassCastException
 * when run executes.
 */
package app.profile;

import app.profile.a0_2;
import app.profile.i_2;
import app.profile.j_2;
import app.profile.q_2;

import app.actor2.CharacterActor;
import app.loot.CombatAi;
import animation.AnimationData;
import app.battle2.BattleScene;
import app.loader.AssetEntry;
import app.emoji.Engine;
import ai.forecast.Forecaster;
import font.parser.FontParser;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.b1_2;
import androidx.appcompat.widget.BuildSteps;

import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity;
import com.google.android.gms.games.internal.v2.appshortcuts.zzh;
import com.google.android.gms.games.internal.v2.appshortcuts.zzs;
import com.google.android.play.core.assetpacks.bn;
import com.google.android.play.core.assetpacks.p1_2;
import com.google.android.play.core.assetpacks.s1_2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

// Runs one of several deferred actions; kind selects the action and target holds its receiver.
public final class ActionRunnable implements Runnable {
    /**
     * Values 0 to 17 have their own cases; any other value falls to the default branch, which
     * treats target as a GLRenderer.
     */
    public final int kind;
    /**
     * Stored as Object because the required runtime type depends on kind, and it is cast inside
     * run.
     */
    public final Object target;

    /**
     * Fixes kind 17 with the dispatcher as target; flag is not stored.
     */
    public ActionRunnable(TaskDispatcher taskDispatcher, int flag) {
        this.kind = 17;
        this.target = taskDispatcher;
    }

    /**
     * Fixes kind 11 with the registry as target; the marker argument is not stored.
     */
    public ActionRunnable(com.google.android.play.core.assetpacks.p_2 registry, bn marker) {
        this.kind = 11;
        this.target = registry;
    }

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Used by kind 14: it holds the lock on the target's d while reading e and calling g, so the
     * read and the call cannot interleave with other code locking that same object; a null
     * callback is skipped.
     */
    private final void releaseCallback() {
        synchronized (((n6.k_2) this.target).d) {
            n6.c callback = (n6.c) ((n6.k_2) this.target).e;
            if (callback != null) {
                callback.g();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((q_2) this.target).e();
                return;
            case 1:
                // Kind 1 reads the connection from the dispatcher's payload and disconnects its
                // client with a message built from the client's class name, so a class named X
                // gives "X disconnecting because it was signed out."
                q_2 connection = (q_2) ((TaskDispatcher) this.target).payload;
                z4.c client = connection.c_2;
                String name = client.getClass().getName();
                client.b(name.concat(" disconnecting because it was signed out."));
                return;
            case 2:
                ((a0_2) this.target).h.b(new ConnectionResult(4));
                return;
            case 3:
                b1_2 widget = (b1_2) this.target;
                // Kind 3 clears m before refreshing the drawable state, so the refresh sees m as
                // null.
                widget.m = null;
                widget.drawableStateChanged();
                return;
            case 4:
                SearchView$SearchAutoComplete searchView$SearchAutoComplete = (SearchView$SearchAutoComplete) this.target;
                // Kind 4 shows the keyboard only while g is set, then clears g so repeated runs
                // make no further requests until g is set again.
                if (searchView$SearchAutoComplete.g) {
                    ((InputMethodManager) searchView$SearchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchView$SearchAutoComplete, 0);
                    searchView$SearchAutoComplete.g = false;
                    return;
                }
                return;
            case 5:
                // Kind 5 skips silently when the toolbar's menu view or its presenter has not been
                // created.
                ActionMenuView actionMenuView = ((Toolbar) this.target).b_3;
                if (actionMenuView != null) {
                    androidx.appcompat.widget.l_2 presenter = actionMenuView.t;
                    if (presenter != null) {
                        presenter.h();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                androidx.core.widget.e_2 helper = (androidx.core.widget.e_2) this.target;
                // Kind 6 is one frame of auto-scrolling: it acts only while p is set and reposts
                // itself until a stop condition below clears p.
                if (helper.p) {
                    boolean needsReset = helper.n;
                    androidx.core.widget.a_2 scroller = helper.b;
                    // When n is set, this is the first frame after a restart: the scroller's e and
                    // f are set to now, g is set to -1 and h to 0.5.
                    if (needsReset) {
                        helper.n = false;
                        scroller.getClass();
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.e = currentAnimationTimeMillis;
                        scroller.g = -1L;
                        scroller.f = currentAnimationTimeMillis;
                        scroller.h = 0.5f;
                    }
                    // Stops once g has been recorded as a positive time and now is more than i
                    // milliseconds past it.
                    if (scroller.g > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i) {
                        helper.p = false;
                        return;
                    }
                    if (helper.e()) {
                        View view = helper.d;
                        // When o is set, a single ACTION_CANCEL event (action 3) goes to the view
                        // so that it drops any touch gesture in progress, and the event is
                        // recycled afterwards.
                        if (helper.o) {
                            helper.o = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // f stays zero only when the reset branch above never ran for this
                        // scroller.
                        if (scroller.f == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float interpolated = scroller.a(currentAnimationTimeMillis2);
                        // The distance is (4t - 4t²) times the elapsed milliseconds times d, where
                        // t is the scroller's interpolated value; for t = 0.25 the factor is 0.75,
                        // so 10 ms at d = 2 scrolls by 15.
                        int distance = (int) (((interpolated * 4.0f) + ((-4.0f) * interpolated * interpolated)) * ((float) (currentAnimationTimeMillis2 - scroller.f)) * scroller.d);
                        // f moves to now so the next frame measures only its own elapsed time.
                        scroller.f = currentAnimationTimeMillis2;
                        helper.r.scrollListBy(distance);
                        Field field = w.x_2.a;
                        // Reposting this same runnable on the view's animation timeline drives the
                        // next frame.
                        view.postOnAnimation(this);
                        return;
                    }
                    helper.p = false;
                    return;
                }
                return;
            case 7:
                androidx.fragment.app.e_2 dialogFragment = (androidx.fragment.app.e_2) this.target;
                // Kind 7 forwards a dismissal to the k listener, passing null where a dialog would
                // go.
                dialogFragment.k.onDismiss(null);
                return;
            case 8:
                androidx.fragment.app.j_2 fragmentTask = (androidx.fragment.app.j_2) this.target;
                fragmentTask.f();
                throw null;
            case 9:
                PlayGamesAppShortcutsActivity playGamesAppShortcutsActivity = (PlayGamesAppShortcutsActivity) this.target;
                // Kind 9 launches the stored intent b, finishes the activity and then ends the
                // process with System.exit(0).
                playGamesAppShortcutsActivity.startActivityForResult(playGamesAppShortcutsActivity.b, 1005000001);
                playGamesAppShortcutsActivity.finish();
                System.exit(0);
                return;
            case 10:
                b6.c shortcutsClient = (b6.c) this.target;
                Context context = shortcutsClient.I;
                // Kind 10 reads the stored shortcut state and the dynamic and pinned shortcut
                // lists, builds a result task from them, and hands its result to a kind-8
                // TaskDispatcher that holds the manager.
                zzs shortcutState = Engine.s0(context);
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                j6.z_2 dynamicShortcuts = b6.c.F0(shortcutManager.getDynamicShortcuts());
                j6.z_2 pinnedShortcuts = b6.c.F0(shortcutManager.getPinnedShortcuts());
                j6.a0_2 directExecutor = j6.a0_2.INSTANCE;
                n6.o_2 resultTask;
                // The remote call runs only when the state exists and its d is positive; otherwise
                // a completed task is built locally from the two lists, each paired with j6.z_2.f.
                if (shortcutState != null && shortcutState.d > 0) {
                    z4.a_2 apiOptions = z4.b_2.a;
                    z4.e_2 apiSettings = z4.e_2.b;
                    Context clientContext = shortcutsClient.I;
                    j_2 api = b6.g_2.i;
                    b6.g_2 gamesApi = new b6.g_2(clientContext, null, api, apiOptions, apiSettings);
                    // The call is built with id 6744, required feature u5.c.a, c set to false, and
                    // an a3.c holding the API, the state and both lists.
                    i_2 callBuilder = i_2.c();
                    callBuilder.d = 6744;
                    callBuilder.b = new Feature[]{u5.c.a};
                    callBuilder.c = false;
                    callBuilder.e = new a3.c(gamesApi, shortcutState, dynamicShortcuts, pinnedShortcuts);
                    n6.o_2 syncTask = gamesApi.b(0, callBuilder.b());
                    j_2 continuation = new j_2(dynamicShortcuts, pinnedShortcuts, 5, false);
                    resultTask = new n6.o_2();
                    // The completion listener on syncTask feeds its outcome through the
                    // continuation, which holds both lists, into resultTask.
                    n6.j_2 completionListener = new n6.j_2(continuation, resultTask);
                    syncTask.b.a(completionListener);
                    syncTask.k();
                } else {
                    resultTask = n0.d_2.B(new zzh(b6.c.E0(dynamicShortcuts), j6.z_2.f, b6.c.E0(pinnedShortcuts), j6.z_2.f));
                }
                // Both branches reach this line, so the dispatcher is attached on the direct
                // executor whichever path produced resultTask.
                resultTask.c(directExecutor, new TaskDispatcher(shortcutManager, 8));
                return;
            case 11:
                com.google.android.play.core.assetpacks.p_2 registry = (com.google.android.play.core.assetpacks.p_2) this.target;
                synchronized (registry) {
                    // Iterates over a copy of d, so changes to the listener set during the loop
                    // cannot cause a ConcurrentModificationException; an empty set makes this case
                    // do nothing.
                    Iterator it = new HashSet(registry.d).iterator();
                    if (it.hasNext()) {
                        BuildSteps.requireListener(it.next());
                        throw null;
                    }
                }
                return;
            case 12:
                p1_2 updater = (p1_2) this.target;
                // Kind 12 finds the installed packs that have an assets directory, maps each pack
                // name to a long, and sends that map through the service's g.
                s1_2 service = (s1_2) updater.c.a();
                com.google.android.play.core.assetpacks.r packStorage = updater.a;
                packStorage.getClass();
                HashMap hashMap = new HashMap();
                androidx.emoji2.text.s_2 logger = com.google.android.play.core.assetpacks.r.c;
                HashMap hashMap2 = new HashMap();
                try {
                    Iterator it2 = packStorage.e().iterator();
                    while (it2.hasNext()) {
                        File file = (File) it2.next();
                        String packPath = packStorage.k(file.getName());
                        com.google.android.play.core.assetpacks.v_2 packLocation = null;
                        // A pack is kept only when k resolves a path and that path contains an
                        // assets directory; otherwise it is logged or skipped, and never reaches
                        // the report.
                        if (packPath != null) {
                            File file2 = new File(packPath, "assets");
                            if (file2.isDirectory()) {
                                packLocation = new com.google.android.play.core.assetpacks.v_2(packPath, file2.getCanonicalPath());
                            } else {
                                logger.c("Failed to find assets directory: %s", file2);
                            }
                        }
                        if (packLocation != null) {
                            hashMap2.put(file.getName(), packLocation);
                        }
                    }
                } catch (IOException e) {
                    // An IOException ends the scan early, but packs found before it are still
                    // reported.
                    logger.c("Could not process directory while scanning installed packs: %s", e);
                }
                for (String str : (Set<String>) hashMap2.keySet()) {
                    // For pack P, r.b on d/P is narrowed to an int N and the stored value is r.b
                    // on d/P/N; if the first call returns 3, the second reads d/P/3.
                    hashMap.put(str, Long.valueOf(com.google.android.play.core.assetpacks.r.b(new File(new File(packStorage.d(), str), String.valueOf((int) com.google.android.play.core.assetpacks.r.b(new File(packStorage.d(), str)))))));
                }
                n6.o_2 reportTask = service.g(hashMap);
                // Success goes to a kind-11 TaskDispatcher holding the storage and failure to a
                // listener wrapping y4.e_2(11), both on the executor supplied by d.
                reportTask.c((Executor) updater.d.a(), new TaskDispatcher(packStorage, 11));
                n6.k_2 failureListener = new n6.k_2((Executor) updater.d.a(), new y4.e_2(11));
                reportTask.b.a(failureListener);
                reportTask.k();
                return;
            case 13:
                d.g_2 drawable = (d.g_2) this.target;
                // Kind 13 calls a(true) and then invalidates the drawable so that it is redrawn.
                drawable.a(true);
                drawable.invalidateSelf();
                return;
            case 14:
                releaseCallback();
                return;
            case 15:
                Engine.renderer.getClass();
                AssetEntry assetEntry = (AssetEntry) this.target;
                // Only names ending in .cgg are cached; lastAccess takes cacheCGGTexture's result,
                // and any other name sets it to 0.
                assetEntry.lastAccess = ((String) assetEntry.name).endsWith(".cgg") ? Engine.assets.cacheCGGTexture((String) assetEntry.name, assetEntry.flags, assetEntry.compressed) : 0L;
                return;
            case 16:
                CombatAi combatAi = (CombatAi) this.target;
                BattleScene battleScene = combatAi.tileMap.game;
                // Kind 16 resets the overlay flag and both fighters' acting flags before replacing
                // the planner.
                battleScene.introducedOverlays = false;
                CharacterActor[] actors = battleScene.fighters;
                // Only indices 0 and 1 are reset, so fighters must hold at least two entries or
                // this line throws.
                actors[0].acting = false;
                actors[1].acting = false;
                // Difficulty is narrowed to a byte, so a value such as 130 becomes -126; the cycle
                // length is chosen by sizeClass.
                combatAi.planner = new Forecaster(combatAi.tileMap.game, (byte) combatAi.difficulty, combatAi.CYCLE_LENGTHS[combatAi.sizeClass]);
                return;
            case 17:
                Object obj = ((TaskDispatcher) this.target).payload;
                return;
            default:
                GLRenderer gLRenderer = (GLRenderer) this.target;
                // The default kind reloads fonts from fontPath, with fresh parser collections, and
                // makes the first parsed font current at index 0, so load must return at least one
                // entry.
                FontParser parser = new FontParser(gLRenderer.fontPath);
                parser.fonts = new ArrayList<>();
                parser.sprites = new HashMap<>();
                gLRenderer.fonts = (AnimationData[]) parser.load();
                gLRenderer.font = gLRenderer.fonts[0];
                gLRenderer.fontIndex = 0;
                return;
        }
    }
}
