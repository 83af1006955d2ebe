package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.Locale;

/**
 * Image loading on Glide: {@code with(..)} starts a request that is filled in with load and
 * placeholder/error images and runs on {@code into(view)}; the instance methods manage the cache.
 */
public class ImageLoader {
    public Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    /**
     * A request tied to the lifecycle of the context (activity) it comes from.
     */
    public static ImageRequest with(Context context) {
        return new ImageRequest(Glide.with(context));
    }

    /**
     * A request tied to the view's window, e.g. a list row.
     */
    public static ImageRequest with(View view) {
        return new ImageRequest(Glide.with(view));
    }

    public static ImageRequest with(Fragment fragment) {
        return new ImageRequest(Glide.with(fragment));
    }

    /**
     * Frees the in-memory image cache (main thread).
     */
    public void clearMemory() {
        Glide.get(context).clearMemory();
    }

    /**
     * Frees the memory cache now and deletes the disk cache in the background.
     */
    public void clearCache() {
        clearMemory();
        final Context appContext = context;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        });
    }

    /**
     * Size of the disk cache as text, e.g. "1.5MB".
     */
    public String getCacheSize() {
        File dir = Glide.getPhotoCacheDir(context);
        long bytes = dir == null ? 0 : sizeOf(dir);
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }

    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * One image request; the source and options set before into() are applied there.
     */
    public static class ImageRequest {
        public RequestManager requestManager;
        public Object source;
        public int placeholderRes;
        public int errorRes;

        public ImageRequest(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        /**
         * A URL or file path.
         */
        public ImageRequest load(String url) {
            this.source = url;
            return this;
        }

        public ImageRequest loadResource(int drawableRes) {
            this.source = drawableRes;
            return this;
        }

        public ImageRequest placeholder(int drawableRes) {
            this.placeholderRes = drawableRes;
            return this;
        }

        public ImageRequest error(int drawableRes) {
            this.errorRes = drawableRes;
            return this;
        }

        /**
         * Starts loading into the view.
         */
        public void into(ImageView imageView) {
            RequestBuilder<android.graphics.drawable.Drawable> builder = requestManager.load(source);
            RequestOptions options = new RequestOptions();
            if (placeholderRes != 0) {
                options = options.placeholder(placeholderRes);
            }
            if (errorRes != 0) {
                options = options.error(errorRes);
            }
            builder.apply(options).into(imageView);
        }
    }
}
