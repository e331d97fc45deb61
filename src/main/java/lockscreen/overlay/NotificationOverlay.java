/*
 * Builds the full-screen lock screen overlay. The constructor inflates the layout and connects the
 * notification list to a NotificationStore registered with LockScreenService. It fills the
 * wallpaper and blurred backdrop from files cached by WallpaperCache, or else scales the system
 * wallpaper, blurs it (RenderScript, with a software stack blur as fallback) and caches both
 * results. Tapping a notification or the camera button stores a pending launchIntent or
 * contentIntent. If a passcode is enabled, showPasscode reveals the passcode screen; otherwise the
 * action runs and animateOut slides the overlay away. dismiss resets the passcode screen and drops
 * any pending intent.
 */
package lockscreen.overlay;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.velrovik.lockscreenios.R;
import com.velrovik.lockscreenios.me.SwipeButton2;
import com.velrovik.lockscreenios.p00.LockScreenService;
import com.velrovik.lockscreenios.p00.PasscodeScreen;
import com.velrovik.lockscreenios.p00.SplashActivity;

import binding.OverlayBinding;

import gesture.HintAnimator;
import gesture.SwipeGestureHelper;
import gesture.TouchListener;
import gesture.TouchState;

import java.io.File;
import java.util.Collections;

/**
 * Root view of the overlay, acting as click listener for the camera and flash buttons, passcode
 * listener for its own PasscodeScreen and callback target for the notification adapter.
 */
public class NotificationOverlay extends ConstraintLayout
        implements View.OnClickListener, PasscodeScreen.PasscodeListener, NotificationAdapter.AdapterListener {

    private final ImageView wallpaperView;
    final ImageView cameraButton;
    private final SwipeButton2 swipeButton;
    private final TextView hintText;
    public Context context;
    public NotificationStore notificationStore;
    public NotificationAdapter notificationAdapter;
    public RecyclerView recyclerView;
    public Runnable hintRunnable;
    public PasscodeScreen passcodeScreen;
    public ImageView blurBackground;
    public LockScreenService lockScreenService;
    public PendingIntent contentIntent;
    public Intent launchIntent;
    public TorchCallback torchCallback;
    public boolean torchOn;
    /**
     * Receives every touch event through dispatchTouchEvent and reports gestures to touchListener.
     */
    SwipeGestureHelper swipeTracker;
    /**
     * Set by toggleVisibility and reset by dismiss, so only every other toggle shows the passcode
     * screen until the overlay is dismissed.
     */
    private boolean toggling = false;
    private final TouchListener touchListener = new OverlayGestureListener(this);

    public NotificationOverlay(Context context) {
        super(context, null, 0);
        setFocusable(true);
        swipeTracker = new SwipeGestureHelper(context);
        swipeTracker.setListener(touchListener);
        // The tracker is wired up before inflation, and dispatchTouchEvent feeds it events as soon
        // as the view receives them.
        swipeTracker.enable();
        this.context = context;
        try {
            // Drops any existing children and detaches from a parent before the layout is inflated
            // into this view; failures are only logged.
            removeAllViews();
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inflating with this view as parent puts the layout's views directly under the overlay.
        OverlayBinding binding = OverlayBinding.inflate(LayoutInflater.from(context), this);
        binding.cameraButton.setOnClickListener(this);
        binding.flashButton.setOnClickListener(this);
        cameraButton = binding.cameraButton;
        recyclerView = binding.notificationList;
        passcodeScreen = binding.passcodeScreen;
        passcodeScreen.setListenerPassCodeScreen(this);
        // Starts the passcode screen 300 pixels above its laid-out position.
        passcodeScreen.setY(-300);
        blurBackground = binding.blurImage;

        torchCallback = new TorchCallback(this);
        notificationStore = new NotificationStore();
        lockScreenService = LockScreenService.getInstance();
        // The store becomes the service's static notificationsListener, so the adapter below and
        // the service share one store; onDetachedFromWindow clears the static field again.
        if (lockScreenService != null) {
            LockScreenService.notificationsListener = this.notificationStore;
            LockScreenService service = LockScreenService.getInstance();
            if (service != null) {
                service.refreshNotifications();
            } else if (!LockScreenService.connected) {
                LockScreenService.NotificationsListener store = LockScreenService.notificationsListener;
                if (store != null) {
                    store.setNotifications(Collections.emptyList());
                }
            }
        }

        swipeButton = binding.swipeButton;
        TouchState touchState = new TouchState();
        // Touches on the swipe button go through a TouchState whose listener handles the unlock
        // swipe.
        touchState.listener = new SwipeUnlockListener(this);
        swipeButton.setOnTouchListener(touchState);
        hintText = binding.hintText;
        // The hint animation is posted by scheduleHint and removed by cancelHint.
        hintRunnable = new HintAnimator(swipeButton, hintText);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        notificationAdapter = new NotificationAdapter(this.context, this.notificationStore);
        notificationAdapter.listener = this;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(notificationAdapter);
        // No action is pending until a notification, the camera button or another caller sets one.
        contentIntent = null;
        launchIntent = null;
        wallpaperView = binding.wallpaperImage;
        try {
            // Cache hit: both files must exist, and then they are loaded and the constructor
            // returns before any bitmap work. An exception here also returns, leaving both image
            // views without a drawable.
            if (WallpaperCache.getWallpaperFile(getContext()).exists() && WallpaperCache.getBlurFile(getContext()).exists()) {
                wallpaperView.setImageDrawable(Drawable.createFromPath(WallpaperCache.getWallpaperFile(getContext()).getPath()));
                blurBackground.setImageDrawable(Drawable.createFromPath(WallpaperCache.getBlurFile(getContext()).getPath()));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Bitmap wallpaper = null;
        try {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            File wallpaperFile = WallpaperCache.getWallpaperFile(context);
            File blurFile = WallpaperCache.getBlurFile(context);
            Context applicationContext = context.getApplicationContext();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Bitmap sourceBitmap;

            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                // Uses the system wallpaper when it is a BitmapDrawable; a failed call or a cast
                // failure falls back to the bundled default_wp1 resource.
                sourceBitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
            } catch (Exception e4) {
                sourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_wp1);
            }
            // Resizes the source to the full display size from the system display metrics, without
            // filtering, so the blur and the cache are screen-sized.
            wallpaper = Bitmap.createScaledBitmap(sourceBitmap, displayMetrics.widthPixels, displayMetrics.heightPixels, false);
            float scale = 8f;
            Bitmap bitmap_wp_blurred = null;

            // The blur runs on an image one eighth the size, which is cheaper and widens the
            // visible blur once the result is scaled back up by the same factor.
            int scaledBitmapWidth = Math.round(wallpaper.getWidth() / scale);
            int scaledBitmapHeight = Math.round(wallpaper.getHeight() / scale);

            // Rounds each side up to the smallest multiple of 4 strictly above it. For example, a
            // 1080x2340 screen gives 135 and 293 (292.5 rounded), which become 136 and 296. Scaled
            // by 8, that is 1088x2368, so the drawn blur always covers the full-size canvas.
            scaledBitmapWidth = scaledBitmapWidth - (scaledBitmapWidth % 4) + 4;
            scaledBitmapHeight = scaledBitmapHeight - (scaledBitmapHeight % 4) + 4;

            try {
                // Allocation.createFromBitmap needs a bitmap whose pixels the script can read and
                // write, and output.copyTo writes the blurred pixels back into this one.
                Bitmap new_bitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(wallpaper, scaledBitmapWidth, scaledBitmapHeight, false));
                RenderScript renderScript = RenderScript.create(applicationContext);
                Allocation input = Allocation.createFromBitmap(renderScript, new_bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SHARED | Allocation.USAGE_GRAPHICS_TEXTURE | Allocation.USAGE_SCRIPT);
                Allocation output = Allocation.createTyped(renderScript, input.getType());
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                // Radius in pixels of the small image; the software fallback below uses the same
                // 23.
                script.setRadius(23f);
                script.setInput(input);
                script.forEach(output);
                output.copyTo(new_bitmap);

                int canvasWidth = wallpaper.getWidth();
                int canvasHeight = wallpaper.getHeight();

                // Full-size target canvas; the small blurred bitmap is drawn at origin with an 8x
                // scale so it stretches over the whole canvas.
                bitmap_wp_blurred = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap_wp_blurred);
                canvas.save();
                canvas.scale(scale, scale);
                canvas.drawBitmap(new_bitmap, 0.0f, 0.0f, paint);
                // Tints the whole blurred image by drawing a fixed color in PorterDuff OVERLAY
                // mode, before restoring the unscaled canvas.
                canvas.drawColor(0x33000000, PorterDuff.Mode.OVERLAY);
                canvas.restore();
            } catch (Throwable e3) {
                // Software stack blur when RenderScript is unavailable
                int[] pix;
                int w, h;

                // Any Throwable from the RenderScript path lands here, including a missing native
                // library. Unlike that path, the result stays at the reduced size and relies on
                // the image view to scale it.
                bitmap_wp_blurred = Bitmap.createScaledBitmap(wallpaper, scaledBitmapWidth, scaledBitmapHeight, true);
                w = bitmap_wp_blurred.getWidth();
                h = bitmap_wp_blurred.getHeight();

                pix = new int[w * h];

                bitmap_wp_blurred.getPixels(pix, 0, w, 0, 0, w, h);
                int[] r;
                int[] g;
                int[] b;
                // A stack blur: one horizontal pass from pix into r, g and b, then one vertical
                // pass back into pix. Each is a sliding triangle-weighted window of 2*23+1 samples
                // kept in the circular stack array.
                int radiusBlur = 23;
                int[][] stack = new int[(radiusBlur * 2) + 1][3];
                int i;
                int[] vmin;
                int widthEx;
                int heightEx;
                int[] dv;
                int rsum, gsum, bsum;
                int rim, gim, bim, rom, gom, bom, rbs, stackpointer;
                int p, x, yi, y, yw;
                int divsum;

                heightEx = h - 1;
                widthEx = w - 1;
                // The triangle weights 24-|i| for i from -23 to 23 sum to 24+2*(1+...+23) = 576.
                // This equals (radius+1)^2, so dividing a weighted sum by divsum gives the
                // weighted average.
                divsum = (radiusBlur + 1) * (radiusBlur + 1);
                // Lookup table for sum/divsum. Its size 256*576 covers the largest possible
                // weighted sum, 255*576, so dv[sum] never goes out of bounds.
                dv = new int[256 * divsum];
                for (i = 0; i < 256 * divsum; i++) {
                    dv[i] = (i / divsum);
                }
                r = new int[w * h];
                g = new int[w * h];
                b = new int[w * h];
                // Caches the clamped index of the sample radius+1 ahead, filled on the first row
                // in the horizontal pass and the first column in the vertical pass, then reused by
                // the rest.
                vmin = new int[Math.max(w, h)];
                int divider = (radiusBlur * 2) + 1;
                yw = yi = 0;
                for (y = 0; y < h; y++) {
                    rsum = gsum = bsum = 0;
                    rim = gim = bim = 0;
                    rom = gom = bom = 0;
                    // Primes the window for the row's first pixel. Positions left of the image
                    // repeat pixel 0 and positions right of the last column repeat the last one.
                    // rim holds the right half (i>0) and rom holds the left half plus the center.
                    for (i = -radiusBlur; i <= radiusBlur; i++) {
                        p = pix[yi + Math.min(widthEx, Math.max(i, 0))];
                        int[] sir = stack[i + radiusBlur];
                        sir[0] = (p & 0xff0000) >> 16;// color
                        sir[1] = (p & 0x00ff00) >> 8;// color
                        sir[2] = (p & 0x0000ff);// color
                        rbs = radiusBlur + 1 - Math.abs(i);
                        rsum += sir[0] * rbs;
                        gsum += sir[1] * rbs;
                        bsum += sir[2] * rbs;
                        if (i > 0) {
                            rim += sir[0];
                            gim += sir[1];
                            bim += sir[2];
                        } else {
                            rom += sir[0];
                            gom += sir[1];
                            bom += sir[2];
                        }
                    }
                    // stackpointer marks the stack slot of the window center.
                    stackpointer = radiusBlur;
                    for (x = 0; x < w; x++) {
                        // The stored value is the weighted average for pixel x before the window
                        // slides.
                        r[yi] = dv[rsum];
                        g[yi] = dv[gsum];
                        b[yi] = dv[bsum];
                        // Sliding one step right lowers every weight on the outgoing side by one,
                        // which is the same as subtracting rom.
                        rsum -= rom;
                        gsum -= gom;
                        bsum -= bom;
                        // The slot radius behind the center holds the oldest sample; it leaves rom
                        // and is reused for the incoming sample.
                        int[] sir = stack[(stackpointer - radiusBlur + divider) % divider];
                        rom -= sir[0];
                        gom -= sir[1];
                        bom -= sir[2];
                        if (y == 0) {
                            vmin[x] = Math.min(x + radiusBlur + 1, widthEx);
                        }
                        // The incoming sample is radius+1 to the right of x, clamped to the last
                        // column, so the right edge repeats its last pixel.
                        p = pix[yw + vmin[x]];
                        sir[0] = (p & 0xff0000) >> 16;
                        sir[1] = (p & 0x00ff00) >> 8;
                        sir[2] = (p & 0x0000ff);
                        rim += sir[0];
                        gim += sir[1];
                        bim += sir[2];
                        // Adding rim raises the weight of every sample on the incoming side by
                        // one.
                        rsum += rim;
                        gsum += gim;
                        bsum += bim;
                        // The new center sample moves from the incoming sum to the outgoing sum,
                        // which keeps rim and rom matched to the new window.
                        stackpointer = (stackpointer + 1) % divider;
                        sir = stack[stackpointer % divider];
                        rom += sir[0];
                        gom += sir[1];
                        bom += sir[2];
                        rim -= sir[0];
                        gim -= sir[1];
                        bim -= sir[2];
                        yi++;
                    }
                    yw += w;
                }
                for (x = 0; x < w; x++) {
                    rsum = gsum = bsum = 0;
                    rim = gim = bim = 0;
                    rom = gom = bom = 0;
                    // The vertical pass reads the horizontal results row by row. yp starts radius
                    // rows above the top, and Math.max clamps those rows to row 0.
                    int yp = -radiusBlur * w;
                    for (i = -radiusBlur; i <= radiusBlur; i++) {
                        yi = Math.max(0, yp) + x;
                        int[] sir = stack[i + radiusBlur];
                        sir[0] = r[yi];
                        sir[1] = g[yi];
                        sir[2] = b[yi];
                        rbs = radiusBlur + 1 - Math.abs(i);
                        rsum += r[yi] * rbs;
                        gsum += g[yi] * rbs;
                        bsum += b[yi] * rbs;
                        if (i > 0) {
                            rim += sir[0];
                            gim += sir[1];
                            bim += sir[2];
                        } else {
                            rom += sir[0];
                            gom += sir[1];
                            bom += sir[2];
                        }
                        // yp equals i*w at each iteration, and it stops advancing once i reaches
                        // the last row index. Windows taller than the image therefore repeat the
                        // bottom row instead of reading past it.
                        if (i < heightEx) {
                            yp += w;
                        }
                    }
                    yi = x;
                    stackpointer = radiusBlur;
                    for (y = 0; y < h; y++) {
                        // Keeps the original alpha byte and packs the three averaged channels back
                        // into one ARGB pixel.
                        pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                        rsum -= rom;
                        gsum -= gom;
                        bsum -= bom;
                        int[] sir = stack[(stackpointer - radiusBlur + divider) % divider];
                        rom -= sir[0];
                        gom -= sir[1];
                        bom -= sir[2];
                        if (x == 0) {
                            // Stored as a row offset (row times width), so p below indexes the
                            // sample radius+1 rows down, clamped to the last row.
                            vmin[y] = Math.min(y + radiusBlur + 1, heightEx) * w;
                        }
                        p = x + vmin[y];
                        sir[0] = r[p];
                        sir[1] = g[p];
                        sir[2] = b[p];
                        rim += sir[0];
                        gim += sir[1];
                        bim += sir[2];
                        rsum += rim;
                        gsum += gim;
                        bsum += bim;
                        stackpointer = (stackpointer + 1) % divider;
                        sir = stack[stackpointer];
                        rom += sir[0];
                        gom += sir[1];
                        bom += sir[2];
                        rim -= sir[0];
                        gim -= sir[1];
                        bim -= sir[2];
                        yi += w;
                    }
                }
                // Writes the blurred pixels back into the reduced-size bitmap shown and cached
                // below.
                bitmap_wp_blurred.setPixels(pix, 0, w, 0, 0, w, h);
            }
            // Both bitmaps are written on WallpaperCache.executor, so a later overlay can take the
            // cache path above and skip the blur.
            new SaveBitmapTask(wallpaper, wallpaperFile).executeOnExecutor(WallpaperCache.executor);
            new SaveBitmapTask(bitmap_wp_blurred, blurFile).executeOnExecutor(WallpaperCache.executor);

            wallpaperView.setImageBitmap(wallpaper);
            blurBackground.setImageBitmap(bitmap_wp_blurred);
        } catch (Exception e2) {
            // Any failure during scaling or blurring falls back to the two bundled drawables.
            try {
                wallpaperView.setImageResource(R.drawable.default_wp1);
                blurBackground.setImageResource(R.drawable.blur_default);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
    }

    /**
     * Flips the toggle flag. Only a call that turns it on hides the hint and shows the passcode
     * screen; the next call just turns it off again.
     */
    private void toggleVisibility() {
        toggling = !toggling;
        if (toggling) {
            cancelHint();
            showPasscode();
        }
    }

    /**
     * Starts the pending launchIntent. If that throws, it opens SplashActivity instead, which
     * needs FLAG_ACTIVITY_NEW_TASK when started from a non-activity context. The finally block
     * clears the intent either way, so each pending launch runs at most once.
     */
    public final void startLaunchIntent() {
        try {
            this.context.startActivity(this.launchIntent);
        } catch (Exception e) {
            Intent intent = new Intent(this.context, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } finally {
            launchIntent = null;
        }
    }

    /**
     * Cancels, through the listener service, every stored notification from the same package as
     * the given one, then removes the given one from the store. Nothing happens while the service
     * has no instance, and any exception shows a toast.
     */
    public void clearNotification(StatusBarNotification notification) {
        try {
            if (LockScreenService.getInstance() != null) {
                NotificationListenerService service = LockScreenService.getInstance();
                for (StatusBarNotification sbn : notificationStore.getByPackage(notification.getPackageName())) {
                    service.cancelNotification(sbn.getKey());
                }
                notificationStore.removeNotification(notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "Can't clear due to this is system notification", Toast.LENGTH_LONG).show();
        }
    }

    public final void animateOut() {
        // Animates the overlay held by the service, which need not be this view, and logs and
        // returns when the service holds none.
        NotificationOverlay overlay = lockScreenService.overlay;
        if (overlay == null) {
            Log.d("NotificationListener", "removeGestureOverlayWindow return by mOverlayWindow == null");
            return;
        }
        // Slides the overlay up by half its measured height while fading it out over 268 ms;
        // OverlayRemoveListener runs when the animation ends.
        overlay.animate().translationY(-(overlay.getMeasuredHeight() / 2)).alpha(0f).setDuration(268)
                .setListener(new OverlayRemoveListener(this, overlay)).start();
    }

    /**
     * Looks up the package's launcher intent and keeps it as the pending launch. With a passcode
     * enabled and non-empty, the passcode screen is shown if not already visible; otherwise the
     * app starts at once and the overlay animates out. Packages without a launcher intent only
     * show a toast.
     */
    public void openApp(StatusBarNotification notification) {
        Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(notification.getPackageName());
        if (intent != null) {
            this.launchIntent = intent;
            if (PasscodeSettings.isPasscodeEnabled(this.context) && !PasscodeSettings.getPasscode(this.context).equals("")) {
                if (passcodeScreen != null && passcodeScreen.getVisibility() != View.VISIBLE) {
                    showPasscode();
                }
            } else {
                try {
                    startLaunchIntent();
                    animateOut();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.context, "This is system notification", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(this.context, "This is system notification", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as openApp, but with the notification's own PendingIntent. A notification without
     * a contentIntent does nothing.
     */
    public void sendContentIntent(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        if (notification.contentIntent != null) {
            contentIntent = notification.contentIntent;

            if (PasscodeSettings.isPasscodeEnabled(this.context) && !PasscodeSettings.getPasscode(this.context).equals("")) {
                if (passcodeScreen != null && passcodeScreen.getVisibility() != View.VISIBLE) {
                    showPasscode();
                }
            } else {
                try {
                    contentIntent.send();
                    animateOut();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                    Toast.makeText(this.context, "This is system notification", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Animated dismissal hides every number key and fades the two texts in 50 ms. After a 130 ms
     * delay it fades the passcode screen and blur, and DismissAnimationListener runs when the
     * blur's 500 ms fade ends. Otherwise a PasscodeResetRunnable is posted to the main thread.
     */
    public final void dismiss(boolean animated) {
        if (passcodeScreen != null && blurBackground != null) {
            if (animated) {
                passcodeScreen.numberKey1.hide();
                passcodeScreen.numberKey2.hide();
                passcodeScreen.numberKey3.hide();
                passcodeScreen.numberKey4.hide();
                passcodeScreen.numberKey5.hide();
                passcodeScreen.numberKey6.hide();
                passcodeScreen.numberKey7.hide();
                passcodeScreen.numberKey8.hide();
                passcodeScreen.numberKey9.hide();
                passcodeScreen.numberKey0.hide();

                passcodeScreen.deleteCancelText.animate().alpha(0f).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
                passcodeScreen.emergencyText.animate().alpha(0f).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
                passcodeScreen.animate().alpha(0f).setStartDelay(130).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
                blurBackground.animate().alpha(0f).setStartDelay(130).setDuration(500).setInterpolator(new AccelerateInterpolator())
                        .setListener(new DismissAnimationListener(this)).start();
            } else {
                new Handler(Looper.getMainLooper()).post(new PasscodeResetRunnable(this, passcodeScreen));
            }
        }
        // Runs for both paths: the toggle resets and any pending launch or content intent is
        // dropped.
        toggling = false;
        contentIntent = null;
        launchIntent = null;
    }

    /**
     * Without the passcode views, or with the passcode disabled, the overlay is animated away
     * instead. Only the enabled flag is read here, while the callers also check that a code is
     * stored.
     */
    public final void showPasscode() {
        if (passcodeScreen == null || blurBackground == null || !PasscodeSettings.isPasscodeEnabled(this.context))
            animateOut();
        else {
            passcodeScreen.setVisibility(View.VISIBLE);
            // Makes the passcode screen visible, then fades the blur in over 200 ms;
            // ShowPasscodeListener runs when that animation ends.
            blurBackground.animate().alpha(1f).setDuration(200).setInterpolator(new AccelerateInterpolator())
                    .setListener(new ShowPasscodeListener(this)).start();
        }
    }

    /**
     * Removes the pending hint post, stops the running hint animations on the text and swipe
     * button, and fades the hint text out over 168 ms.
     */
    public void cancelHint() {
        if (hintRunnable != null) {
            removeCallbacks(hintRunnable);
            if (hintText != null && swipeButton != null) {
                hintText.clearAnimation();
                swipeButton.clearAnimation();
                hintText.animate().alpha(0f).setDuration(168).start();
            }
        }
    }

    public void scheduleHint() {
        if (hintRunnable != null) {
            // Runs the hint animation 1868 ms later on the animation timeline of this view.
            postOnAnimationDelayed(hintRunnable, 1868L);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event reaches the gesture tracker first; the normal dispatch still runs, so child
        // views keep receiving touches.
        swipeTracker.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Back on key-up dismisses with animation, and the event is still passed on to the normal
        // handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss(true);
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onAttachedToWindow() {
        // The torch callback is registered only while attached, paired with the unregistration in
        // onDetachedFromWindow; a null handler delivers callbacks on the current thread's looper.
        super.onAttachedToWindow();
        ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).registerTorchCallback(torchCallback, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The camera intent is stored as the pending launch rather than started here. A set
        // passcode shows the passcode screen first, otherwise the overlay animates out.
        if (id == R.id.camera_button) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent = intent;
            if (PasscodeSettings.isPasscodeEnabled(this.context) && !PasscodeSettings.getPasscode(this.context).equals("")) {
                showPasscode();
            } else {
                animateOut();
            }
        } else if (id == R.id.flash_button && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], !torchOn);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops torch callbacks and clears the static listener set in the constructor, so the
        // service no longer holds this overlay's store.
        super.onDetachedFromWindow();
        ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).unregisterTorchCallback(torchCallback);
        if (lockScreenService != null) {
            LockScreenService.notificationsListener = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On Android Q and later, each regained window focus reapplies the full-screen flags that
        // hide the status and navigation bars.
        if (hasWindowFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Static entry point that lets other classes trigger the private toggleVisibility.
     */
    public static void toggleVisibilityOf(NotificationOverlay notificationOverlay) {
        notificationOverlay.toggleVisibility();
    }
}
