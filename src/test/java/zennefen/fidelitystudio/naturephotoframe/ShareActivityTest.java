/*
 * Tests the screen reached from an editor's save, checking the WhatsApp share, the general share
 * chooser and the album of saved pictures. Each test saves a fresh picture through saveAndShare,
 * which sets Glob._url and Glob.bmpFinalSave. Robolectric shadows stand in for a missing app and
 * for a gallery that refuses writes.
 */
package zennefen.fidelitystudio.naturephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The share screen and the album, opened the way the editors' Save opens them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /**
     * Opens the first portrait frame's editor with an 80x60 photo, presses Next to save, then
     * builds ShareActivity from the intent that press started, so the share screen sees exactly
     * what the editor sent.
     */
    private static ShareActivity saveAndShare() throws Exception {
        MainActivity_Edit editor = EditorFlow.openEditor(R.id.gv_potrait, 0, MainActivity_Edit.class, EditorFlow.photo(80, 60));
        editor.findViewById(R.id.ibNext).performClick();
        return Robolectric.buildActivity(ShareActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sharesTheSavedPictureToAnAppOrAChooser() throws Exception {
        ShareActivity share = saveAndShare();
        // The path label must show the file the editor just saved.
        assertEquals(Glob._url, ((TextView) share.findViewById(R.id.ic_path)).getText().toString());

        share.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The WhatsApp share carries the saved file as a file Uri, built from the same Glob._url
        // path.
        assertEquals(Uri.fromFile(new File(Glob._url)), sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        // With activity checking on, starting an intent that no installed activity resolves
        // throws, which the screen must turn into this toast; it is switched off again so the
        // later chooser can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        // Only presence of the stream is checked here; the next test shows that this path first
        // writes the picture into the gallery.
        assertNotNull(more.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void shareMoreSaysSoWhenTheGalleryRefusesThePicture() throws Exception {
        ShareActivity share = saveAndShare();
        // Setting the insert id makes the share's gallery insert return the images Uri ending in
        // 1, the very Uri whose output stream is rigged to throw below.
        shadowOf(share.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(share.getContentResolver()).registerOutputStreamSupplier(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), () -> {
                    throw new SecurityException("no permission to write to the gallery");
                });
        share.findViewById(R.id.iv_Share_More).performClick();
        // The write failure must end in this toast and no chooser at all.
        assertEquals("Image not shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void albumShowsTheSavedPictures() throws Exception {
        ShareActivity share = saveAndShare();
        // A second JPEG beside the saved one, in the same folder, so the album should list two
        // creations.
        File other = new File(new File(Glob._url).getParentFile(), "other.jpeg");
        try (OutputStream out = new FileOutputStream(other)) {
            Glob.bmpFinalSave.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        share.findViewById(R.id.album_btn).performClick();
        Intent album = shadowOf(share).getNextStartedActivity();
        // The album is built from the intent the button started, so it reads the folder the way
        // the app opens it.
        My_Creation_Activity creations = Robolectric.buildActivity(My_Creation_Activity.class, album).setup().get();
        assertEquals(2, ((LinearLayout) creations.findViewById(R.id.ll_creations)).getChildCount());
    }
}
