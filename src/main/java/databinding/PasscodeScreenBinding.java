/*
 * Binds the passcode keypad layout by hand. inflate attaches the keypad to the given parent; the
 * constructor then finds the dot row, the delete/cancel and emergency labels, the lock icon and
 * the ten number keys once by id and keeps them as final fields. The keys are separate fields
 * rather than an array, so callers address each digit by name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovik.lockscreenios.R;
import com.velrovik.lockscreenios.common.PasscodeView;
import com.velrovik.lockscreenios.me.NumberImageView;

public final class PasscodeScreenBinding {
    public final PasscodeView passcodeView;
    public final TextView deleteCancel;
    public final TextView emergency;
    public final ImageView lockIcon;
    public final NumberImageView numberKey0;
    public final NumberImageView numberKey1;
    public final NumberImageView numberKey2;
    public final NumberImageView numberKey3;
    public final NumberImageView numberKey4;
    public final NumberImageView numberKey5;
    public final NumberImageView numberKey6;
    public final NumberImageView numberKey7;
    public final NumberImageView numberKey8;
    public final NumberImageView numberKey9;

    private PasscodeScreenBinding(ViewGroup root) {
        passcodeView = root.findViewById(R.id.passcode_view);
        deleteCancel = root.findViewById(R.id.delete_cancel);
        emergency = root.findViewById(R.id.emergency);
        lockIcon = root.findViewById(R.id.lock_icon);
        // Field numbers match digit names only; a tapped key reports its displayed text, not this
        // field.
        numberKey0 = root.findViewById(R.id.number_key_0);
        numberKey1 = root.findViewById(R.id.number_key_1);
        numberKey2 = root.findViewById(R.id.number_key_2);
        numberKey3 = root.findViewById(R.id.number_key_3);
        numberKey4 = root.findViewById(R.id.number_key_4);
        numberKey5 = root.findViewById(R.id.number_key_5);
        numberKey6 = root.findViewById(R.id.number_key_6);
        numberKey7 = root.findViewById(R.id.number_key_7);
        numberKey8 = root.findViewById(R.id.number_key_8);
        numberKey9 = root.findViewById(R.id.number_key_9);
    }

    /**
     * Lookups run on parent after inflation, so parent must be non-null; a matching id already
     * inside parent could be found instead of the keypad's view, and a missing id leaves its field
     * null.
     */
    public static PasscodeScreenBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.passcode_screen, parent);
        return new PasscodeScreenBinding(parent);
    }
}
