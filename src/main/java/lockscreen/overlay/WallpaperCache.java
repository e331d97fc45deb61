/*
 * Names the app-private files for the wallpaper and its blurred copy, and shares one executor
 * through a static field.
 */
package lockscreen.overlay;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallpaperCache {
    /**
     * Tasks submitted here run one at a time, in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static File getWallpaperFile(Context context) {
        // A new File object is made on each call, and the file need not exist yet.
        return new File(context.getFilesDir(), "wallpaper.png");
    }

    public static File getBlurFile(Context context) {
        return new File(context.getFilesDir(), "wallpaper_blur.png");
    }
}
