/*
 * Loads images into ImageViews from two caches and the network, rounding their corners on worker
 * threads. DisplayImage records the latest URL asked of each view, then either shows a memory hit
 * at once or queues a Loader on a three-thread pool. Loader checks that the view still wants its
 * URL, then gets the bitmap through getBitmap. getBitmap reads the file cache or downloads into
 * it, then rounds. Loader caches the result in memory and posts it to the main thread, where it
 * checks the view once more before showing it. mViewUrls and mMemoryCache are shared between the
 * main thread and the workers, so both are synchronized maps.
 */
package com.gallara.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from URLs on background threads into ImageViews, with rounded corners. Images are
 * kept in memory (the most recently used ones) and as files under the cache directory, keyed by
 * the MD5 of the URL. A view that was given another URL meanwhile is left alone.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * Counts bitmaps, not bytes: at most 30 entries, whatever their size.
     */
    private static final int MEMORY_CACHE_SIZE = 30;
    private static final int TIMEOUT_MS = 30000;

    /**
     * With access order true, every get moves its entry to the end. After each put,
     * removeEldestEntry drops the least recently used entry once the size passes 30, so the 31st
     * distinct URL evicts the one read longest ago.
     */
    private final Map<String, Bitmap> mMemoryCache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                    return size() > MEMORY_CACHE_SIZE;
                }
            });
    /**
     * Holds the last URL requested for each view. Weak keys mean a view that nothing else refers
     * to does not stay reachable through this map.
     */
    private final Map<ImageView, String> mViewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * At most three downloads run at once, and further Loaders wait in the pool's queue. Daemon
     * threads do not keep the process alive.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * The bitmap is set on the main looper, the thread Android views must be touched from.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final File mCacheDir;
    /**
     * Workers read this in round, so it is volatile. A change applies only to bitmaps rounded
     * afterwards; those already in memory keep their corners.
     */
    private volatile int mBorderRadius;

    public ImageLoader(Context context) {
        // Nothing is created here; download makes the folder when first needed.
        mCacheDir = new File(context.getCacheDir(), "images");
    }

    /**
     * Corner radius in pixels for images loaded from now on; 0 leaves them square.
     */
    public void setBorderRadius(int borderRadius) {
        mBorderRadius = borderRadius;
    }

    /**
     * Shows the image at url in imageView: at once from memory, otherwise once loaded. A failed
     * load leaves the view as it was.
     */
    public void DisplayImage(String url, ImageView imageView) {
        // A null or empty url or a null view returns without touching the view or the map, so any
        // earlier request for that view stays current.
        if (url == null || url.length() == 0 || imageView == null) {
            return;
        }
        // The map is updated before the cache lookup. An earlier pending load for a different URL
        // on this view then sees that it was replaced and does not overwrite this image.
        mViewUrls.put(imageView, url);
        Bitmap cached = mMemoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Each memory miss queues its own Loader, even when the same URL is already loading for
        // another view.
        mExecutor.execute(new Loader(url, imageView));
    }

    /**
     * Empties the memory and the file cache.
     */
    public void clearCache() {
        mMemoryCache.clear();
        // listFiles returns null when the folder does not exist yet, for example before any
        // download.
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private class Loader implements Runnable {
        private final String mUrl;
        private final ImageView mImageView;

        Loader(String url, ImageView imageView) {
            mUrl = url;
            mImageView = imageView;
        }

        @Override
        public void run() {
            // This skips the download entirely when the view was given another URL before the task
            // started.
            if (isReused(mImageView, mUrl)) {
                return;
            }
            final Bitmap bitmap = getBitmap(mUrl);
            if (bitmap == null) {
                return;
            }
            // The bitmap is cached even if the view moved on meanwhile, so a later request for
            // this URL is served from memory.
            mMemoryCache.put(mUrl, bitmap);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The view is checked again on the main thread, because it may have been given
                    // a new URL during the download.
                    if (!isReused(mImageView, mUrl)) {
                        mImageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    private boolean isReused(ImageView imageView, String url) {
        // When the view has no entry, get returns null, equals gives false, and the view counts as
        // reused.
        return !url.equals(mViewUrls.get(imageView));
    }

    /**
     * From the file cache, else downloaded into it; then rounded. Null when it cannot be had.
     */
    private Bitmap getBitmap(String url) {
        // The same url always maps to the same file name, which is how a file written on one run
        // is found again later.
        File file = new File(mCacheDir, SimpleCrypto.toMd5(url));
        // A missing file, or one that fails to decode, leads to a fresh download over the same
        // path.
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap == null) {
            try {
                download(url, file);
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } catch (Exception e) {
                Log.w(TAG, "Could not load image " + url, e);
                // The file is deleted on failure so a partial or rejected download is not decoded
                // next time.
                file.delete();
                return null;
            } catch (OutOfMemoryError e) {
                Log.w(TAG, "Out of memory for image " + url);
                mMemoryCache.clear();
                return null;
            }
        }
        // The file cache holds the downloaded bytes unrounded, so rounding is applied on every
        // decode using the radius current at that moment.
        return bitmap == null ? null : round(bitmap);
    }

    private void download(String url, File file) throws Exception {
        mCacheDir.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status but 200 throws here, before the file is opened, so for example a 404
            // leaves no file behind.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
            // FileOutputStream replaces any existing content of the file.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            if (in != null) in.close();
            if (out != null) out.close();
            connection.disconnect();
        }
    }

    private Bitmap round(Bitmap source) {
        int radius = mBorderRadius;
        // A radius of 0 or less returns the decoded bitmap itself, with no copy.
        if (radius <= 0) {
            return source;
        }
        // An ARGB_8888 bitmap starts fully transparent, so the parts outside the rounded rectangle
        // stay transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels inside the shape. For a 100×100 image with radius
        // 10, each corner is cut along a 10-pixel arc.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }
}
