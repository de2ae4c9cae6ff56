/*
 * Decodes images for `ImageView`s on one background thread and shows them through a `Handler`.
 * `DisplayImage` queues an `ImageLoader`, tracked per view in `mInFlightRequests`, and replaces
 * any pending request for that view with a different location. The worker takes loaders in order,
 * skips cancelled ones and runs the rest. Each run loads a bitmap through `BaseVolley`, limited to
 * the maximum size, and posts an `ImageDisplayer` that sets the result on the view. Map access is
 * guarded by the loader's monitor.
 */
package com.telrazo.ixlebex.utl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.telrazo.volley.BaseVolley;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AsyncImageLoader {
    /**
     * The handler is tied to the looper of the thread that builds this loader, and images are set
     * on that thread.
     */
    Handler handler = new Handler();
    int maxWidth = 0;
    int maxHeight = 0;
    Context context;
    /**
     * Keyed by the view's `hashCode`, so a view has at most one pending request.
     */
    private final ArrayMap<Integer, ImageLoader> mInFlightRequests =
            new ArrayMap<Integer, ImageLoader>();
    private BlockingQueue<Runnable> mDecodeWorkQueue;

    public AsyncImageLoader(int wdith, int height, Context context) {
        this.maxHeight = height;
        this.maxWidth = wdith;
        this.context = context;
        mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stop) {
                    try {
                        // `take` blocks until a loader is queued.
                        ImageLoader loader = (ImageLoader) mDecodeWorkQueue.take();
                        synchronized (AsyncImageLoader.this) {
                            // The entry is removed only if it still points to this loader, so a
                            // newer request for the same view is kept.
                            if (mInFlightRequests.get(loader.imageView.hashCode()) == loader) {
                                mInFlightRequests.remove(loader.imageView.hashCode());
                            }
                        }
                        if (loader.hasCancel) {
                            continue;
                        }
                        loader.run();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }


        });
        mWorker.start();

    }

    /**
     * It is volatile so the worker thread sees the flag set by `cacel`.
     */
    volatile boolean stop;
    private Thread mWorker;

    /**
     * 停止后台加载线程
     */
    public void cacel() {
        stop = true;
        mWorker.interrupt();
    }


    public void DisplayImage(final String location, ImageView imageView) {
        queueImageDecoding(location, imageView);
    }


    private synchronized void queueImageDecoding(String location, ImageView imageView) {
        // Don't send a request if one is already in flight.
        ImageLoader currentRequest = mInFlightRequests.get(imageView.hashCode());
        if (currentRequest != null) {
            // The same location is already pending for this view, so nothing is queued.
            if (location.equals(currentRequest.location)) {
                return;
            }
            // The older request is marked cancelled and taken off the queue. If the worker already
            // holds it, the flag makes it skip or drop its bitmap.
            currentRequest.hasCancel = true;
            mDecodeWorkQueue.remove(currentRequest);
            mInFlightRequests.remove(imageView.hashCode());
        }
        ImageLoader request = new ImageLoader(location, imageView);


        // Update the map of in flight requests.
        mInFlightRequests.put(imageView.hashCode(), request);
        // Start a new image decoding task.
        mDecodeWorkQueue.add(request);

    }

    class ImageLoader implements Runnable {

        public boolean hasCancel;

        private String location;
        private ImageView imageView;

        public ImageLoader(String location, ImageView imageView) {
            super();
            this.location = location;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            // The flag is checked again after decoding, because the request may be cancelled while
            // `getBitmap` runs. A late bitmap is recycled and not shown.
            if (!hasCancel) {
                bitmap = BaseVolley.getSDImageLoader(context).getBitmap(context, location, maxWidth, maxHeight);
            }
            if (hasCancel) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = null;
            }
            // A null result is still posted and clears the view's image.
            ImageDisplayer imageDisplayer = new ImageDisplayer(bitmap, imageView);
            handler.postDelayed(imageDisplayer, 0);
            synchronized (AsyncImageLoader.this) {
                if (mInFlightRequests.get(imageView.hashCode()) == this) {
                    mInFlightRequests.remove(imageView.hashCode());
                }
            }
        }


    }


    class ImageDisplayer implements Runnable {
        private Bitmap bitmap;
        private ImageView imageView;

        public ImageDisplayer(Bitmap bitmap, ImageView imageView) {
            super();
            this.bitmap = bitmap;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            // Both branches set the bitmap, so a null one clears the view.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(null);
            }
        }

    }



}
