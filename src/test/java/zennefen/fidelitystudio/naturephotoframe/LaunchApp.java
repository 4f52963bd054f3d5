/*
 * Renders the launcher screen to a PNG for a visual check; the test asserts nothing and fails only
 * if startup, drawing or writing throws.
 */
package zennefen.fidelitystudio.naturephotoframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric: `mvn test -Dtest=LaunchApp` opens the activity of the
 * manifest's MAIN/LAUNCHER intent and draws its screen to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        FrameSelectActivity screen = EditorFlow.launcher();
        View window = screen.getWindow().getDecorView();
        // The decor view is sized after setup, so its width and height give the full window;
        // NATIVE graphics mode makes draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The relative path resolves against the working directory, so the target folder must
        // already exist for the stream to open.
        File file = new File("target/launcher.png");
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getLocalClassName() + "; its screen is in " + file.getAbsolutePath());
    }
}
