/*
 * Loads images as bitmaps on top of the FileGet download and keeps them in the shared image cache.
 * The key is the cache key plus the BitmapDisplay sub key. _getData returns a cached bitmap at
 * once; otherwise the first request for a key claims it in the static keys map, and later requests
 * for that key wait on its monitor. _disptach removes the key and wakes them at STATE_END, and
 * they then look in the cache again. adapterData decodes the file or stream, applies preDisplay
 * and caches the result. The Response callbacks show the bitmap or a default resource on the view.
 */
package com.telnonix.ants.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Cache;
import com.telnonix.ants.Response;
import com.telnonix.ants.Task;
import com.telnonix.ants.cache.CacheKey;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageGet extends FileGet implements Response {

    private int defaultImage;
    private BitmapDisplay bitmapDisplay = null;
    private int loadAnim;
    private View view = null;
    private Bitmap bitmap = null;
    /**
     * This is false when the bitmap came from memory, so onRequestSuccess skips the load
     * animation.
     */
    private boolean isFromNetWork = true;
    /**
     * Static across all instances: maps each key being loaded to the monitor object that waiters
     * block on.
     */
    public static Map<String, Object> keys = new ConcurrentHashMap<String, Object>();
    /**
     * Guards the check-then-put on keys, so only one request claims a key.
     */
    public static Object lock = new Object();

    /**
     * super.adapterData runs first so stringData holds the cache file path. A Bitmap input comes
     * from the memory cache and is used as is.
     */
    @Override
    protected boolean adapterData(Object obj) {
        boolean success = super.adapterData(obj);
        if (obj instanceof Bitmap) {
            bitmap = (Bitmap) obj;
            success = true;
        } else {
            if (obj instanceof File) {
                File file = (File) obj;
                final BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                // With a load animation set, the decoding thread pauses 100 ms after decoding a
                // file.
                if (getLoadAnim() > 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            } else if (obj instanceof InputStream) {
                InputStream inputStream = (InputStream) obj;
                final BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
            }
            // The cached bitmap is the transformed one, which is why _specKey includes the display
            // sub key.
            if (bitmap != null) {
                if (getBitmapDisplay() != null) {
                    bitmap = getBitmapDisplay().preDisplay(bitmap);
                }
            }

            if (bitmap == null) {
                success = false;
            } else {
                Ants.defalutImageCache().put(_specKey(), bitmap);
            }
        }
        return success;
    }

    /**
     * The memory cache is checked before any delay or waiting, so hits return at once with no
     * network work.
     */
    @Override
    protected Object _getData() throws Exception {
        String specKey = _specKey();
        Cache<String, Bitmap> cache = Ants.defalutImageCache();
        Bitmap bitmap = cache.get(specKey);
        if (bitmap != null) {
            isFromNetWork = false;
            return bitmap;
        }
        if (getDelayLoad() > 0) {
            try {
                Thread.sleep(getDelayLoad());
            } catch (InterruptedException e) {
            }
        }
        Object key = null;
        boolean wait = false;
        // The first caller stores a new monitor; later callers for the same key get that monitor
        // and must wait.
        synchronized (lock) {
            if (keys.containsKey(specKey)) {
                key = keys.get(specKey);
                wait = true;
            } else {
                key = new Object();
                keys.put(specKey, key);
            }
        }
        if (wait) {
            // 同一图片已在加载，等待其完成. The first loader takes its key out of keys before it
            // notifies, so a notify that came before this wait is not waited for.
            synchronized (key) {
                while (keys.get(specKey) == key) {
                    key.wait();
                }
            }
        }
        // After waiting, the finished load may have filled the cache; if it failed, this request
        // downloads itself.
        bitmap = Ants.defalutImageCache().get(specKey);
        if (bitmap != null) {
            isFromNetWork = false;
            return bitmap;
        }
        return super._getData();
    }

    /**
     * STATE_END is dispatched on both success and failure, so waiters are always released. The key
     * is removed before notifyAll, matching the wait loop in _getData.
     */
    @Override
    protected void _disptach(int state, Object object) {
        // 2: 请求结束（成功或失败），唤醒等待同一图片的请求
        if (state == Task.STATE_END) {
            Object key = null;
            synchronized (lock) {
                String specKey = _specKey();
                key = keys.remove(specKey);
            }
            if (key != null) {
                synchronized (key) {
                    key.notifyAll();
                }
            }
        }
        super._disptach(state, object);
    }

    public static ImageGet get(String action) {
        ImageGet getter = new ImageGet();
        getter.action(action);
        return getter;
    }

    public ImageGet() {
    }

    public BitmapDisplay getBitmapDisplay() {
        return bitmapDisplay;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public int getLoadAnim() {
        return loadAnim;
    }

    public View getView() {
        return view;
    }

    public ImageGet bitmapDisplay(BitmapDisplay bitmapDisplay) {
        this.bitmapDisplay = bitmapDisplay;
        return this;
    }

    public ImageGet defaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
        return this;
    }

    public ImageGet loadAnim(int loadAnim) {
        this.loadAnim = loadAnim;
        return this;
    }

    protected String _specKey() {
        String key = getCacheKey();
        if (getBitmapDisplay() != null) {
            key += "@@" + getBitmapDisplay().subKey();
        }
        return key;
    }

    public ImageGet view(View view) {
        this.view = view;
        return this;
    }

    /**
     * With no view set nothing is shown. An ImageView gets the bitmap as its image; any other view
     * gets it as its background.
     */
    public void onRequestSuccess(AntsRequest getter) {
        if (!_hasView()) {
            return;
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(bitmap);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (getLoadAnim() > 0 && isFromNetWork) {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(),
                    getLoadAnim());
            view.startAnimation(anim);
        }
    }

    /**
     * The default image is used only when it is a positive resource id.
     */
    public void onRequestFailure(AntsRequest getter, Throwable error) {
        error.printStackTrace();
        if (!_hasView()) {
            return;
        }
        if (getDefaultImage() > 0) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(getDefaultImage());
            } else {
                view.setBackgroundResource(getDefaultImage());
            }
        }
    }

    public Response getResponse() {
        return this;
    }

    protected boolean _hasView() {
        if (view == null) {
            return false;
        }
        return true;
    }

    private int delayLoad = 0;

    public int getDelayLoad() {
        return delayLoad;
    }

    public void delayLoad(int delayLoadInMillis) {
        this.delayLoad = delayLoadInMillis;
    }

    /**
     * Transforms a decoded bitmap before caching and display. The default sub key is the simple
     * class name, so two instances of one class share cached bitmaps unless subKey is overridden.
     */
    public abstract static class BitmapDisplay implements CacheKey {
        public abstract Bitmap preDisplay(Bitmap src);

        @Override
        public String subKey() {
            return this.getClass().getSimpleName();
        }
    }

    /**
     * A failed request stays in the queue even when isStayInQueueOnEnd is false.
     */
    @Override
    public boolean isStayInQueueOnEnd() {
        return isStayInQueueOnEnd || !isOk;
    }

    /**
     * Memory-cache lookup only; nothing is loaded.
     */
    public Bitmap memeryGet() {
        String specKey = _specKey();
        Cache<String, Bitmap> cache = Ants.defalutImageCache();
        return cache.get(specKey);
    }

    public static boolean onlyLoadBitmapInWifi = true;
}
