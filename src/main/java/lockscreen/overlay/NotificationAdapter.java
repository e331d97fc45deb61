package lockscreen.overlay;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovik.lockscreenios.R;

/**
 * Shows the notifications held by a NotificationStore in a RecyclerView, one row each with app
 * name, title and text. The constructor registers itself on the store, so store changes refresh
 * the list. Row taps and clear taps go to an AdapterListener, which must be set before the user
 * touches a row.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
    private final Context context;
    private final NotificationStore store;
    public AdapterListener listener;

    public NotificationAdapter(Context context, NotificationStore store) {
        this.context = context;
        this.store = store;
        // Registration replaces any adapter the store held before, so one store refreshes only the
        // most recently created adapter.
        store.adapter = this;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StatusBarNotification sbn = store.notifications.get(position);
        PackageManager packageManager = context.getPackageManager();
        CharSequence appName;
        try {
            // The label comes from the package manager; if the package cannot be found, for
            // example after uninstall, the raw package name is shown instead.
            appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(sbn.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            appName = sbn.getPackageName();
        }
        holder.appName.setText(appName);
        // Title and text are read straight from the notification extras and may be null, which
        // leaves that field empty.
        holder.title.setText(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
        holder.text.setText(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        // A tap fires the notification's own content intent when it has one; otherwise it asks the
        // listener to open the app.
        holder.itemView.setOnClickListener(v -> {
            if (sbn.getNotification().contentIntent != null) {
                listener.sendContentIntent(sbn);
            } else {
                listener.openApp(sbn);
            }
        });
        // Click handlers are rebuilt on every bind, so a recycled row always acts on the
        // notification it currently shows.
        holder.clearButton.setOnClickListener(v -> listener.clearNotification(sbn));
    }

    @Override
    public int getItemCount() {
        // The count reads the store's live list, so the list must change only through the store
        // for the redraw notice to keep the rows in step.
        return store.notifications.size();
    }

    public interface AdapterListener {
        void sendContentIntent(StatusBarNotification sbn);

        void openApp(StatusBarNotification notification);

        void clearNotification(StatusBarNotification notification);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView appName;
        final TextView title;
        final TextView text;
        final View clearButton;

        Holder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.app_name);
            title = itemView.findViewById(R.id.title);
            text = itemView.findViewById(R.id.text);
            clearButton = itemView.findViewById(R.id.clear_button);
        }
    }
}
