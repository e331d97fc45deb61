/*
 * Declares read-only getters for an overlay's integer mode and four boolean flags.
 */
package lockscreen.overlay;

public interface OverlayState {
    int getMode();

    boolean isLocked();

    boolean isVisible();

    boolean isEnabled();

    boolean isReady();
}
