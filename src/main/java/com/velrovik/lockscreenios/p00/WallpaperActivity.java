/*
 * Lets the user pick an image and sets it as the system wallpaper. It then deletes the cached
 * wallpaper and blur files, so the old copies are not kept alongside the new wallpaper.
 */
package com.velrovik.lockscreenios.p00;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;

import com.velrovik.lockscreenios.R;

import java.io.IOException;
import java.io.InputStream;

import lockscreen.BaseActivity;
import lockscreen.overlay.WallpaperCache;

public class WallpaperActivity extends BaseActivity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        findViewById(R.id.choose_button).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without a content URI are ignored.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            WallpaperManager.getInstance(this).setStream(in);
            // The cache files are removed only after setStream succeeds; if it throws, the old
            // cache stays and the activity remains open.
            WallpaperCache.getWallpaperFile(this).delete();
            WallpaperCache.getBlurFile(this).delete();
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
