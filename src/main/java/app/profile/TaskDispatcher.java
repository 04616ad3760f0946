/*
 * A callback object whose behaviour is chosen by the integer variant fixed in its constructor,
 * while payload holds the object that variant acts on. Every interface method casts payload to the
 * type its variant expects, so calling a method that does not match the variant fails with a
 * ClassCastException. The methods cover several jobs: binder calls for telemetry and games
 * requests, shortcut and asset-file updates, a 13-flag bitmask codec, forwarding menu and submenu
 * events, logging profile-installer results, and counting down latches. The constructors build the
 * matching payload, from text-view helpers and a provider graph to a latch, a boolean array or an
 * atomic reference.
 */
package app.profile;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.g2_2;
import androidx.appcompat.widget.i0_2;
import androidx.appcompat.widget.o1_2;
import androidx.appcompat.widget.s2;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity;
import com.google.android.gms.games.internal.v2.appshortcuts.zzh;
import com.google.android.gms.internal.games_v2.zzy;
import com.google.android.play.core.assetpacks.o0_2;
import com.google.android.play.core.assetpacks.r;
import com.google.android.play.core.assetpacks.r1_2;

import app.buffer.BinaryBuffer;
import app.shortcuts.ShortcutsUtil;
import app.gfx.ColorUtil;
import app.emoji.Engine;
import app.animation2.SignalLatch;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;
import app.telemetry.TelemetryClient;
import app.telemetry.TelemetryServiceProxy;

import emojiview.EnableCallback;
import emojiview.KeyListenerWrapper;
import emojiview.TextViewHelper;
import emojiview.TextWatcherHelper;
import events.ProgressListener;
import games.CompletionCallback;
import games.GamesApiClient;
import games.GamesClient;
import games.TaskForwarder;
import inject.SingletonProvider;
import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.PendingOpenRunnable;
import menu.PopupInfo;
import menu.PresenterCallback;
import menu.SubMenuModel;
import support.BaseProxy;
import tasks.CancelListener;
import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.SuccessListener;
import tasks.PendingResult;
import tasks.ResultHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;

public class TaskDispatcher
        implements PresenterCallback,
        MenuCallback,
        i0_2,
        CompleteListener,
        SuccessListener,
        PairCallback,
        o1_2,
        ProgressListener,
        FailureListener,
        CancelListener,
        Codec {

    /**
     * Picks the branch each shared method takes. Values used here include 8, 9, 10, 11, 12, 13,
     * 14, 19, 21, 24 and 25; other values reach the default branches.
     */
    public final int variant;
    /**
     * Target of every method; its runtime type depends on variant. It is public and not final, so
     * code elsewhere may replace it after construction.
     */
    public Object payload;

    /**
     * Variant 19 stores the request that the default branch of accept writes after a callback
     * binder.
     */
    public TaskDispatcher(GamesApiClient client, zzy request) {
        variant = 19;
        payload = request;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // Any Throwable, including checked ones such as a RemoteException from transact, leaves
        // through rethrow unwrapped and unchecked.
        try {
            switch (variant) {
                case 14: {
                    TelemetryClient client = (TelemetryClient) obj;
                    ResultHolder source = (ResultHolder) obj2;
                    TelemetryServiceProxy proxy = (TelemetryServiceProxy) client.getService();
                    Parcel parcel = Parcel.obtain();
                    // Binder stubs compare this token with their own descriptor before reading the
                    // arguments, so it must come first.
                    parcel.writeInterfaceToken(proxy.descriptor);
                    Parcelable data = (TelemetryData) payload;
                    // Uses the usual parcel convention for a nullable argument: 0 for null, or 1
                    // followed by the object's fields.
                    if (data == null) {
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    }
                    // one-way transaction, no reply parcel
                    try {
                        // Transaction code 1; recycling in finally returns the parcel to its pool
                        // even when transact throws.
                        proxy.remote.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }
                    // No reply can arrive, so the task completes with null as soon as the call is
                    // dispatched, not when the remote side finishes.
                    source.task.setResult(null);
                    return;
                }
                default: {
                    // Every variant except 14 comes here. The result is not set in this method; it
                    // reaches source later through the CompletionCallback, written as a strong
                    // binder so the remote side can call back on it.
                    ResultHolder source = (ResultHolder) obj2;
                    BaseProxy proxy = (BaseProxy) ((GamesClient) obj).getService();
                    CompletionCallback callback = new CompletionCallback(source);
                    Parcel parcel = proxy.obtainParcel();
                    parcel.writeStrongBinder(callback);
                    // 1 marks a non-null request, matching the convention used in the telemetry
                    // branch.
                    parcel.writeInt(1);
                    ((zzy) payload).writeToParcel(parcel, 0);
                    // Sent as transaction code 2 through the proxy's own helper, which owns the
                    // parcel from here on.
                    proxy.sendTransaction(parcel, 2);
                    return;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void applyResult(Object result) {
        // Variant 11 goes through store.e() and passes to r.f every file whose name is absent from
        // result and whose r.b value differs from store.b.a(). For example, with result ["a"] and
        // files a and b, where b's r.b value differs from i, only b reaches r.f.
        switch (variant) {
            case 11:
                List<String> packList = (List<String>) result;
                r store = (r) payload;
                int i = store.b.a();
                ArrayList<File> files = (ArrayList<File>) store.e();
                for (File file : files) {
                    String name = file.getName();
                    if (!packList.contains(name) && r.b(file) != i) {
                        r.f(file);
                    }
                }
                return;
            case 8:
                // The lists are applied in the order remove, add, disable, enable, so an ID that
                // is both removed and added ends up present. Null or empty lists are skipped.
                zzh pkg = (zzh) result;
                List<String> list = pkg.b;
                ShortcutManager sm = (ShortcutManager) payload;
                if (list != null && !list.isEmpty()) {
                    sm.removeDynamicShortcuts(list);
                }

                List<ShortcutInfo> dynamic = pkg.c;
                if (dynamic != null && !dynamic.isEmpty()) {
                    ShortcutsUtil.addShortcuts(sm, dynamic);
                }

                List<String> disable = pkg.d;
                if (disable != null && !disable.isEmpty()) {
                    sm.disableShortcuts(disable);
                }

                List<String> enable = pkg.e;
                if (enable != null && !enable.isEmpty()) {
                    sm.enableShortcuts(enable);
                }
                return;
            // Every other variant counts down a CountDownLatch, as built by the int constructor
            // with mode 21.
            default:
                ((CountDownLatch) payload).countDown();
        }
    }

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        short mask = buffer.readShort();

        boolean[] flags = (boolean[]) payload;

        flags[0] = (mask & 0x0001) != 0;
        flags[1] = (mask & 0x0002) != 0;
        flags[2] = (mask & 0x0004) != 0;
        flags[3] = (mask & 0x0008) != 0;
        flags[4] = (mask & 0x0010) != 0;
        flags[5] = (mask & 0x0020) != 0;
        flags[6] = (mask & 0x0040) != 0;
        flags[7] = (mask & 0x0080) != 0;
        flags[8] = (mask & 0x0100) != 0;
        flags[9] = (mask & 0x0200) != 0;
        flags[10] = (mask & 0x0400) != 0;
        flags[11] = (mask & 0x0800) != 0;
        flags[12] = (mask & 0x1000) != 0;
        return buffer;
    }

    @Override
    public boolean onOpenSubMenu(MenuModel subMenu) {
        androidx.appcompat.widget.l_2 presenter = (androidx.appcompat.widget.l_2) payload;
        if (subMenu == presenter.d) return false;

        ((SubMenuModel) subMenu).item.getClass();

        PresenterCallback callback = presenter.f;
        if (callback != null) {
            return callback.onOpenSubMenu(subMenu);
        }
        return false;
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        }

        androidx.appcompat.widget.l_2 presenter = (androidx.appcompat.widget.l_2) payload;
        PresenterCallback callback = presenter.f;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public void notifySubMenu(MenuModel subMenu) {
        MenuCallback callback = ((ActionMenuView) payload).v;
        if (callback != null) callback.notifySubMenu(subMenu);
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void cancelSubMenuOpen(MenuModel item, MenuItemModel presenter) {
        ((CascadingPopup) payload).handler.removeCallbacksAndMessages(item);
    }

    @Override
    public void scheduleSubMenuOpen(MenuModel item, MenuItemModel presenter) {
        CascadingPopup host = (CascadingPopup) payload;

        PopupInfo parentItem = null;
        // A null token removes every pending callback and message, so at most one submenu open
        // waits at a time.
        host.handler.removeCallbacksAndMessages(null);

        List<PopupInfo> items = host.showingMenus;
        int count = items.size();
        int index = -1;

        for (int i = 0; i < count; i++) {
            if (item == items.get(i).menu) {
                index = i;
                break;
            }
        }

        if (index == -1) return;

        int nextIndex = index + 1;
        if (nextIndex < items.size()) {
            parentItem = items.get(nextIndex);
        }

        PendingOpenRunnable runnable = new PendingOpenRunnable(this, parentItem, presenter, item);
        long future = SystemClock.uptimeMillis() + 200L;

        // Tokening by item lets cancelSubMenuOpen drop just this post.
        host.handler.postAtTime(runnable, item, future);
    }

    @Override
    public DataWriter encode(DataWriter writer) {
        boolean[] flags = (boolean[]) payload;

        int value = 0;
        value |= flags[0] ? 0x0001 : 0;
        value |= flags[1] ? 0x0002 : 0;
        value |= flags[2] ? 0x0004 : 0;
        value |= flags[3] ? 0x0008 : 0;
        value |= flags[4] ? 0x0010 : 0;
        value |= flags[5] ? 0x0020 : 0;
        value |= flags[6] ? 0x0040 : 0;
        value |= flags[7] ? 0x0080 : 0;
        value |= flags[8] ? 0x0100 : 0;
        value |= flags[9] ? 0x0200 : 0;
        value |= flags[10] ? 0x0400 : 0;
        value |= flags[11] ? 0x0800 : 0;
        value |= flags[12] ? 0x1000 : 0;

        return writer.writeShort((short) value);
    }

    @Override
    public void onResultReceived(PendingResult result) {
        switch (variant) {
            case 9:
                if (!result.isSuccessful()) {
                    Log.e("PGShortcutsActivity", "Failed to access intent.", result.getException());
                    ((PlayGamesAppShortcutsActivity) payload).finish();
                } else {
                    ((PlayGamesAppShortcutsActivity) payload)
                            .startActivityForResult((Intent) result.getResult(), 1005000000);
                }
                return;
            default:
                TaskForwarder forwarder = (TaskForwarder) payload;
                // Throws a NullPointerException at once if no forwarder was stored.
                forwarder.getClass();

                if (result.isSuccessful()) {
                    Object value = result.getResult();
                    ResultHolder holder = forwarder.completion;
                    holder.task.setResult(value);
                } else {
                    Exception error = result.getException();
                    // The exception goes to Engine.handleFailure before the waiting task fails, so
                    // that handler runs first.
                    Engine.handleFailure(error);
                    forwarder.completion.task.setException(error);
                }
        }
    }

    @Override
    public void onProgress(int process) {
    }

    @Override
    public void onProgressState(int state) {
    }

    @Override
    public void onProgressFraction(int position, float fraction) {
    }

    @Override
    public void screen(int screenId, Serializable data) {
        final String name;

        switch (screenId) {
            case 1:
                name = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                name = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                name = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                name = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                name = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                name = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                name = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                name = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                name = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                name = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                name = "";
                break;
        }

        // For codes 6, 7 and 8, data must be a Throwable or null, or the cast fails before
        // anything is logged.
        if (screenId == 6 || screenId == 7 || screenId == 8) {
            Throwable cause = (Throwable) data;
            Log.e("ProfileInstaller", name, cause);
        } else {
            Log.d("ProfileInstaller", name);
        }

        ((ProfileInstallReceiver) payload).setResultCode(screenId);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        ActionMenuView view = (ActionMenuView) payload;
        androidx.appcompat.widget.p_2 menu = view.A;

        if (menu != null) {
            g2_2 listener = (g2_2) menu;
            Iterator iterator = ((CopyOnWriteArrayList) listener.b.H.d).iterator();

            if (iterator.hasNext()) {
                ((androidx.fragment.app.h_2) iterator.next()).getClass();
                throw null;
            }
        }
        return false;
    }

    public TaskDispatcher(Object value, int mode) {
        // General constructor: stores any value under any mode, so the caller must pair the
        // payload type with the variant.
        variant = mode;
        payload = value;
    }

    public TaskDispatcher(int mode, boolean flag) {
        // payload stays null here, so every method that reads it fails until it is assigned.
        variant = mode;
    }

    @Override
    public void onError(Exception e) {
        ((CountDownLatch) payload).countDown();
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        // A NumberKeyListener is returned unchanged. Otherwise a listener that is already a
        // KeyListenerWrapper is returned as is, null stays null, and any other listener is wrapped
        // once. This relies on the two-level payload built by the EditText constructor, and
        // getClass fails fast if the inner builder is missing.
        KeyListener key = keyListener;

        if (!(key instanceof NumberKeyListener)) {
            VoiceBuilder builder = (VoiceBuilder) ((TaskDispatcher) payload).payload;
            builder.getClass();

            boolean handled = key instanceof KeyListenerWrapper;

            if (!handled) {
                key = key == null ? null : new KeyListenerWrapper(key);
            }
        }

        return key;
    }

    public TaskDispatcher(EditText editText, int mode) {
        // Mode 12 holds a VoiceBuilder directly, while any other mode nests a mode-12 dispatcher.
        // That nested shape is what wrapKeyListener and setEmojiEnabled read through.
        variant = mode;
        switch (mode) {
            case 12:
                ColorUtil.checkNotNull(editText, "editText cannot be null");
                payload = new VoiceBuilder(editText);
                return;
            default:
                payload = new TaskDispatcher(editText, 12);
                return;
        }
    }

    public TaskDispatcher(TextView textView) {
        // Variant 13 wraps the view in a TextViewHelper after the null check.
        variant = 13;
        ColorUtil.checkNotNull(textView, "textView cannot be null");

        TextView view = textView;

        payload = new TextViewHelper(view);
    }

    public TaskDispatcher(androidx.emoji2.text.o_2 source) {
        // Variant 10. The providers are built in dependency order, and the result is one provider
        // of a HitResult that holds the container and three of the providers.
        variant = 10;
        // wires the asset pack component graph; each provider is created once
        r1_2 container = new r1_2(source);

        SingletonProvider s0Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.z_2(container, 3));

        SingletonProvider q3Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.s_2(container, s0Ref, 0));

        SingletonProvider r0Ref = SingletonProvider.of(o0_2.c);

        SingletonProvider r3Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.s_2(q3Ref, s0Ref, 1));

        SingletonProvider h0Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.m_2(container, r0Ref, r3Ref, 0));

        SingletonProvider b1Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.z_2(container, 5));

        // Passed to several providers before its target exists; its c is filled in at the a3Ref.c
        // assignment further down.
        com.google.android.play.core.assetpacks.z_2 a3Ref = new com.google.android.play.core.assetpacks.z_2();

        SingletonProvider r1Ref = SingletonProvider.of(o0_2.d);

        SingletonProvider g3Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.m_2(q3Ref, a3Ref, r0Ref, r1Ref));

        // Same pattern as a3Ref: passed along first and filled with l3Ref further down.
        com.google.android.play.core.assetpacks.z_2 i3Ref = new com.google.android.play.core.assetpacks.z_2();

        SingletonProvider p0Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.e0_2(
                        q3Ref, a3Ref, i3Ref, r0Ref, r3Ref, 0));

        SingletonProvider l0Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.z_2(q3Ref, 4));

        SingletonProvider y0Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.z_2(q3Ref, 2));

        SingletonProvider s1Ref =
                SingletonProvider.of(new androidx.appcompat.widget.s_2(q3Ref, a3Ref, g3Ref, r1Ref, r0Ref, r3Ref));

        SingletonProvider u1Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.s_2(q3Ref, a3Ref, 2));

        SingletonProvider j2Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.e0_2(
                        q3Ref, a3Ref, g3Ref, r1Ref, r0Ref, 1));

        SingletonProvider j0Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.z_2(a3Ref, 0));

        SingletonProvider w0Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.m_2(g3Ref, q3Ref, j0Ref, 2));

        SingletonProvider a4Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.q_2(
                        g3Ref, a3Ref, p0Ref, l0Ref, y0Ref, s1Ref, u1Ref, j2Ref, w0Ref, 1));

        SingletonProvider i0Ref = SingletonProvider.of(o0_2.b);

        SingletonProvider c1Ref = SingletonProvider.of(o0_2.e);

        SingletonProvider l3Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.q_2(
                        container, g3Ref, a4Ref, a3Ref, r0Ref, i0Ref, r1Ref, c1Ref, r3Ref, 0));

        // Each placeholder may be filled only once; a second assignment throws an
        // IllegalStateException.
        if (i3Ref.c != null) {
            throw new IllegalStateException();
        }
        i3Ref.c = l3Ref;

        SingletonProvider w1Ref =
                SingletonProvider.of(new s2(
                        b1Ref, i3Ref, r0Ref, container, s0Ref, r1Ref, r3Ref));

        SingletonProvider a2Ref =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.m_2(
                        container, h0Ref, w1Ref, 3));

        if (a3Ref.c != null) {
            throw new IllegalStateException();
        }
        a3Ref.c = a2Ref;

        SingletonProvider dRef = SingletonProvider.of(new com.google.android.play.core.assetpacks.z_2(container, 6));

        SingletonProvider pRef =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.q_2(
                        q3Ref, a3Ref, i3Ref, dRef, g3Ref, r0Ref, i0Ref, r1Ref, r3Ref, 2));

        SingletonProvider.of(new com.google.android.play.core.assetpacks.s_2(pRef, container, 3));

        SingletonProvider qRef =
                SingletonProvider.of(new com.google.android.play.core.assetpacks.z_2(container, 1));

        androidx.emoji2.text.HitResult builder = new androidx.emoji2.text.HitResult(0);
        builder.shape = container;
        builder.point = q3Ref;
        builder.depth = pRef;
        builder.movement = qRef;

        payload = SingletonProvider.of(builder);
    }

    public TaskDispatcher(int mode) {
        // Mode 21 gives a latch of count 1, so the first countDown releases its waiters and later
        // calls have no effect. Mode 24 gives the 18-slot flag array for the codec, mode 25 an
        // empty AtomicReference, and any other mode a SignalLatch.
        variant = mode;

        if (mode == 21) {
            payload = new CountDownLatch(1);
        } else if (mode == 24) {
            payload = new boolean[18];
        } else if (mode == 25) {
            payload = new AtomicReference<>();
        } else {
            payload = new SignalLatch();
        }
    }

    public void scheduleUpdate() {
        ((UpdateTarget) payload).owner.handler.post(new ActionRunnable((Object) this, 1));
    }

    public void setEmojiEnabled(boolean enabled) {
        // Does nothing if the state is unchanged. On any change, in either direction, initCallback
        // is first removed from the emoji instance's callback list under its write lock, which
        // finally always releases. Only when enabling is the edit text then processed with the
        // value from b().
        TextWatcherHelper ctrl = (TextWatcherHelper) ((VoiceBuilder) ((TaskDispatcher) payload).payload).watcher;

        if (ctrl.enabled != enabled) {
            if (ctrl.initCallback != null) {
                androidx.emoji2.text.l_2 emoji = androidx.emoji2.text.l_2.a();

                EnableCallback callback = ctrl.initCallback;
                emoji.getClass();

                ColorUtil.checkNotNull(callback, "initCallback cannot be null");

                final ReadWriteLock rwLock = emoji.a;
                rwLock.writeLock().lock();

                try {
                    emoji.b.remove(callback);
                } finally {
                    rwLock.writeLock().unlock();
                }
            }

            ctrl.enabled = enabled;
            if (enabled) {
                int value = androidx.emoji2.text.l_2.a().b();
                TextWatcherHelper.processOnEnable(ctrl.editText, value);
            }
        }
    }

    @Override
    public void signalDone() {
        ((CountDownLatch) payload).countDown();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked at runtime, so any Throwable passes through,
        // and the declared return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
