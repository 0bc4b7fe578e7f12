package com.dravetor.primeradivision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the web into ImageViews: a memory cache, then a file cache in the app's cache
 * folder, then a download on a worker thread. A view shows a placeholder until its image arrives,
 * and keeps it when the download fails. Call the Display methods on the UI thread.
 */
public class ImageLoader {

    // Shared by all loaders: every adapter makes its own ImageLoader.
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private final File cacheDir;
    /**
     * The URL each view waits for. A recycled row asks for another URL, so an older download
     * finishing late is not shown in it.
     */
    private static final Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private static final ExecutorService executorService = Executors.newFixedThreadPool(5);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        cacheDir = context.getCacheDir();
    }

    public void DisplayImage(String url, ImageView imageView) {
        display(url, imageView, R.drawable.empty);
    }

    /**
     * For player photos: the anonymous silhouette stands in for a missing photo.
     */
    public void DisplayProfileImage(String url, ImageView imageView) {
        display(url, imageView, R.drawable.ic_anonymous);
    }

    private void display(final String url, final ImageView imageView, final int placeholder) {
        imageViews.put(imageView, url);
        Bitmap bitmap = url != null ? memoryCache.get(url) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(placeholder);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (!waitsFor(imageView, url)) return;
                final Bitmap bmp = getBitmap(url);
                if (bmp != null) memoryCache.put(url, bmp);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!waitsFor(imageView, url)) return;
                        if (bmp != null) imageView.setImageBitmap(bmp);
                        else imageView.setImageResource(placeholder);
                    }
                });
            }
        });
    }

    private boolean waitsFor(ImageView imageView, String url) {
        String tag = imageViews.get(imageView);
        return tag != null && tag.equals(url);
    }

    /**
     * From the file cache, else downloaded into it. Null when the image can't be had.
     */
    private Bitmap getBitmap(String url) {
        File f = new File(cacheDir, String.valueOf(url.hashCode()));
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        if (b != null) return b;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            Utils.CopyStream(is, os);
            os.close();
            is.close();
            conn.disconnect();
            b = BitmapFactory.decodeFile(f.getPath());
            if (b == null) f.delete();
            return b;
        } catch (Exception ex) {
            f.delete();
            return null;
        }
    }
}
