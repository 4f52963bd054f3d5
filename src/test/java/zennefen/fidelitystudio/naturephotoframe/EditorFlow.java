package zennefen.fidelitystudio.naturephotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Opens an editor the way the app does: the launcher screen, a tapped frame, a picked photo.
 */
class EditorFlow {

    /** The screen the manifest's MAIN/LAUNCHER intent opens. */
    static FrameSelectActivity launcher() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (FrameSelectActivity) Robolectric.buildActivity(screen, launch).setup().get();
    }

    /** Taps frame position of the grid, answers the picker with the photo, and opens the editor it starts. */
    static <T extends Activity> T openEditor(int gridId, int position, Class<T> editor, File photo) throws ClassNotFoundException {
        FrameSelectActivity launcher = launcher();
        GridView grid = launcher.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent picker = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).clearNextStartedActivities();
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(editor.getName(), started.getComponent().getClassName());
        // The frame is measured in an AsyncTask: run it in line so its result is there on idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        T activity = Robolectric.buildActivity(editor, started).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread in the next second, such as the delayed fit. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A photo whose left half is red and right half blue, written as a PNG. */
    static File photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap asset(String path) throws IOException {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path));
    }
}
