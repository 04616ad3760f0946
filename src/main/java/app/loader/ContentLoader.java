/*
 * Turns content file requests into SetLoader jobs and drives them to completion. load submits a
 * parse task for .cxml or .cbin files to a shared pool. poll collects finished parses into
 * readySets and advances each unfinished set one step per call. When a set has reached state 6
 * with nothing pending, poll passes its name and index array to the listener. storeResult is
 * called by SetLoader to register sound streams.
 */
package app.loader;

import app.animation2.NamedThreadFactory;
import app.anim.SoundEngine;
import app.anim.VorbisStreamDecoder;
import app.emoji.Engine;
import app.gfx.Lifecycle;
import app.content.ContentXmlHandler;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ContentLoader implements Lifecycle
{
	/**
	 * Both pools hold one thread per available processor, with at least one, and are shared by
	 * every instance.
	 */
	public static final ExecutorService parserPool;
	public static final ExecutorService decodePool;
	/**
	 * Static, so parses queued by any instance are collected by whichever instance polls first.
	 */
	public static final ArrayList pendingFutures;
	public ArrayList readySets = new ArrayList();

	static {
		parserPool = Executors.newFixedThreadPool(Math.max(Runtime.getRuntime().availableProcessors(), 1), new NamedThreadFactory(Engine.threadPool, "content-parser", 0));
		decodePool = Executors.newFixedThreadPool(Math.max(Runtime.getRuntime().availableProcessors(), 1), new NamedThreadFactory(Engine.threadPool, "cgg-decode", 0));
		pendingFutures = new ArrayList();
	}

	/**
	 * start and pause do nothing; only shutdown acts on the pools.
	 */
	@Override
	public final void start() {}

	@Override
	public final void pause() {}

	public final void load(String setName, String filePath, LoadListener loadListener) {
		this.load(setName, filePath, loadListener, (short) 0, false);
	}

	public final void load(String setName, String filePath, LoadListener loadListener, short flags, boolean reload) {
		// Files ending in anything other than .cxml or .cbin queue no work here.
		if (filePath.endsWith(".cxml")) {
			ContentXmlHandler contentXmlHandler = new ContentXmlHandler(filePath);
			contentXmlHandler.contentSet = new SetLoader(setName, this, loadListener, flags, reload);
			ContentLoader.pendingFutures.add(ContentLoader.parserPool.submit(contentXmlHandler));
		} else if (filePath.endsWith(".cbin")) {
			app.content.ContentLoader binaryContentParser = new app.content.ContentLoader(filePath, null, 0);
			binaryContentParser.data = new SetLoader(setName, this, loadListener, flags, reload);
			ContentLoader.pendingFutures.add(ContentLoader.parserPool.submit(binaryContentParser));
		}
	}

	/**
	 * Registers one request as a sound stream and stores the new stream id in its owner's index
	 * array at the request's index.
	 */
	public final void storeResult(ImageRequest imageRequest) {
		int n;
		synchronized (Engine.sound) {
			// Wraps the id counter back to 0 if incrementing it overflows to a negative value.
			if (++SoundEngine.lastStreamId < 0) {
				SoundEngine.lastStreamId = 0;
			}
			// If building the decoder throws, the id is still recorded and the request still
			// leaves pending, so the set can finish.
			try {
				SoundEngine.soundsById.put(SoundEngine.lastStreamId, new VorbisStreamDecoder((String) imageRequest.name, SoundEngine.lastStreamId, imageRequest.scale, imageRequest.width, imageRequest.height));
				SoundEngine.streamsByKey.put(SoundEngine.lastStreamId, imageRequest.scale);
			}
			catch (Exception ex) {}
			n = SoundEngine.lastStreamId;
			((SetLoader) imageRequest.owner).indices[imageRequest.index] = n;
			((SetLoader) imageRequest.owner).pending.remove(imageRequest);
		}
	}

	/**
	 * One call can pass each ready set through at most one advance step.
	 */
	public final void poll(float n) {
		try {
			int i = 0;
			while (i < ContentLoader.pendingFutures.size()) {
				final Future<?> future = (Future<?>) ContentLoader.pendingFutures.get(i);
				// Null entries are removed, and i is stepped back so the element that shifts into
				// place is not skipped.
				if (future == null) {
					ContentLoader.pendingFutures.remove(i);
					--i;
				} else if (future.isDone()) {
					// A done future leaves the list before its result is taken, so a set whose
					// parse failed is dropped and holds up no other. The parse task returns its
					// SetLoader. State and cursors are reset to 0 so advance starts from the
					// decode phase.
					ContentLoader.pendingFutures.remove(i);
					// An exception here leaves the try block, so the rest of this poll is skipped.
					final SetLoader setLoader = (SetLoader) future.get();
					setLoader.state = 0;
					setLoader.stateCursor = 0;
					setLoader.loadIndex = 0;
					setLoader.registerIndex = 0;
					setLoader.commitIndex = 0;
					this.readySets.add(setLoader);
					--i;
				}
				++i;
			}
			// Iterating backwards lets finished sets be removed without skipping entries.
			for (int j = this.readySets.size() - 1; j >= 0; --j) {
				final SetLoader setLoader2 = (SetLoader) this.readySets.get(j);
				if (setLoader2.pending.isEmpty() && setLoader2.state == 6) {
					final String name = setLoader2.name;
					final int[] array = setLoader2.indices;
					setLoader2.listener.onLoaded(name, array);
					this.readySets.remove(j);
				} else {
					setLoader2.advance();
				}
			}
		}
		catch (Exception ex) {}
	}

	@Override
	public final void shutdown() {
		ContentLoader.parserPool.shutdownNow();
		ContentLoader.decodePool.shutdownNow();
	}
}
