package listener;

import com.velrovik.lockscreenios.common.setting.SwitchView;

/**
 * Callback fired when a SwitchView's checked state changes, carrying the new state.
 */
public interface OnCheckedChangeListener {
    void onCheckedChanged(SwitchView switchView, boolean isChecked);
}
