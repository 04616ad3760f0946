/*
 * Runs one of three deferred callbacks chosen by kind, using a target and an int value fixed at
 * construction. Kind 0 passes value to the target's f. Kind 1 notifies a snapshot of emoji init
 * callbacks according to a load state. Any other kind registers each frame of an asset's
 * dependencies as a texture region in the shared renderer and records the region index in the
 * frame's set loader.
 */
package app.profile;

import app.profile.q_2;

import app.loader.AssetEntry;
import app.loader.ContentLoader;
import app.loader.FrameSpec;
import app.loader.SetLoader;
import app.emoji.Engine;
import app.math.TextureRegion;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;
import java.util.List;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public CallbackRunnable(List list, int loadState, Throwable error) {
        this.kind = 1;
        n0.d_2.p(list, "initCallbacks cannot be null");
        // The copy fixes which callbacks are notified even if the caller's list changes later;
        // error is not stored.
        this.target = new ArrayList(list);
        this.value = loadState;
    }

    public CallbackRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((q_2) this.target).f(this.value);
                return;
            case 1:
                ArrayList arrayList = (ArrayList) this.target;
                int size = arrayList.size();
                // Only a load state of 1 calls a() on each callback; any other state calls no
                // callback method.
                if (this.value != 1) {
                    for (int i = 0; i < size; i++) {
                        ((androidx.emoji2.text.j_2) arrayList.get(i)).getClass();
                    }
                    return;
                } else {
                    for (int i2 = 0; i2 < size; i2++) {
                        ((androidx.emoji2.text.j_2) arrayList.get(i2)).a();
                    }
                    return;
                }
            default:
                for (int i = 0; i < ((AssetEntry) this.target).dependencies.size(); i++) {
                    ContentLoader loader = Engine.loader;
                    int textureId = this.value;
                    FrameSpec frameSpec = (FrameSpec) ((AssetEntry) this.target).dependencies.get(i);
                    loader.getClass();
                    GLRenderer gLRenderer = Engine.renderer;
                    // Locking the renderer keeps the add and the size() - 1 read together, so
                    // regionIndex names the region just added even when other threads add regions.
                    synchronized (gLRenderer) {
                        gLRenderer.regions.add(new TextureRegion(textureId, frameSpec.sourceX, frameSpec.sourceY, frameSpec.sourceWidth, frameSpec.sourceHeight, frameSpec.offsetX, frameSpec.offsetY, frameSpec.scaleX, frameSpec.scaleY, frameSpec.rotation, frameSpec.alpha));
                        int regionIndex = gLRenderer.regions.size() - 1;
                        SetLoader setLoader = (SetLoader) frameSpec.owner;
                        // The set loader records where its frame landed and removes it from
                        // pending, so pending shrinks by one for each registered frame.
                        setLoader.indices[frameSpec.index] = regionIndex;
                        setLoader.pending.remove(frameSpec);
                    }
                }
                return;
        }
    }
}
