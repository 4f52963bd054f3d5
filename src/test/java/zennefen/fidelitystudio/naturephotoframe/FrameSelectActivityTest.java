/*
 * Robolectric tests of the frame picker screen, started through the EditorFlow helpers. Each of
 * its three grids is checked for two frames. A tap on a frame stores that frame's bitmap in the
 * static FrameSelectActivity.bmpback and starts an image pick for a result. The result then
 * decides the next step: OK opens the editor class that belongs to the tapped grid with the
 * photo's path, while a cancel shows a toast and starts nothing.
 */
package zennefen.fidelitystudio.naturephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameSelectActivityTest {

    @Test
    public void listsEachKindAndOpensTheMatchingEditorWithThePickedPhoto() throws Exception {
        FrameSelectActivity launcher = EditorFlow.launcher();
        assertEquals(2, ((GridView) launcher.findViewById(R.id.gv_potrait)).getAdapter().getCount());
        assertEquals(2, ((GridView) launcher.findViewById(R.id.gv_profile)).getAdapter().getCount());
        GridView landscape = launcher.findViewById(R.id.gv_landscape);
        assertEquals(2, landscape.getAdapter().getCount());

        // Position 1 is the second landscape frame, so the stored bitmap must match landscape2.png
        // rather than the first asset.
        landscape.performItemClick(landscape.getChildAt(1), 1, 1);
        Intent picker = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The intent started for a result only wraps the pick; the actual GET_CONTENT request
        // travels in its EXTRA_INTENT.
        Intent pick = picker.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertTrue(FrameSelectActivity.bmpback.sameAs(EditorFlow.asset("landscapeframe/landscape2.png")));

        File photo = EditorFlow.photo(60, 40);
        // The picked photo comes back as a file Uri, and the editor is expected to receive its
        // plain file path, not the Uri string.
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity_Edit_land.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getPath(), editor.getStringExtra("extra_image_path"));
    }

    @Test
    public void aCancelledPickSaysSoAndOpensNoEditor() throws Exception {
        FrameSelectActivity launcher = EditorFlow.launcher();
        GridView potrait = launcher.findViewById(R.id.gv_potrait);
        potrait.performItemClick(potrait.getChildAt(0), 0, 0);
        Intent picker = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // Clearing the queue means the null check below can only see an activity started in answer
        // to the cancelled result.
        shadowOf(launcher).clearNextStartedActivities();
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
