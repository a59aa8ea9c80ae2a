/*
 * Loads bitmaps from the app's asset files on a background thread and keeps them in a
 * soft-reference cache. load returns a drawable at once when the cache still holds the bitmap;
 * otherwise it queues a request, returns null, and the drawable later reaches the listener through
 * a runnable posted to mainHandler. Callers of load and the worker share the queue and the working
 * flag, both guarded by the queue's lock. The worker takes requests in arrival order until the
 * queue is empty, then clears working and ends.
 */
package com.mivorio.dev623844.app815284;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {

	/**
	 * Pairs an asset path with the listener to notify; the listener may be null, in which case the
	 * bitmap is only cached.
	 */
	class LoadRequest {
		final LoadCallback listener;
		final String path;

		public LoadRequest(final String path, final LoadCallback listener) {

			this.path = path;
			this.listener = listener;
		}
	}

	/**
	 * contains can be true while get returns null, so callers check both.
	 */
	protected interface BitmapCache {
		Bitmap get(final String path);
		void put(final String path, final Bitmap bitmap);
		boolean contains(final String path);
	}
	
	   /**
	    * Holds bitmaps through soft references, so an entry can stay in the map after its bitmap
	    * has been reclaimed; callers must treat a null from get as a miss.
	    */
	   protected static final class SoftBitmapCache implements BitmapCache {
	        final private HashMap<String, SoftReference<Bitmap>> entries;

	        public SoftBitmapCache() {
	            this.entries = new HashMap<String, SoftReference<Bitmap>>();
	        }

	        @Override
	        public final Bitmap get(final String path) {
	            return this.entries.get(path).get();
	        }

	        @Override
	        public final void put(final String path, final Bitmap bitmap) {
	            this.entries.put(path, new SoftReference<Bitmap>(bitmap));
	        }

			@Override
			public final boolean contains(String path) {
				return this.entries.containsKey(path);
			}
	    }

	/**
	 * Each loader made here gets its own empty cache.
	 */
	public static ImageLoader create(final Context context) {
        return new ImageLoader(new SoftBitmapCache(), context);
    }

    private static final String className = "com.mivorio.dev623844.app815284.y";

    /**
     * A no-argument Handler binds to the looper of the thread that builds the loader, so every
     * listener runs on that thread.
     */
    private final Handler mainHandler = new Handler();
    final BitmapCache cache;
    private final ArrayList<LoadRequest> queue;
    private final LoadWorker worker = new LoadWorker();
    /**
     * Held weakly so the loader does not keep the context alive; once it is gone, requests that
     * miss the cache are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    private Thread workerThread = new Thread(worker);
    /**
     * True from the moment load starts a worker until that worker finds the queue empty.
     */
    private boolean working = false;

    private ImageLoader(final BitmapCache bitmapCache, final Context context) {
        super();
		this.cache = bitmapCache;
		queue = new ArrayList<LoadRequest>();
		contextRef = new WeakReference<Context>(context);
    }

	public final BitmapDrawable load(final String path, final LoadCallback listener) {

        // A path whose bitmap was reclaimed still passes contains, gets null, and falls through to
        // a reload.
        if (cache.contains(path)) {
        	Bitmap cachedBitmap=cache.get(path);
        	if (cachedBitmap!=null)
        		return new BitmapDrawable(cachedBitmap);
        }
        final LoadRequest request = new LoadRequest(path, listener);
        // The worker clears working under the same lock when it finds the queue empty, so no
        // request is left behind a worker that is about to end.
        synchronized (queue) {
            queue.add(request);
            // A thread can be started only once, so a used worker thread is replaced with a new
            // Thread before starting.
            if (!working)
            {
                working = true;
                if (workerThread.getState() != Thread.State.NEW)
                    workerThread = new Thread(worker);
                workerThread.start();
            }
        }
        // The drawable, if any, arrives later through the listener; an asset that cannot be opened
        // or decoded never triggers a callback.
        return null;
    }

    public interface LoadCallback {
		void onLoaded(BitmapDrawable d);
	}
    
    /**
     * One instance is shared by every worker thread that load starts.
     */
    final class LoadWorker implements Runnable {
		@Override
		public final void run() {
		    synchronized (this) {
			    while (true) {
				    final LoadRequest request;
				    synchronized (queue) {
					    if (queue.isEmpty()) {
						    working = false;
						    return;
					    }
					    request = queue.remove(0);
				    }
				    if (request != null) {
					    // A path queued twice is decoded once; the later request reuses the cached
					    // bitmap, which is read again on the handler thread because it may be
					    // reclaimed in between.
					    if (cache.contains(request.path) && cache.get(request.path) != null) {
					        mainHandler.post(new Runnable() {
						        @Override
						        public final void run() {
						    	    if (request.listener != null) {
					                    Bitmap b = cache.get(request.path);
					                    if (b != null){
					        	            request.listener.onLoaded(new BitmapDrawable(b));
					                    }
						    	    }
						        }
					        });
					    } else {
						    Context context = null;
						    if (contextRef != null)
							    context = contextRef.get();
						    if (context != null) {
								InputStream in;
								try {
									in = context.getResources().getAssets().open(request.path);
				                    try {
										// Bounds are set only while the decoder is unconfigured;
										// for example a max size of 1024 sets width and height to
										// 1024, while zero or less keeps the current bounds.
										if (!BitmapDecoder.isConfigured()) {
											int maxImageSize = ImageSizeHelper.getMaxSize();
											if (maxImageSize > 0) {
												BitmapDecoder.maxWidth = maxImageSize;
												BitmapDecoder.maxHeight = maxImageSize;
											}
										}
										final Bitmap b = BitmapDecoder.decode(in, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
										if (b != null) {
										    // Cached before posting, so load calls made after this
										    // point hit the cache.
										    cache.put(request.path, b);
											final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), b);
											mainHandler.post(new Runnable() {
											    @Override
											    public final void run() {
													if (request.listener != null) {
													    request.listener.onLoaded(drawable);
													}
											    }
											});
										}
									} finally {
				                        // Runs even if decode throws; a failure to close is caught
				                        // by the IOException handler below.
				                        in.close();
				                    }
								} catch (IOException e) {
			                        // an asset that cannot be read is skipped
								}
								
	                        }
	                    }
	                } else
		                return;
    		    }
		    }
	    }
    }
}
