package lockscreen.overlay;

import android.service.notification.StatusBarNotification;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovik.lockscreenios.p00.LockScreenService;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current notifications received from the lock screen service and tells the registered
 * adapter to redraw whenever the list is replaced or pruned.
 */
public class NotificationStore implements LockScreenService.NotificationsListener {
    public final List<StatusBarNotification> notifications = new ArrayList<>();
    RecyclerView.Adapter<?> adapter;

    @Override
    public void setNotifications(List<StatusBarNotification> list) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // store.
        notifications.clear();
        notifications.addAll(list);
        changed();
    }

    public List<StatusBarNotification> getByPackage(String packageName) {
        List<StatusBarNotification> result = new ArrayList<>();
        for (StatusBarNotification sbn : notifications) {
            if (sbn.getPackageName().equals(packageName)) {
                result.add(sbn);
            }
        }
        return result;
    }

    public void removeNotification(StatusBarNotification notification) {
        // Removing one notification clears every notification from the same package; e.g.
        // dismissing one of three messages from a chat app removes all three.
        notifications.removeAll(getByPackage(notification.getPackageName()));
        changed();
    }

    private void changed() {
        // Before an adapter registers, changes are kept without any redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
