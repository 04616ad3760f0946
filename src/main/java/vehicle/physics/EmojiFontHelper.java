/*
 * Bundles several unrelated helpers behind one class whose three Object fields change meaning with
 * the constructor used. Each method casts those fields to the types it needs, so a call on an
 * instance built for another purpose can fail on those casts. The no-argument form keeps a pool of
 * throttle/steer entries. put, remove, encode and encodeCursor edit and serialize that pool, and
 * rebuild uses it to filter parts. The Context/TypedArray form resolves styled colors, drawables
 * and fonts, the repository form scans text for emoji sequences and checks glyph support, and the
 * remaining forms send a shortcuts transaction or finish authentication.
 */
package vehicle.physics;

import app.profile.PairCallback;
import app.profile.TaskDispatcher;
import app.profile.VoiceBuilder;

import android.accounts.Account;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;

import androidx.appcompat.widget.a0_2;
import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.b0;
import androidx.emoji2.text.e_2;
import androidx.emoji2.text.i_2;
import androidx.emoji2.text.r;
import androidx.emoji2.text.s_2;
import androidx.emoji2.text.t_2;
import androidx.emoji2.text.x_2;
import androidx.emoji2.text.HitResult;

import app.shortcuts.AppShortcutsApi;
import app.shortcuts.AppShortcutsServiceClient;
import app.shortcuts.AppShortcutsServiceProxy;
import app.shortcuts.ShortcutsResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.internal.v2.appshortcuts.zzs;
import com.google.android.gms.internal.games_v2.zzy;

import cache.FontCache;

import games.AuthManager;
import games.AuthResult;
import games.AuthState;
import games.ClientVersion;
import games.DirectExecutor;
import games.GamesClient;
import games.GamesClientFactory;
import games.GamesLog;
import games.PendingRequest;
import games.Payload;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import tasks.AuthResultListener;
import tasks.PendingResult;
import tasks.ResultHolder;

import res.FontFamilyNode;
import res.FontXmlParser;
import res.ResourcesHolder;

import org.xmlpull.v1.XmlPullParserException;

import graphics.MeasureCache;
import graphics.PaintHelper;
import graphics.TypefaceLoader;

import app.util.Pair;

import app.parcel.GamesApis;
import app.parcel.GamesOptions;
import app.parcel.GamesOptionsBuilder;

import app.core2.FeatureFlags;
import app.core2.FeatureFlagsBuilder;

import pool.ObjectPool;

import api.internal.MainThreadDispatcher;

import app.emoji.Engine;

import client.ServiceClient;

import support.BaseProxy;

import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

import app.buffer.BinaryBuffer;

import flatdata.FlatTable;

import callback.CallbackRunnable;

public final class EmojiFontHelper
implements Codec,
PairCallback,
AuthResultListener {
    /**
     * Meaning depends on the constructor: a BinaryBuffer of InputState, a Context, an ObjectPool,
     * the zzs shortcuts object or an AuthManager.
     */
    public final Object spanPool;
    /**
     * Holds an ActionTarget buffer, the TypedArray, the HitResult repository, the first Payload or
     * a ResultHolder, depending on the constructor.
     */
    public final Object attributes;
    /**
     * Not final because loadFont creates a TypedValue here on first use; other forms store a Car
     * buffer, the glyph checker, the second Payload or the status object.
     */
    public Object value;

    /**
     * Fills the InputState pool with 32 entries whose throttle and steer are -1, leaving its
     * cursor at 32; the loop checks capacity itself and throws BufferOverflowException if the
     * buffer's array is shorter than 32.
     */
    public EmojiFontHelper() {
        this.spanPool = new BinaryBuffer(InputState.class);
        this.attributes = new BinaryBuffer(ActionTarget.class);
        this.value = new BinaryBuffer(Car.class);
        for (int i = 0; i < 32; ++i) {
            BinaryBuffer pool = (BinaryBuffer)this.spanPool;
            InputState inputState = new InputState();
            inputState.throttle = -1;
            inputState.steer = -1;
            int count = pool.cursor;
            Object[] items = (Object[])pool.data;
            if (count == items.length) {
                throw new BufferOverflowException();
            }
            pool.cursor = count + 1;
            items[count] = inputState;
        }
    }

    /**
     * Deletes a whole EmojiSpan in one key action instead of one character. It acts only when no
     * modifier keys are held and the selection is a single caret. It removes the first span that
     * starts at the caret when z is true, or ends at the caret when z is false, or holds the caret
     * strictly inside it, and then returns true; every other case returns false and leaves the
     * text unchanged.
     */
    public static boolean deleteSpanAtCursor(Editable t, KeyEvent event, boolean z) {
        if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            return false;
        }
        int n = Selection.getSelectionStart(t);
        int n2 = Selection.getSelectionEnd(t);
        if (n == -1 || n2 == -1 || n != n2) {
            return false;
        }
        EmojiSpan[] arremojiSpan = t.getSpans(n, n2, EmojiSpan.class);
        if (arremojiSpan == null) {
            return false;
        }
        if (arremojiSpan.length <= 0) {
            return false;
        }
        int n3 = arremojiSpan.length;
        for (int i = 0; i < n3; ++i) {
            EmojiSpan emojiSpan = arremojiSpan[i];
            int n4 = t.getSpanStart((Object)emojiSpan);
            int n5 = t.getSpanEnd((Object)emojiSpan);
            // Example: a span over 4..6 with the caret at 6 is deleted when z is false but skipped
            // when z is true, since 6 is neither its start nor strictly inside it.
            if ((!z || n4 != n) && (z || n5 != n) && (n <= n4 || n >= n5)) continue;
            t.delete(n4, n5);
            return true;
        }
        return false;
    }

    /**
     * The returned helper owns the obtained TypedArray, which is released through recycle.
     */
    public static EmojiFontHelper obtain(Context context, AttributeSet attributeSet, int[] arrn, int n, int n2) {
        return new EmojiFontHelper(context, context.obtainStyledAttributes(attributeSet, arrn, n, n2));
    }

    /**
     * Reads the layout written by encode: one count byte, then that many entries decoded into the
     * existing InputState objects, so the pool keeps its objects and only its cursor changes.
     */
    @Override
    public Cursor encodeCursor(Cursor cursor) {
        BinaryBuffer binaryBuffer = (BinaryBuffer)cursor;
        byte by = binaryBuffer.readByte();
        BinaryBuffer pool = (BinaryBuffer)this.spanPool;
        InputState[] arrobject = (InputState[])pool.data;
        // A negative count or one above the array length is rejected before the cursor moves; a
        // count of 0 empties the pool.
        if (by < 0 || by > arrobject.length) {
            throw new IllegalArgumentException("Invalid input state count: " + by);
        }
        pool.cursor = by;
        int n = pool.cursor;
        for (int i = 0; i < n; ++i) {
            arrobject[i].encodeCursor(binaryBuffer);
        }
        return binaryBuffer;
    }

    /**
     * Removes the entry whose throttle equals by, but only when its steer is not above by2; a
     * negative by, a missing entry or a higher steer leaves the pool unchanged. Example: entries
     * (3,5),(7,2) and remove(3,5) move (7,2) into slot 0 and drop the count to 1, while
     * remove(3,4) does nothing.
     */
    public void remove(byte by, byte by2) {
        if (by < 0) return;
        BinaryBuffer pool = (BinaryBuffer)this.spanPool;
        InputState[] arrinputState = (InputState[])pool.data;
        int n = pool.cursor;
        int n2 = 0;
        do {
            if (n2 >= n) return;
            if (arrinputState[n2].throttle == by) {
                if (arrinputState[n2].steer <= by2) {
                    // shift the following entries down over the removed one
                    while (n2 < n) {
                        // Values are copied rather than references, so each slot keeps its own
                        // InputState object; the last live slot receives the values of the slot
                        // just past the count.
                        int n3 = n2 + 1;
                        if (n3 < arrinputState.length) {
                            arrinputState[n2].throttle = arrinputState[n3].throttle;
                            arrinputState[n2].steer = arrinputState[n3].steer;
                        }
                        n2 = n3;
                    }
                    if (n < arrinputState.length) {
                        arrinputState[n].throttle = -1;
                        arrinputState[n].steer = -1;
                    }
                    pool.cursor--;
                    return;
                }
                return;
            }
            ++n2;
        } while (true);
    }

    /**
     * Sends one request to the shortcuts service. It writes a callback binder wrapping the
     * ResultHolder, the int 1, the zzs object from spanPool, then the objects in attributes and
     * value as typed lists, and dispatches them as transaction code 3. Parcel data is read back
     * positionally, so this order must be kept.
     */
    @Override
    public void accept(Object object, Object object2) {
        ServiceClient serviceClient = (AppShortcutsServiceClient)object;
        ResultHolder resultHolder = (ResultHolder)object2;
        BaseProxy serviceProxy = (AppShortcutsServiceProxy)serviceClient.getService();
        ShortcutsResultCallback shortcutsResultCallback = new ShortcutsResultCallback(resultHolder, 0);
        Parcel parcel = serviceProxy.obtainParcel();
        int version = ClientVersion.value;
        parcel.writeStrongBinder(shortcutsResultCallback);
        parcel.writeInt(1);
        ((zzs)this.spanPool).writeToParcel(parcel, 0);
        parcel.writeTypedList((List)this.attributes);
        parcel.writeTypedList((List)this.value);
        serviceProxy.sendTransaction(parcel, 3);
    }

    /**
     * Prefers the resource id behind the attribute, loaded through Engine.loadColorStateList with
     * the stored Context. It falls back to the TypedArray's own lookup when the attribute is
     * absent, its resource id is 0 or the load returns null.
     */
    public ColorStateList getColorStateList(int n) {
        if (!((TypedArray)this.attributes).hasValue(n)) return ((TypedArray)this.attributes).getColorStateList(n);
        int resourceId = ((TypedArray)this.attributes).getResourceId(n, 0);
        if (resourceId == 0) return ((TypedArray)this.attributes).getColorStateList(n);
        ColorStateList colorStateList = Engine.loadColorStateList((Context)this.spanPool, resourceId);
        if (colorStateList == null) return ((TypedArray)this.attributes).getColorStateList(n);
        return colorStateList;
    }

    /**
     * Same resolution as getColorStateList, except that a nonzero resource id is always loaded
     * through Engine.loadDrawable and that result is returned as is; only an absent attribute or
     * id 0 falls back to the TypedArray.
     */
    public Drawable getDrawable(int n) {
        if (!((TypedArray)this.attributes).hasValue(n)) return ((TypedArray)this.attributes).getDrawable(n);
        int resourceId = ((TypedArray)this.attributes).getResourceId(n, 0);
        if (resourceId == 0) return ((TypedArray)this.attributes).getDrawable(n);
        return Engine.loadDrawable((Context)this.spanPool, resourceId);
    }

    /**
     * Resolves a font attribute to a Typeface. It returns null without touching the callback when
     * the attribute has no resource id or the Context is restricted. Otherwise a found typeface is
     * posted to the main looper through CallbackRunnable, the paths that end without one call a(),
     * and a font-family XML file is handed with the callback to TypefaceLoader.createFromFamily.
     */
    public Typeface loadFont(int n, int n2, a0_2 fontResultCallback) {
        int resourceId = ((TypedArray)this.attributes).getResourceId(n, 0);
        Typeface typeface = null;
        if (resourceId == 0) {
            return null;
        }
        // The TypedValue is created once and then reused by later calls on this instance.
        if (this.value == null) {
            this.value = new TypedValue();
        }
        TypedValue typedValue = (TypedValue)this.value;
        ThreadLocal threadLocal = ResourcesHolder.threadLocal;
        Context context = (Context)this.spanPool;
        if (!context.isRestricted()) {
            Resources resources = context.getResources();
            resources.getValue(resourceId, typedValue, true);
            CharSequence string = typedValue.string;
            // A font resource must resolve to a path string; any other value throws
            // Resources.NotFoundException naming the resource and its hex id.
            if (string == null) {
                throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" ("
                        + Integer.toHexString(resourceId) + ") is not a Font: " + typedValue);
            }
            String path = string.toString();
            // Only paths under res/ are loaded; anything else calls a() and returns null.
            if (!path.startsWith("res/")) {
                fontResultCallback.a();
            } else {
                int assetCookie = typedValue.assetCookie;
                FontCache fontCache = TypefaceLoader.cache;
                // The cache key combines resources, id, path, asset cookie and style n2, so the
                // same file with another style is loaded and cached separately.
                Typeface cached = (Typeface)fontCache.get(TypefaceLoader.createKey(resources, resourceId, path, assetCookie, n2));
                if (cached != null) {
                    // Even on a cache hit the callback runs later on the main thread, while the
                    // typeface is returned to the caller at once.
                    new Handler(Looper.getMainLooper()).post(new CallbackRunnable(fontResultCallback, cached, 1));
                    typeface = cached;
                } else {
                    String message = "Failed to read xml resource ";
                    Exception exception;
                    try {
                        // Paths ending in .xml, compared case-insensitively, are font-family
                        // files; a null parse result logs and calls a(), otherwise loading moves
                        // to createFromFamily.
                        if (path.toLowerCase().endsWith(".xml")) {
                            FontFamilyNode fontFamily = FontXmlParser.parse(resources.getXml(resourceId), resources);
                            if (fontFamily == null) {
                                Log.e("ResourcesCompat", "Failed to find font-family tag");
                                fontResultCallback.a();
                                return typeface;
                            }
                            return TypefaceLoader.createFromFamily(context, fontFamily, resources, resourceId, path, typedValue.assetCookie, n2, fontResultCallback);
                        }
                        int fileCookie = typedValue.assetCookie;
                        // Other paths load a single font file; only a non-null result is cached,
                        // so a failed load is tried again on the next call.
                        typeface = TypefaceLoader.impl.createFromFile(context, resources, resourceId, path, n2);
                        if (typeface != null) {
                            fontCache.put(TypefaceLoader.createKey(resources, resourceId, path, fileCookie, n2), typeface);
                        }
                        if (typeface != null) {
                            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(fontResultCallback, typeface, 1));
                        } else {
                            fontResultCallback.a();
                        }
                        return typeface;
                    } catch (XmlPullParserException e) {
                        exception = e;
                        message = "Failed to parse xml resource ";
                    } catch (IOException e) {
                        exception = e;
                    }
                    Log.e("ResourcesCompat", message.concat(path), exception);
                    fontResultCallback.a();
                    typeface = null;
                }
            }
        }
        return typeface;
    }

    /**
     * Ends one authentication attempt in one of four ways: a failed task, a result with a positive
     * status code, a success carrying a game run token, or a success without one. The three
     * non-token cases call authManager.finish with the code from status.b. The token case builds
     * the games client and returns without calling finish.
     */
    @Override
    public void onAuthResult(PendingResult authTaskResult) {
        AuthManager authManager = (AuthManager)this.spanPool;
        boolean successful = authTaskResult.isSuccessful();
        boolean bl = false;
        ResultHolder resultHolder = (ResultHolder)this.attributes;
        zzy status = (zzy)this.value;
        boolean retry;
        int code;
        PendingIntent intent;
        boolean resolvable;
        // Failure details are logged at debug level only when the formatter's tag allows it; the
        // exception must be non-null.
        if (!successful) {
            Exception exception = authTaskResult.getException();
            Engine.checkNotNull(exception);
            String tag = GamesLog.makeTag("GamesApiManager");
            VoiceBuilder formatter = GamesLog.formatter;
            if (Log.isLoggable((String)formatter.tag, 3)) {
                Log.d(tag, formatter.format("Authentication task failed"), exception);
            }
            code = status.b;
            if (status.c == null) {
                bl = true;
            }
            // retry is true exactly when status.c is non-null; all three non-token branches use
            // this rule.
            retry = !bl;
            intent = null;
            resolvable = false;
        } else {
            AuthResult authResult = (AuthResult)authTaskResult.getResult();
            // A positive status code makes the failure resolvable and passes the status resolution
            // PendingIntent along.
            if (authResult.status.code > 0) {
                GamesLog.log("GamesApiManager", "Failed to authenticate: ".concat(String.valueOf(authResult)));
                code = status.b;
                intent = authResult.status.resolution;
                retry = !(status.c == null ? true : bl);
                resolvable = true;
            } else {
                String token = authResult.token;
                if (token != null) {
                    GamesLog.log("GamesApiManager", "Successfully authenticated");
                    // Throws before any state changes when not on the main looper, so this
                    // listener must run on the main thread.
                    if (Looper.getMainLooper() != Looper.myLooper()) {
                        throw new IllegalStateException("Must be called on the main thread.");
                    }
                    GamesOptionsBuilder optionsBuilder = new GamesOptionsBuilder();
                    optionsBuilder.variant = 2101523;
                    // Uses a fixed account name, so the empty-name check below does not fire here;
                    // the scope list is empty.
                    Account account = new Account("<<default account>>", "com.google");
                    HashSet scopes = new HashSet<>();
                    String email = account.name;
                    String identifier = account.name;
                    if (TextUtils.isEmpty(identifier)) {
                        throw new IllegalArgumentException("Given String is empty or null");
                    }
                    ArrayList scopeList = new ArrayList<>(scopes);
                    optionsBuilder.account = new GoogleSignInAccount(3, null, null, email, null, null, null, 0L, identifier, scopeList, null, null);
                    optionsBuilder.gameRunToken = token;
                    FeatureFlagsBuilder flagsBuilder = new FeatureFlagsBuilder();
                    flagsBuilder.firstFlag = true;
                    flagsBuilder.secondFlag = true;
                    flagsBuilder.thirdFlag = true;
                    optionsBuilder.features = new FeatureFlags(flagsBuilder);
                    GamesOptions gamesOptions = optionsBuilder.build();
                    VoiceBuilder gamesApi = GamesApis.gamesApi;
                    MainThreadDispatcher dispatcher = MainThreadDispatcher.MAIN;
                    Application application = authManager.application;
                    GamesClient gamesClient = new GamesClient(application, null, gamesApi, gamesOptions, dispatcher, 1);
                    // The client is stored and the state set to AUTHENTICATED before the
                    // ResultHolder completes and before queued requests run, so code triggered by
                    // either sees the new client.
                    authManager.gamesClient.set(gamesClient);
                    authManager.state.set(AuthState.AUTHENTICATED);
                    resultHolder.setResult(Boolean.TRUE);
                    // Each queued request gets a task from its factory on the new client,
                    // completed through a TaskDispatcher on DirectExecutor.INSTANCE; removing it
                    // through the iterator means each is dispatched once.
                    Iterator iterator = authManager.pendingRequests.iterator();
                    while (iterator.hasNext()) {
                        PendingRequest pendingRequest = (PendingRequest)iterator.next();
                        ((GamesClientFactory)pendingRequest.holder.factory).create(gamesClient).onComplete(DirectExecutor.INSTANCE, new TaskDispatcher(pendingRequest, 18));
                        iterator.remove();
                    }
                    return;
                }
                // A success without a token is logged as an error and handled like a failed task:
                // no intent, not resolvable.
                GamesLog.error("GamesApiManager", "Unexpected state: game run token absent");
                code = status.b;
                if (status.c == null) {
                    bl = true;
                }
                retry = !bl;
                intent = null;
                resolvable = false;
            }
        }
        authManager.finish(resultHolder, code, intent, resolvable, retry);
    }

    /**
     * Answers whether the current font already draws the text from n to n2, caching the answer in
     * the low two bits of emojiMetadata.c: 0 means not yet checked, 2 present, 1 absent. Only the
     * first call per metadata measures anything; later calls just read the bits. processEmoji uses
     * it to skip sequences that need no replacement.
     */
    public boolean hasEmojiGlyph(CharSequence charSequence, int n, int n2, b0 emojiMetadata) {
        boolean bl;
        if ((emojiMetadata.c & 3) == 0) {
            i_2 glyphChecker = (i_2)this.value;
            FlatTable table = emojiMetadata.c();
            // Reads the short at field slot 8 of the metadata table, or uses 0 when the table has
            // no such field.
            int offset = table.offset(8);
            short sdkAdded = offset != 0 ? table.buffer.getShort(offset + table.position) : (short)0;
            e_2 defaultChecker = (e_2)glyphChecker;
            int sdk = Build.VERSION.SDK_INT;
            boolean hasGlyph;
            check: {
                // On API 23 and up every sequence is checked; below that, a sequence whose
                // sdkAdded exceeds the running level counts as absent without measuring. Example:
                // sdkAdded 24 on SDK 21 gives false.
                if (sdk >= 23 || sdkAdded <= sdk) {
                    ThreadLocal builders = e_2.b;
                    if (builders.get() == null) {
                        builders.set(new StringBuilder());
                    }
                    StringBuilder builder = (StringBuilder)builders.get();
                    // A per-thread StringBuilder is cleared and reused to copy the range.
                    builder.setLength(0);
                    for (; n < n2; ++n) {
                        builder.append(charSequence.charAt(n));
                    }
                    Paint paint = defaultChecker.a;
                    String text = builder.toString();
                    ThreadLocal rectCache = MeasureCache.rects;
                    if (Build.VERSION.SDK_INT >= 23) {
                        hasGlyph = PaintHelper.hasGlyph(paint, text);
                    } else {
                        int length = text.length();
                        // A lone whitespace character counts as present without measuring.
                        if (length != 1 || !Character.isWhitespace(text.charAt(0))) {
                            float missingWidth = paint.measureText("\udb3f\udffd");
                            float letterWidth = paint.measureText("m");
                            float textWidth = paint.measureText(text);
                            float summedWidth = 0.0F;
                            // Below API 23 the test is by measurement; a zero width means nothing
                            // is drawn.
                            if (textWidth == 0.0F) {
                                hasGlyph = false;
                            } else {
                                // Example for two code points with an m width of 10: a width of 25
                                // exceeds 20 and fails; a width of 18 against parts measuring 12
                                // and 12 passes, since 18 is below 24.
                                if (text.codePointCount(0, text.length()) > 1) {
                                    // a real multi-codepoint glyph is narrower than its separate parts
                                    if (textWidth > letterWidth * 2.0F) {
                                        hasGlyph = false;
                                        break check;
                                    }
                                    int end;
                                    for (int start = 0; start < length; start = end) {
                                        end = Character.charCount(text.codePointAt(start)) + start;
                                        summedWidth += paint.measureText(text, start, end);
                                    }
                                    if (textWidth >= summedWidth) {
                                        hasGlyph = false;
                                        break check;
                                    }
                                }
                                // A width equal to the fixed reference string's width is not
                                // conclusive, so the text bounds of both are compared; any other
                                // width counts as present.
                                if (textWidth == missingWidth) {
                                    ThreadLocal rects = MeasureCache.rects;
                                    // The two Rects come from a per-thread Pair and are emptied
                                    // before reuse.
                                    Pair pair = (Pair)rects.get();
                                    if (pair == null) {
                                        pair = new Pair(new Rect(), new Rect());
                                        rects.set(pair);
                                    } else {
                                        ((Rect)pair.first).setEmpty();
                                        ((Rect)pair.second).setEmpty();
                                    }
                                    Rect missingBounds = (Rect)pair.first;
                                    paint.getTextBounds("\udb3f\udffd", 0, 2, missingBounds);
                                    Object textBounds = pair.second;
                                    paint.getTextBounds(text, 0, length, (Rect)textBounds);
                                    hasGlyph = !missingBounds.equals(textBounds);
                                } else {
                                    hasGlyph = true;
                                }
                            }
                        } else {
                            hasGlyph = true;
                        }
                    }
                } else {
                    hasGlyph = false;
                }
            }
            // Keeps bit 4 of c and replaces the low bits, so later calls read the cached answer.
            int n3 = emojiMetadata.c & 4;
            emojiMetadata.c = hasGlyph ? n3 | 2 : n3 | 1;
        }
        // True only when the low bits equal 2.
        if ((emojiMetadata.c & 3) == 2) {
            bl = true;
            return bl;
        }
        bl = false;
        return bl;
    }

    /**
     * Adds or raises an entry. If one with throttle by exists, its steer becomes max(steer, by2);
     * otherwise a new entry goes into slot count when there is room. A negative by is ignored.
     */
    public void put(byte by, byte by2) {
        // The search below matches on throttle only.
        if (by < 0) return;
        BinaryBuffer pool = (BinaryBuffer)this.spanPool;
        InputState[] arrinputState = (InputState[])pool.data;
        int n = pool.cursor;
        int n2 = 0;
        do {
            if (n2 >= n) break;
            if (arrinputState[n2].throttle == by) {
                if (by2 > arrinputState[n2].steer) {
                    arrinputState[n2].steer = by2;
                }
                return;
            }
            ++n2;
        } while (true);
        // With no match, the new entry goes into slot count; when the array is full the call does
        // nothing. Example: capacity 32 and count 32 add nothing.
        n = pool.cursor;
        if (n >= arrinputState.length) return;
        arrinputState[n].throttle = by;
        arrinputState[n].steer = by2;
        pool.cursor = n + 1;
    }

    /**
     * Walks charSequence from n to n2 one code point at a time through the node tree rooted at the
     * repository's depth node. Each complete match's range and node b go to processingCallback.d.
     * It stops at n2, after n3 matches, or once d returns false. Unless bl is true, matches the
     * font already draws are not passed on. The result is processingCallback.b().
     */
    public Object processEmoji(CharSequence charSequence, int n, int n2, int n3, boolean bl, r processingCallback) {
        t_2 processingState = new t_2((x_2)((HitResult)this.attributes).depth, false, null);
        int n4 = Character.codePointAt(charSequence, n);
        int count = 0;
        boolean bl2 = true;
        int n5 = n;
        // n marks the start of the current attempt, n5 the read position, and n4 holds the code
        // point at n5.
        while (n5 < n2 && count < n3 && bl2) {
            SparseArray children = processingState.c.a;
            x_2 emojiTrieNode;
            if (children == null) {
                emojiTrieNode = null;
            } else {
                emojiTrieNode = (x_2)children.get(n4);
            }
            // 1: no match, 2: keep reading, 3: emoji found
            int action;
            if (processingState.a != 2) {
                // Outside state 2 a code point with no child node is a miss; a child starts a
                // match with f set to 1.
                if (emojiTrieNode == null) {
                    processingState.a();
                    action = 1;
                } else {
                    processingState.a = 2;
                    processingState.c = emojiTrieNode;
                    processingState.f = 1;
                    action = 2;
                }
            } else if (emojiTrieNode == null) {
                // Inside a match, code point 65038 abandons it and 65039 is consumed without
                // moving to another node. Any other code point without a child ends the match when
                // the current node has a b value.
                if (n4 != 65038) {
                    if (n4 == 65039) {
                        action = 2;
                    } else {
                        x_2 current = processingState.c;
                        if (current.b != null) {
                            // A one-code-point match also needs processingState.b() to be true;
                            // longer matches are accepted directly.
                            if (processingState.f == 1) {
                                if (!processingState.b()) {
                                    processingState.a();
                                    action = 1;
                                } else {
                                    current = processingState.c;
                                    processingState.d = current;
                                    processingState.a();
                                    action = 3;
                                }
                            } else {
                                processingState.d = current;
                                processingState.a();
                                action = 3;
                            }
                        } else {
                            processingState.a();
                            action = 1;
                        }
                    }
                } else {
                    processingState.a();
                    action = 1;
                }
            } else {
                processingState.c = emojiTrieNode;
                processingState.f++;
                action = 2;
            }
            processingState.e = n4;
            if (action != 1) {
                if (action == 2) {
                    // Action 2 consumes the code point and reads the next one only while still
                    // inside the range.
                    n5 = Character.charCount(n4) + n5;
                    if (n5 < n2) {
                        n4 = Character.codePointAt(charSequence, n5);
                    }
                    continue;
                }
                if (action != 3) {
                    continue;
                }
                // Action 3 does not advance n5, so the code point that ended the match is read
                // again from the reset state as a possible new start; the range n..n5 covers the
                // matched code points only.
                if (bl || !this.hasEmojiGlyph(charSequence, n, n5, processingState.d.b)) {
                    bl2 = processingCallback.d(charSequence, n, n5, processingState.d.b);
                    ++count;
                }
            } else {
                // Action 1 restarts one code point after the start of the failed attempt, not
                // after the point of failure. Example: a miss at index 4 in an attempt started at
                // 0 resumes at 1 for a BMP character.
                n5 = Character.charCount(Character.codePointAt(charSequence, n)) + n;
                if (n5 < n2) {
                    n4 = Character.codePointAt(charSequence, n5);
                }
            }
            n = n5;
        }
        // A match still open at n2 is emitted under the same limits and glyph rule as action 3,
        // using the current node's b.
        if (processingState.a == 2 && processingState.c.b != null && (processingState.f > 1 || processingState.b()) && count < n3 && bl2
                && (bl || !this.hasEmojiGlyph(charSequence, n, n5, processingState.c.b))) {
            processingCallback.d(charSequence, n, n5, processingState.c.b);
        }
        return processingCallback.b();
    }

    /**
     * Rebuilds the Car buffer in value from the ActionTargets in attributes. It clears every slot,
     * then appends each target's parts, except for a target whose id is non-negative and equals
     * the throttle of a live InputState in spanPool. Ids of -1 or below are never filtered, and
     * null or empty parts add nothing.
     */
    public void rebuild() {
        BinaryBuffer cars = (BinaryBuffer)this.value;
        Arrays.fill((Object[])cars.data, null);
        cars.cursor = 0;
        BinaryBuffer nodes = (BinaryBuffer)this.attributes;
        ActionTarget[] arremojiNode = (ActionTarget[])nodes.data;
        int n = nodes.cursor;
        block2 : for (int i = 0; i < n; ++i) {
            ActionTarget emojiNode = arremojiNode[i];
            byte by = emojiNode.id();
            if (by > -1) {
                BinaryBuffer pool = (BinaryBuffer)this.spanPool;
                InputState[] arrinputState = (InputState[])pool.data;
                int n2 = pool.cursor;
                for (int j = 0; j < n2; ++j) {
                    if (arrinputState[j].throttle == by) continue block2;
                }
            }
            Car[] arrcar = emojiNode.getParts();
            if (arrcar == null) continue;
            if (arrcar.length <= 0) continue;
            int start = cars.cursor;
            int end = arrcar.length + start;
            Object[] items = (Object[])cars.data;
            // Throws when the copy would go past the last slot. Example: capacity 10, count 6,
            // adding 5 gives end 11, which throws.
            if (end > items.length) {
                throw new BufferOverflowException();
            }
            // arraycopy copies references, so the buffer shares Car objects with their targets.
            System.arraycopy(arrcar, 0, items, start, arrcar.length);
            cars.cursor += arrcar.length;
        }
    }

    /**
     * Releases the TypedArray; the attribute getters and loadFont must not be called after this.
     */
    public void recycle() {
        ((TypedArray)this.attributes).recycle();
    }

    /**
     * Writes the count as one byte, then each live entry through writeCodec, the layout
     * encodeCursor reads back; a count above 127 turns into a negative byte, which encodeCursor
     * rejects.
     */
    @Override
    public DataWriter encode(DataWriter dataWriter) {
        BinaryBuffer pool = (BinaryBuffer)this.spanPool;
        dataWriter.writeByte((byte)pool.cursor);
        InputState[] arrinputState = (InputState[])pool.data;
        int n = pool.cursor;
        for (int i = 0; i < n; ++i) {
            dataWriter.writeCodec(arrinputState[i]);
        }
        return dataWriter;
    }

    /**
     * Form used by obtain and the attribute methods: spanPool holds the Context, attributes the
     * TypedArray, and value stays null until loadFont fills it.
     */
    public EmojiFontHelper(Context context, TypedArray typedArray) {
        this.spanPool = context;
        this.attributes = typedArray;
    }

    /**
     * Form for emoji scanning. Each int[] in set becomes a string that is run through processEmoji
     * with a limit of one match and bl true, so the glyph check is skipped, with an s_2 callback
     * built from that string.
     */
    public EmojiFontHelper(HitResult metadataRepo, ObjectPool objectPool, i_2 glyphChecker, Set set) {
        this.spanPool = objectPool;
        this.attributes = metadataRepo;
        this.value = glyphChecker;
        if (!set.isEmpty()) {
            for (int[] codePoints : (Set<int[]>)set) {
                String string = new String(codePoints, 0, codePoints.length);
                s_2 callback = new s_2(string, 0);
                this.processEmoji(string, 0, string.length(), 1, true, callback);
            }
        }
    }

    /**
     * Form used by accept; appShortcutsApi is not stored.
     */
    public EmojiFontHelper(AppShortcutsApi appShortcutsApi, zzs shortcuts, Payload first, Payload second) {
        this.spanPool = shortcuts;
        this.attributes = first;
        this.value = second;
    }

    /**
     * Form used by onAuthResult, which casts the three values to AuthManager, ResultHolder and zzy
     * in this order.
     */
    public EmojiFontHelper(Object object, Object object2, Object object3) {
        this.spanPool = object;
        this.attributes = object2;
        this.value = object3;
    }
}
