/*
 * Binds the lock overlay layout by hand. inflate adds the layout's views into the given parent,
 * then the constructor looks up each named child once and keeps it in a final field for callers to
 * wire up.
 */
package binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovik.lockscreenios.R;
import com.velrovik.lockscreenios.me.SwipeButton2;
import com.velrovik.lockscreenios.p00.PasscodeScreen;

public final class OverlayBinding {
    public final ImageView cameraButton;
    public final ImageView flashButton;
    public final RecyclerView notificationList;
    public final PasscodeScreen passcodeScreen;
    public final ImageView blurImage;
    public final SwipeButton2 swipeButton;
    public final TextView hintText;
    public final ImageView wallpaperImage;

    private OverlayBinding(ViewGroup root) {
        cameraButton = root.findViewById(R.id.camera_button);
        flashButton = root.findViewById(R.id.flash_button);
        notificationList = root.findViewById(R.id.notification_list);
        passcodeScreen = root.findViewById(R.id.passcode_screen);
        blurImage = root.findViewById(R.id.blur_image);
        swipeButton = root.findViewById(R.id.swipe_button);
        hintText = root.findViewById(R.id.hint_text);
        wallpaperImage = root.findViewById(R.id.wallpaper_image);
    }

    /**
     * The layout is attached directly to parent and lookups then run on parent, so parent must be
     * non-null; an id missing from the layout leaves its field null, and a matching id already in
     * parent could be found instead.
     */
    public static OverlayBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.overlay, parent);
        return new OverlayBinding(parent);
    }
}
