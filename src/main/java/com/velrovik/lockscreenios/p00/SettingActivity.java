/*
 * Runs the settings screen: it routes taps to sub-screens, store links, a rating dialog and system
 * settings, and drives the passcode switch that turns the lock service on and off. Before the lock
 * can run, it checks overlay permission, notification listener access and runtime permissions in
 * that order. Navigation to three sub-screens goes through launchWithAd. After the first
 * navigation, that method tries an AdMob, then an IronSource, then an AppLovin MAX interstitial,
 * parking the target in pendingIntent so the IronSource and MAX close or failure callbacks can
 * start it afterwards. onCreate starts all three ad sources and then runs checkSetup. Most dialogs
 * are recorded in currentDialog so onStop can dismiss the latest one.
 */
package com.velrovik.lockscreenios.p00;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.velrovik.lockscreenios.R;
import com.velrovik.lockscreenios.common.setting.SwitchView;
import com.velrovik.lockscreenios.me.BounceScrollView2;
import com.velrovik.lockscreenios.me.ViewNative;
import com.velrovik.lockscreenios.me.language.LanguageActivity;

import ads.AdConsentManager;
import listener.OnCheckedChangeListener;
import lockscreen.BaseActivity;
import lockscreen.overlay.PasscodeSettings;

import java.util.concurrent.TimeUnit;

public class SettingActivity extends BaseActivity implements View.OnClickListener, OnCheckedChangeListener {
    /**
     * hasRequiredPermissions checks these one at a time, but when any one is missing it requests
     * the whole array in a single call.
     */
    public String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Navigation target held while an interstitial is on screen. Only launchWithAd assigns it, and
     * the IronSource and MAX callbacks read it once the ad closes or fails to show.
     */
    Intent pendingIntent;
    private ConstraintLayout headerLayout;
    public SwitchView passCodeSwitch;
    public Dialog confirmDialog;
    /**
     * Static so the static grant helpers can set it before leaving for system settings. onCreate
     * resets it to false.
     */
    public static boolean returningFromSettings = false;
    /**
     * Holds the most recently shown tracked dialog, replacing any earlier one. checkSetup reads a
     * null here as "no permission dialog was just opened", and onStop dismisses whatever it holds.
     */
    private Dialog currentDialog;

    /**
     * Shows at most one permission dialog per call, choosing overlay first, then notification
     * access, and only when both are granted falls through to the runtime permission request.
     */
    private void checkSetup() {
        if (!canDrawOverlays()) {
            showOverlayPermissionDialog(this);
        } else if (!isNotificationListenerEnabled()) {
            showNotificationAccessDialog(this);
        } else {
            hasRequiredPermissions();
        }

        // hasRequiredPermissions never sets currentDialog, so the lock-none prompt can still
        // appear alongside the system permission request. It cannot appear while an overlay or
        // listener dialog was just created.
        if (currentDialog == null) {
            boolean needLock = PasscodeSettings.shouldShowLockNoneDialog(this);

            if (needLock) {
                showLockNoneDialog(this);
            }
        }
    }

    private void openDoubleTap() {
        startActivity(new Intent(this, DoubleTapActivity.class));
    }

    /**
     * Non-null only after a successful AdMob load; launchWithAd gives it first priority.
     */
    InterstitialAd adMobInterstitial;

    /**
     * Registers the same app key for both the interstitial and banner units and starts the first
     * interstitial load. The listener reacts only to close and show-failure: both continue the
     * pending navigation and start loading the next ad, so one can be ready for the following
     * launchWithAd call.
     */
    private void initIronSource() {
        IronSource.init(this, getString(R.string.ironsrc_appkey), IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.init(this, getString(R.string.ironsrc_appkey), IronSource.AD_UNIT.BANNER);
        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClosed() {
                // pendingIntent stays null until launchWithAd has routed a navigation through an
                // ad.
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                }
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                }
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });
    }

    /**
     * The MAX mediation provider is set before initialization. maxInterstitial is created only
     * inside the init callback, so it stays null until then, which launchWithAd checks for.
     */
    private void initAppLovin() {
        AppLovinSdk.getInstance(this).setMediationProvider("max");

        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                loadMaxInterstitial();
            }
        });
    }

    /**
     * Posted 500 ms after a denied toggle-on, so the switch visibly springs back to off.
     */
    private void resetPassCodeSwitch() {
        passCodeSwitch.setChecked(false);
    }

    /**
     * Same reset as resetPassCodeSwitch, used on the notification-access path.
     */
    private void resetPassCodeSwitchDelayed() {
        passCodeSwitch.setChecked(false);
    }

    private void openColorScreenStore(Dialog dialog, View v) {
        String packageName = "com.dialer.colorscreen.iphone.ios";

        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }

        dialog.dismiss();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Builds the dialog on a transparent window so the layout draws its own background. It is
     * recorded in currentDialog so onStop can close it.
     */
    private void showAssistDialog() {
        Dialog dialog1 = new Dialog(this, R.style.Theme_Dialog);
        currentDialog = dialog1;
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.ios_dialog_assit);

        dialog1.findViewById(R.id.download_button)
                .setOnClickListener(v -> openColorScreenStore(dialog1, v));

        dialog1.findViewById(R.id.cancel_button)
                .setOnClickListener(v -> dismissDialog(dialog1, v));

        dialog1.show();
        // Width is applied after show() as 90% of screen width, for example 1080 px becomes 972
        // px; the height wraps the content.
        dialog1.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same market-then-web fallback as the other store openers, for a different package.
     */
    private void openControlCenterStore(Dialog dialog, View v) {
        String packageName = "com.appleios.controlcenter";

        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }

        dialog.dismiss();
    }

    private static void dismissControlDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Same construction and sizing as showAssistDialog, with the control layout and its own store
     * target.
     */
    private void showControlDialog() {
        Dialog dialog1 = new Dialog(this, R.style.Theme_Dialog);
        currentDialog = dialog1;
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.ios_dialog_control);

        dialog1.findViewById(R.id.download_button)
                .setOnClickListener(v -> openControlCenterStore(dialog1, v));

        dialog1.findViewById(R.id.cancel_button)
                .setOnClickListener(v -> dismissControlDialog(dialog1, v));

        dialog1.show();
        dialog1.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Created in loadMaxInterstitial after SDK init and reused across reloads; released in
     * onDestroy.
     */
    MaxInterstitialAd maxInterstitial;
    /**
     * Runs the delayed MAX reload retries.
     */
    private final Handler handler = new Handler();
    /**
     * Counts consecutive MAX load failures to pick the retry delay; a successful load resets it to
     * 0.
     */
    private int adLoadRetryCount = 0;
    /**
     * Per-instance, so every new SettingActivity opens its first routed screen without an ad.
     */
    private boolean firstLaunch = true;

    /**
     * Picks the first available source in fixed order: AdMob, IronSource, then MAX. When none is
     * ready, it navigates immediately so the tap is never lost.
     */
    private void launchWithAd(Intent intent) {

        // The first navigation opens directly without an ad.
        if (firstLaunch) {
            firstLaunch = false;
            startActivity(intent);
            return;
        }

        if (adMobInterstitial != null) {
            // Set before show() so the ad's close callback has a target to open.
            pendingIntent = intent;
            adMobInterstitial.show(this);
        } else if (IronSource.isInterstitialReady()) {
            pendingIntent = intent;
            IronSource.showInterstitial();
        } else if (maxInterstitial != null && maxInterstitial.isReady()) {
            pendingIntent = intent;
            maxInterstitial.showAd();
        } else {
            startActivity(intent);
        }
    }

    /**
     * Creates a fresh MAX interstitial each call and loads it. The listener retries failed loads
     * with a growing delay and, after each display ends or fails, continues to pendingIntent and
     * preloads the next ad.
     */
    private void loadMaxInterstitial() {
        maxInterstitial = new MaxInterstitialAd(getString(R.string.max_full), this);

        maxInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                adLoadRetryCount = 0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                adLoadRetryCount++;

                // Retry with exponential backoff, capped at 64 seconds.
                long delay = (long) Math.pow(2, Math.min(6, adLoadRetryCount));

                handler.postDelayed(() -> reloadAd(), TimeUnit.SECONDS.toMillis(delay));
            }

            private void reloadAd() {
                maxInterstitial.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Continues the navigation the user tapped, then preloads so the next launchWithAd
                // finds a ready ad.
                startActivity(pendingIntent);
                if (maxInterstitial != null) maxInterstitial.loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A failed display takes the same path as a closed ad, so the user still reaches
                // the target screen.
                startActivity(pendingIntent);
                if (maxInterstitial != null) maxInterstitial.loadAd();
            }
        });

        maxInterstitial.loadAd();
    }

    /**
     * Same market-then-web store fallback, for the launcher dialog's package.
     */
    private void openLauncherStore(Dialog dialog, View v) {
        String packageName = "com.ioslauncher.demoios";

        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }

        dialog.dismiss();
    }

    private static void dismissLauncherDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The rating is truncated to an int, so 4.5 stars counts as 4. Only 5 opens this app's store
     * page. A 0 shows a prompt and returns, leaving the dialog open. Any other non-zero rating
     * simply thanks the user. Every non-zero rating stores "never" under "rate" and closes the
     * dialog.
     */
    private void submitRating(RatingBar bar, SharedPreferences sharedPref, Dialog dialog, View v) {
        int rating = (int) bar.getRating();
        String packageName = "com.velrovik.lockscreenios";

        if (rating == 5) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else if (rating == 0) {
            Toast.makeText(this, "Please add you rate", Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(this, "Thank you so much ^^", Toast.LENGTH_LONG).show();
        sharedPref.edit().putString("rate", "never").apply();
        dialog.dismiss();
    }

    private static void dismissRateDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Stores "never" under the same "rate" key that a submitted rating writes.
     */
    private static void neverShowRate(SharedPreferences sharedPref, Dialog dialog, View v) {
        sharedPref.edit().putString("rate", "never").apply();
        dialog.dismiss();
    }

    /**
     * Same dialog construction and 90% width sizing as the other download dialogs.
     */
    private void showLauncherDialog() {
        Dialog dialog1 = new Dialog(this, R.style.Theme_Dialog);
        currentDialog = dialog1;
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.launcher_ios_dialog);

        dialog1.findViewById(R.id.download_button).setOnClickListener(v -> openLauncherStore(dialog1, v));
        dialog1.findViewById(R.id.cancel_button).setOnClickListener(v -> dismissLauncherDialog(dialog1, v));

        dialog1.show();
        dialog1.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Uses the platform dialog theme and is not recorded in currentDialog, so onStop does not
     * dismiss it. Each button receives the same preferences object passed in from onClick.
     */
    private void showRateDialog(SharedPreferences sharedPref) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);

        dialog.setContentView(R.layout.rate_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RatingBar bar = dialog.findViewById(R.id.ratingbar);
        dialog.findViewById(R.id.rate).setOnClickListener(v -> submitRating(bar, sharedPref, dialog, v));
        dialog.findViewById(R.id.later).setOnClickListener(v -> dismissRateDialog(dialog, v));
        dialog.findViewById(R.id.never_action).setOnClickListener(v -> neverShowRate(sharedPref, dialog, v));

        dialog.show();
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Market-then-web fallback for the widget dialog's store target.
     */
    private void openDynamicIslandStore(Dialog dialog, View v) {
        String packageName = "com.dynamicisland.iphonepro.ios";

        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }

        dialog.dismiss();
    }

    private static void dismissWidgetDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Same pattern as the other download dialogs, with the widget layout.
     */
    private void showWidgetDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        currentDialog = dialog;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.widget_ios_dialog);

        dialog.findViewById(R.id.download_button)
                .setOnClickListener(v -> openDynamicIslandStore(dialog, v));

        dialog.findViewById(R.id.cancel_button)
                .setOnClickListener(v -> dismissWidgetDialog(dialog, v));

        dialog.show();
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Returns without loading when the consent manager disallows ad requests. That leaves
     * adMobInterstitial null, so launchWithAd falls through to IronSource or MAX. A load failure
     * also resets the field to null.
     */
    public void loadAdMobInterstitial() {

        if (!AdConsentManager.getInstance(this).canRequestAds()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                this,
                getString(R.string.admob_full_3),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        adMobInterstitial = ad;
                        // The full-screen callback receives this activity, so close handling for
                        // AdMob happens in that class instead of here.
                        ad.setFullScreenContentCallback(new InterstitialContentCallback(SettingActivity.this));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        adMobInterstitial = null;
                    }
                }
        );
    }

    /**
     * Routed through launchWithAd, so an interstitial may play first.
     */
    public void openWallpaper() {
        Intent intent = new Intent(this, WallpaperActivity.class);
        launchWithAd(intent);
    }

    public void openPasscode() {
        Intent intent = new Intent(this, PasscodeActivity.class);
        launchWithAd(intent);
    }

    /**
     * Sets returningFromSettings before leaving and shows the explanation toast before starting
     * the system screen-lock setup. Any exception, such as no activity handling the action, is
     * swallowed after the toast.
     */
    public void openSystemLockSettings() {
        try {
            returningFromSettings = true;
            Toast.makeText(this, getString(R.string.disable_system_lock_details), Toast.LENGTH_LONG).show();
            Intent dialogIntent = new Intent("android.app.action.SET_NEW_PASSWORD");
            startActivity(dialogIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Routed through launchWithAd like the wallpaper and passcode screens.
     */
    public void openNotificationSettings() {
        Intent intent = new Intent(this, NotificationActivity.class);
        launchWithAd(intent);
    }

    @Override
    public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
        if (switchView.getId() == R.id.switchPassCode) {
            if (!isChecked) {
                PasscodeSettings.setPasscodeEnabled(this, false);
                if (LockScreenService.getInstance() != null) LockScreenService.getInstance().stopSelf();
                return;
            }

            if (!canDrawOverlays()) {
                PasscodeSettings.setPasscodeEnabled(this, false);
                showOverlayPermissionDialog(this);
                new Handler().postDelayed(() -> resetPassCodeSwitch(), 500);
                return;
            }

            if (!isNotificationListenerEnabled()) {
                PasscodeSettings.setPasscodeEnabled(this, false);
                showNotificationAccessDialog(this);
                new Handler().postDelayed(() -> resetPassCodeSwitchDelayed(), 500);
                return;
            }

            // The runtime permission request does not wait for the user's answer; enabling
            // continues regardless of its result.
            hasRequiredPermissions();
            PasscodeSettings.setPasscodeEnabled(this, isChecked);

            // From API 24 the listener service is asked to rebind through
            // NotificationListenerService.requestRebind. Older versions start it directly as a
            // service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (PasscodeSettings.shouldShowLockNoneDialog(SettingActivity.this)) {
                    showLockNoneDialog(this);
                }
                NotificationListenerService.requestRebind(
                        new ComponentName(this, LockScreenService.class));
            } else {
                if (PasscodeSettings.shouldShowLockNoneDialog(SettingActivity.this)) {
                    showLockNoneDialog(this);
                }
                startService(new Intent(this, LockScreenService.class));
            }
        }
    }

    /**
     * Stops at the first missing permission and requests all three with request code 1, returning
     * false before the user answers. Returns true only when every entry is already granted.
     */
    public final boolean hasRequiredPermissions() {
        boolean allGranted = true;
        for (String permission : this.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                int REQUEST_CODE_ALL = 1;
                ActivityCompat.requestPermissions(this, this.permissions, REQUEST_CODE_ALL);
                break;
            }
        }
        return allGranted;
    }

    /**
     * Skipped while the activity is finishing. It cannot be dismissed by tapping outside, and the
     * window behind it is dimmed to 50%.
     */
    public void showOverlayPermissionDialog(Activity activity) {
        if (isFinishing()) return;

        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);

        dialog.setContentView(LayoutInflater.from(activity)
                .inflate(R.layout.appear_on_top_dialog, null));

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.5f);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.txt_grant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grantOverlayPermission(activity, dialog, v);
            }
        });

        currentDialog = dialog;
        dialog.show();
    }

    @SuppressLint("WrongConstant")
    public static void grantOverlayPermission(Activity activity, Dialog dialog, View v) {
        returningFromSettings = true;

        try {
            activity.startActivity(new Intent(
                    "android.settings.action.MANAGE_OVERLAY_PERMISSION"));
        } catch (Exception ignored) {
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showNotificationAccessDialog(Activity activity) {
        if (isFinishing()) return;

        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);

        dialog.setContentView(LayoutInflater.from(activity)
                .inflate(R.layout.notification_dialog, null));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.txt_grant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grantNotificationAccess(activity, dialog, v);
            }
        });

        currentDialog = dialog;
        dialog.show();
    }

    /**
     * Opens the notification-listener settings and passes the flattened component name, package
     * plus "/" plus the service class, under the fragment-args key. It is sent both as a plain
     * extra and inside the show-fragment-args bundle to point the list at this app's entry.
     * Failures are swallowed and the dialog is closed either way.
     */
    public static void grantNotificationAccess(Activity activity, Dialog dialog, View v) {
        returningFromSettings = true;

        try {
            Intent intent = new Intent(
                    "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");

            Bundle bundle = new Bundle();
            String fragmentKey = ":settings:fragment_args_key";
            String componentName =
                    activity.getPackageName() + "/" +
                            LockScreenService.class.getName();

            bundle.putString(fragmentKey, componentName);

            intent.putExtra(fragmentKey, componentName);
            intent.putExtra(":settings:show_fragment_args", bundle);

            activity.startActivity(
                    intent,
                    ActivityOptions.makeCustomAnimation(
                            activity,
                            R.anim.fade_in,
                            R.anim.fade_out
                    ).toBundle()
            );

        } catch (Exception ignored) {
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Matches by package name, so any enabled listener from this package counts. Any exception is
     * read as not enabled.
     */
    public final boolean isNotificationListenerEnabled() {
        try {
            return NotificationManagerCompat
                    .getEnabledListenerPackages(getApplicationContext())
                    .contains(getApplicationContext().getPackageName());
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Any exception from the platform check is read as no permission.
     */
    public final boolean canDrawOverlays() {
        try {
            return Settings.canDrawOverlays(this);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Offers three choices: close, open the system lock settings, or store a preference that stops
     * the prompt from being offered again through shouldShowLockNoneDialog.
     */
    public void showLockNoneDialog(Activity activity) {
        if (isFinishing()) return;

        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);

        dialog.setContentView(LayoutInflater.from(activity)
                .inflate(R.layout.dialog_lock_none, null));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // luôn cho tắt
            }
        });

        dialog.findViewById(R.id.txt_grant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openSystemLockSettings();
            }
        });

        dialog.findViewById(R.id.txt_dont_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PasscodeSettings.setShowLockNoneDialog(SettingActivity.this, false);
            }
        });

        currentDialog = dialog;
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the passcode, notification and wallpaper buttons go through launchWithAd. Double tap
     * and language open directly, and the remaining buttons show dialogs or leave the app.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doubleTapButton:
                openDoubleTap();
                break;
            case R.id.notificationButton:
                openNotificationSettings();
                break;
            case R.id.pressLauncher:
                showLauncherDialog();
                break;
            case R.id.languageButton:
                Intent languageIntent = new Intent(SettingActivity.this, LanguageActivity.class);
                // Tells the language screen it was opened from settings, not as the first-run
                // step.
                languageIntent.putExtra("key_first", false);
                startActivity(languageIntent);
                break;
            case R.id.pressCodeButton:
                openPasscode();
                break;
            case R.id.pressWidget:
               
                showWidgetDialog();
                break;
            case R.id.pressControliOS:
               
                showControlDialog();
                break;
            case R.id.pressAssitiOS:
               
                showAssistDialog();
                break;
            case R.id.cancel_button:
                // Closes confirmDialog only when it exists and is currently showing.
                if (confirmDialog != null) {
                    if (confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                }
                break;
            case R.id.downloadButton:
                // The plus sign encodes a space in the store search query.
                String developerName = "Sample+Studio";

                try {
                    SettingActivity.this.startActivity(new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://search?q=pub:" + developerName)));
                } catch (ActivityNotFoundException anfe) {
                    SettingActivity.this.startActivity(new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/developer?id="
                                    + developerName)));
                }
                break;
            case R.id.rateButton:
                // Uses the activity-private preferences file, so the "rate" value is kept per
                // activity class.
                SharedPreferences sharedPref = SettingActivity.this.getPreferences(Context.MODE_PRIVATE);
                showRateDialog(sharedPref);
                break;
            case R.id.privacyButton:
                String privacyUrl = "https://privacy-policy.example";
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                privacyIntent.setData(Uri.parse(privacyUrl));
                startActivity(privacyIntent);
                break;
            case R.id.settingButton:
                openSystemLockSettings();
                break;
            case R.id.wallpaperButton:
                openWallpaper();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        returningFromSettings = false;
        setContentView(R.layout.activity_setting);

        headerLayout = findViewById(R.id.header_layout);

        ViewNative admobContainer = findViewById(R.id.admob_view);
        admobContainer.setActivity(this);

        findViewById(R.id.wallpaperButton).setOnClickListener(this);
        findViewById(R.id.doubleTapButton).setOnClickListener(this);
        findViewById(R.id.pressCodeButton).setOnClickListener(this);
        findViewById(R.id.pressLauncher).setOnClickListener(this);
        findViewById(R.id.pressWidget).setOnClickListener(this);
        findViewById(R.id.pressControliOS).setOnClickListener(this);
        findViewById(R.id.pressAssitiOS).setOnClickListener(this);
        findViewById(R.id.settingButton).setOnClickListener(this);
        findViewById(R.id.rateButton).setOnClickListener(this);
        findViewById(R.id.downloadButton).setOnClickListener(this);
        findViewById(R.id.notificationButton).setOnClickListener(this);
        findViewById(R.id.privacyButton).setOnClickListener(this);
        findViewById(R.id.languageButton).setOnClickListener(this);
        passCodeSwitch = findViewById(R.id.switchPassCode);
        passCodeSwitch.setOnCheckedChangeListener(this);
        passCodeSwitch.setChecked(PasscodeSettings.isPasscodeEnabled(this));

        BounceScrollView2 bsv = findViewById(R.id.bounceScrollView);
        bsv.setOnOverScrollListener(new BounceScrollView2.OnOverScrollListener() {
            @Override
            public void onOverScroll(boolean clampedY, boolean atTop, int scrollY) {
                // The condition is true when atTop and clampedY differ. The header then grows with
                // the overscroll: scrollY 60 on a 300 px header gives scale 1 + 60/300 = 1.2.
                if (atTop && !clampedY || !atTop && clampedY) {
                    float scale = 1 + (float) scrollY / headerLayout.getMeasuredHeight();
                    headerLayout.setScaleX(scale);
                    headerLayout.setScaleY(scale);
                }
            }
        });

        loadAdMobInterstitial();

        initAppLovin();
        initIronSource();

        // Stores the current wall-clock time in milliseconds as this screen's last-opened time.
        PasscodeSettings.setLastOpenedTime(this, System.currentTimeMillis());
        checkSetup();
    }

    @Override
    protected void onDestroy() {
        // Releases the MAX ad before the activity goes away; the other ad sources are not released
        // here.
        if (maxInterstitial != null) {
            maxInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource requires these pause and resume calls from the hosting activity.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onStop() {
        // Only the latest tracked dialog is closed, so no dialog window stays attached to a
        // stopped activity.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        super.onStop();
    }
}
