/*
 * Keeps the overlay's torchOn flag in step with torch changes that the camera manager reports.
 */
package lockscreen.overlay;

import android.hardware.camera2.CameraManager;

public class TorchCallback extends CameraManager.TorchCallback {
    private final NotificationOverlay overlay;

    public TorchCallback(NotificationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        // The camera id is ignored, so the latest report from any camera sets the single flag.
        overlay.torchOn = enabled;
    }
}
