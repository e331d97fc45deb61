package lockscreen.overlay;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Background task that writes one bitmap to a file as PNG; the quality value 100 has no effect on
 * lossless PNG. Failures are only logged, so the file may be missing or incomplete.
 */
public class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
    private final Bitmap bitmap;
    private final File file;

    public SaveBitmapTask(Bitmap bitmap, File file) {
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Try-with-resources closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
