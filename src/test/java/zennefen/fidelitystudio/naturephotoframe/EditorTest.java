/*
 * Each test opens an editor through EditorFlow with a generated photo whose left half is red and
 * right half blue. It then drives the editor by view id, using performClick, performItemClick and
 * hand-made MotionEvents, and checks views, tags, toasts and started intents through Robolectric
 * shadows. Native graphics mode makes bitmaps hold real pixels, which the pixel, sameAs and JPEG
 * checks need. The expected numbers come from the asset frames, such as the transparent window of
 * each first frame. TextActivity.finalBitmapText, Glob._url and the save folder live in static
 * fields or on disk and outlive a test, so the tests that depend on them set or remove them
 * themselves.
 */
package zennefen.fidelitystudio.naturephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import zennefen.fidelitystudio.naturephotoframe.Subfile.HorizontalListView;
import zennefen.fidelitystudio.naturephotoframe.Subfile.StickerImageView;
import zennefen.fidelitystudio.naturephotoframe.Text.TextActivity;
import zennefen.fidelitystudio.naturephotoframe.utils.ViewState;

/**
 * The jobs of the three editors, each opened from the launcher with a picked photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * The photo view is taken to be the first child of rlIconsContainer; the gallery test expects
     * that container to be empty once the photo is deleted.
     */
    private static View photo(Activity editor) {
        return ((ViewGroup) editor.findViewById(R.id.rlIconsContainer)).getChildAt(0);
    }

    /**
     * The top view over the photo, whose tag is the ViewState that the touch test reads.
     */
    private static View overlay(Activity editor) {
        return ((ViewGroup) editor.findViewById(R.id.rlIconsContainerOverLay)).getChildAt(0);
    }

    /**
     * Throws a ClassCastException, and so fails the test, when the view is not an ImageView or its
     * drawable is not a BitmapDrawable.
     */
    private static Bitmap bitmapOf(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /**
     * Dispatches a one-pointer event at (x, y) in the receiving view's own coordinates, with down
     * time and event time both set to now, and recycles it once dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Asserts that the photo covers the frame's window, given in the frame's own pixels. */
    private static void assertCoversWindow(Activity editor, int frameWidth, int frameHeight,
                                           int left, int top, int width, int height) {
        View frame = editor.findViewById(R.id.ivMainPic);
        // These convert frame pixels to view pixels: a 300 by 400 frame shown at 600 by 800 gives
        // sx = sy = 2, so a window whose left edge is at 40 must be covered from 80 px or less.
        float sx = frame.getWidth() / (float) frameWidth;
        float sy = frame.getHeight() / (float) frameHeight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo(editor).getLayoutParams();
        // Together the four checks say that the photo's box contains the window's box.
        assertTrue(params.leftMargin <= left * sx);
        assertTrue(params.topMargin <= top * sy);
        assertTrue(params.leftMargin + params.width >= (left + width) * sx);
        assertTrue(params.topMargin + params.height >= (top + height) * sy);
        // A square on the window's longer side, 20dp larger: not the 150 px default.
        float side = Math.max(width * sx, height * sy) + 20 * editor.getResources().getDisplayMetrics().density;
        // Allows 3 px of slack for rounding. At sx = sy = 2 and density 2, the portrait window
        // gives max(440, 520) + 40 = 560 px.
        assertEquals(side, params.width, 3);
        assertEquals(params.width, params.height);
    }

    @Test
    public void fitPutsThePhotoOverTheFramesTransparentArea() throws Exception {
        // The first portrait frame is 300 by 400, with a window of 220 by 260 at (40, 60), as the
        // check below states.
        MainActivity_Edit editor = EditorFlow.openEditor(R.id.gv_potrait, 0, MainActivity_Edit.class, EditorFlow.photo(80, 60));
        assertCoversWindow(editor, 300, 400, 40, 60, 220, 260);
        assertNotNull(bitmapOf(photo(editor)));
        // The public ivChildPicture field has to be the very view in the container.
        assertEquals(editor.ivChildPicture, photo(editor));
    }

    @Test
    public void changeFrameShowsTheTappedFrameAndFitsThePhotoToIt() throws Exception {
        Profile_Activity editor = EditorFlow.openEditor(R.id.gv_profile, 0, Profile_Activity.class, EditorFlow.photo(80, 60));
        HorizontalListView strip = editor.findViewById(R.id.hlv_backg);
        editor.findViewById(R.id.ibFrames).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getAdapter().getCount());

        // Taps item 1 of the two-frame strip; idle runs the delayed fit. Afterwards the strip is
        // gone, the frame shows profile2.png, and the photo is fitted to its 240 by 160 window at
        // (30, 70).
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        EditorFlow.idle();
        assertEquals(View.GONE, strip.getVisibility());
        assertTrue(bitmapOf(editor.findViewById(R.id.ivMainPic)).sameAs(EditorFlow.asset("profiteframe/profile2.png")));
        assertCoversWindow(editor, 300, 300, 30, 70, 240, 160);
    }

    @Test
    public void touchesOnTheOverlayMoveZoomAndSelectThePhoto() throws Exception {
        MainActivity_Edit_land editor = EditorFlow.openEditor(R.id.gv_landscape, 0, MainActivity_Edit_land.class, EditorFlow.photo(80, 60));
        View top = overlay(editor);
        View under = photo(editor);
        View opacityBar = editor.findViewById(R.id.ll_frame_opacity_seekbar);
        View content = editor.findViewById(R.id.rl_content);

        // (2, 2) in rl_content is away from the overlay, so selection stays off and the opacity
        // bar stays hidden.
        touch(content, MotionEvent.ACTION_DOWN, 2, 2);
        assertFalse(((ViewState) top.getTag()).selectionState);
        assertEquals(View.GONE, opacityBar.getVisibility());

        // The overlay's centre is taken from its own left and top, which are content coordinates
        // only while its container sits at the content's origin.
        float x = top.getLeft() + top.getWidth() / 2f;
        float y = top.getTop() + top.getHeight() / 2f;
        touch(content, MotionEvent.ACTION_DOWN, x, y);
        assertTrue(((ViewState) top.getTag()).selectionState);
        assertEquals(View.VISIBLE, opacityBar.getVisibility());
        // A 30 by 20 drag over the overlay moves the photo under it by the same amount, and the
        // overlay moves with it.
        touch(content, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(content, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(30f, under.getTranslationX(), 0.5f);
        assertEquals(20f, under.getTranslationY(), 0.5f);
        assertEquals(under.getTranslationX(), top.getTranslationX(), 0f);

        // Two fingers spreading over the overlay zoom the photo under it too.
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // The fingers start 20 px apart and end 40 px apart. At scale 1, MultiTouchListener
        // divides the new span by the start span, 40 / 20, so both views end at scale 2.
        MotionEvent.PointerCoords[] near = {coords(10, 10), coords(30, 10)};
        MotionEvent.PointerCoords[] far = {coords(0, 10), coords(40, 10)};
        // These events go straight to the overlay, not through rl_content, with pointer ids 0 and
        // 1.
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, ids, near, 0, 0, 1, 1, 0, 0, 0, 0));
        // The shift puts pointer index 1 into the action, marking the second finger as the one
        // that went down.
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, near, 0, 0, 1, 1, 0, 0, 0, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids, far, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2f, under.getScaleX(), 0.01f);
        assertEquals(2f, top.getScaleX(), 0.01f);
    }

    private static MotionEvent.PointerCoords coords(float x, float y) {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        return coords;
    }

    @Test
    public void galleryButtonDeletesThenPicksCropsAndPutsASquarePhotoBack() throws Exception {
        // With a photo present, the first gallery tap deletes it: the field is null, the container
        // is empty and the button shows gallery_presed.
        MainActivity_Edit editor = EditorFlow.openEditor(R.id.gv_potrait, 1, MainActivity_Edit.class, EditorFlow.photo(80, 60));
        View gallery = editor.findViewById(R.id.ibGallery);
        gallery.performClick();
        assertNull(editor.ivChildPicture);
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.rlIconsContainer)).getChildCount());
        assertEquals(R.drawable.gallery_presed, shadowOf(((ImageView) gallery).getDrawable()).getCreatedFromResId());

        // With no photo present, the same button opens a chooser wrapping a GET_CONTENT intent.
        gallery.performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getAction());
        // The same picker intent serves two answers: first a canceled one, which only shows a
        // toast, then an OK one carrying a 90 by 50 photo.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());

        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(EditorFlow.photo(90, 50))));
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The cropper, set up from the editor's intent, finishes by itself with RESULT_OK, and its
        // result intent goes back to the editor.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        Bitmap cropped = bitmapOf(editor.ivChildPicture);
        // A square crop of a 90 by 50 photo is bounded by the shorter side, giving 50 by 50.
        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(R.drawable.bm_delete_frame, shadowOf(((ImageView) gallery).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opacityBarSetsThePhotosAlpha() throws Exception {
        Profile_Activity editor = EditorFlow.openEditor(R.id.gv_profile, 1, Profile_Activity.class, EditorFlow.photo(80, 60));
        editor.findViewById(R.id.ibbrighhtness).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_frame_opacity_seekbar).getVisibility());
        ((SeekBar) editor.findViewById(R.id.sbFrameOpacity)).setProgress(40);
        // Progress 40 gives alpha 0.4, that is, progress divided by 100.
        assertEquals(0.4f, editor.ivChildPicture.getAlpha(), 0.001f);
    }

    @Test
    public void effectButtonsPreviewAndApplyTheirEffect() throws Exception {
        MainActivity_Edit editor = EditorFlow.openEditor(R.id.gv_potrait, 0, MainActivity_Edit.class, EditorFlow.photo(80, 60));
        editor.findViewById(R.id.ibEffects).performClick();
        View strip = editor.findViewById(R.id.effects_scroll);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Button n + 1 previews effect n: buttons 2 and 7 show different ones.
        assertFalse(Arrays.equals(matrixOf((ImageView) editor.findViewById(R.id.effect2)),
                matrixOf((ImageView) editor.findViewById(R.id.effect7))));

        // Tags are effect numbers. Tag "3" puts effect 3 on the photo, the same matrix the effect4
        // button previews, and tag "0" takes the filter off.
        strip.findViewWithTag("3").performClick();
        assertNotNull(editor.ivChildPicture.getColorFilter());
        assertTrue(Arrays.equals(matrixOf((ImageView) editor.findViewById(R.id.effect4)), matrixOf(editor.ivChildPicture)));
        strip.findViewWithTag("0").performClick();
        assertNull(editor.ivChildPicture.getColorFilter());

        editor.findViewById(R.id.iv_effect_cross).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    /**
     * Reads the matrix back from the view's filter; a missing filter, or one of another kind,
     * throws and fails the test.
     */
    private static float[] matrixOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void flipMirrorsThePhoto() throws Exception {
        MainActivity_Edit_land editor = EditorFlow.openEditor(R.id.gv_landscape, 1, MainActivity_Edit_land.class, EditorFlow.photo(80, 60));
        // Flipping left to right maps x to 79 - x on the 80 px wide photo, so the blue right half
        // reaches pixel 0 and the red left half reaches pixel 79.
        assertEquals(Color.RED, bitmapOf(editor.ivChildPicture).getPixel(0, 0));
        editor.findViewById(R.id.ibflipss).performClick();
        Bitmap flipped = bitmapOf(editor.ivChildPicture);
        assertEquals(Color.BLUE, flipped.getPixel(0, 0));
        assertEquals(Color.RED, flipped.getPixel(79, 0));
    }

    @Test
    public void stickersFromThePanelAndTheStripGoOverThePicture() throws Exception {
        MainActivity_Edit_land editor = EditorFlow.openEditor(R.id.gv_landscape, 0, MainActivity_Edit_land.class, EditorFlow.photo(80, 60));
        ViewGroup content = editor.findViewById(R.id.rl_content);
        View panel = editor.findViewById(R.id.stick);
        editor.findViewById(R.id.ibStickers).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The birds category swaps in grid liststick2 for liststick1.
        editor.findViewById(R.id.birds).performClick();
        GridView birds = editor.findViewById(R.id.liststick2);
        assertEquals(View.VISIBLE, birds.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.liststick1).getVisibility());

        // Item 1 adds a sticker of birds/bird2.png as content's last child and closes the panel;
        // child 1 of a sticker is its main view.
        birds.performItemClick(birds.getChildAt(1), 1, 1);
        assertEquals(View.GONE, panel.getVisibility());
        StickerImageView bird = (StickerImageView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(bitmapOf(bird.getChildAt(1)).sameAs(EditorFlow.asset("birds/bird2.png")));

        HorizontalListView strip = editor.findViewById(R.id.hlv_sticker);
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        StickerImageView second = (StickerImageView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(second != bird);

        // After idle, a tap on content's bottom-right pixel hides the delete controls of both
        // stickers, which are child 2 of each.
        EditorFlow.idle();
        touch(content, MotionEvent.ACTION_DOWN, content.getWidth() - 1, content.getHeight() - 1);
        assertEquals(View.INVISIBLE, bird.getChildAt(2).getVisibility());
        assertEquals(View.INVISIBLE, second.getChildAt(2).getVisibility());

        // Once shown again and clicked, the delete control removes only its own sticker.
        second.setControlItemsHidden(false);
        second.getChildAt(2).performClick();
        assertEquals(-1, content.indexOfChild(second));
        assertTrue(content.indexOfChild(bird) >= 0);
    }

    /** The three editors, each with a picked photo under a frame of its own kind. */
    private static Activity[] editors() throws Exception {
        // Each call runs the whole launcher flow again with a fresh photo, and each editor uses
        // its first frame.
        return new Activity[]{
                EditorFlow.openEditor(R.id.gv_potrait, 0, MainActivity_Edit.class, EditorFlow.photo(80, 60)),
                EditorFlow.openEditor(R.id.gv_landscape, 0, MainActivity_Edit_land.class, EditorFlow.photo(80, 60)),
                EditorFlow.openEditor(R.id.gv_profile, 0, Profile_Activity.class, EditorFlow.photo(80, 60))};
    }

    @Test
    public void theStripAddsTheStickerItShowsAndATapShowsTheTappedStickersControls() throws Exception {
        for (Activity editor : editors()) {
            ViewGroup content = editor.findViewById(R.id.rl_content);
            // The strip was filled with the animals; another category in the panel leaves it so.
            editor.findViewById(R.id.birds).performClick();
            HorizontalListView strip = editor.findViewById(R.id.hlv_sticker);
            // Item 1 of the strip adds animals/animal2.png, and item 0 then adds a second sticker
            // after it.
            strip.performItemClick(strip.getChildAt(1), 1, 1);
            StickerImageView first = (StickerImageView) content.getChildAt(content.getChildCount() - 1);
            assertTrue(bitmapOf(first.getChildAt(1)).sameAs(EditorFlow.asset("animals/animal2.png")));
            strip.performItemClick(strip.getChildAt(0), 0, 0);
            StickerImageView second = (StickerImageView) content.getChildAt(content.getChildCount() - 1);

            EditorFlow.idle();
            touch(content, MotionEvent.ACTION_DOWN, content.getWidth() - 1, content.getHeight() - 1);
            // After the empty-corner tap hides every control, clicking the first sticker must show
            // its controls while the second sticker's stay hidden.
            first.performClick();
            assertEquals(View.VISIBLE, first.getChildAt(2).getVisibility());
            assertEquals(View.INVISIBLE, second.getChildAt(2).getVisibility());
        }
    }

    @Test
    public void typedTextComesBackAsASticker() throws Exception {
        Profile_Activity editor = EditorFlow.openEditor(R.id.gv_profile, 0, Profile_Activity.class, EditorFlow.photo(80, 60));
        editor.findViewById(R.id.ibText).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), request.getComponent().getClassName());

        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        // An empty text is refused: Done leaves the screen open.
        text.findViewById(R.id.btn_done).performClick();
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.et_text)).setText("Hello");
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        // The text screen's own result code and intent go back to the editor, which shows the very
        // bitmap stored in finalBitmapText.
        shadowOf(editor).receiveResult(request, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        ViewGroup content = editor.findViewById(R.id.rl_content);
        StickerImageView sticker = (StickerImageView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(bitmapOf(sticker.getChildAt(1)) == TextActivity.finalBitmapText);
        assertTrue(TextActivity.finalBitmapText.getWidth() > 0);
    }

    @Test
    public void backingOutOfTheTextScreenAddsNoSticker() throws Exception {
        // Cleared first, so a bitmap left by an earlier test cannot be what a canceled answer
        // adds.
        TextActivity.finalBitmapText = null;
        for (Activity editor : editors()) {
            ViewGroup content = editor.findViewById(R.id.rl_content);
            int children = content.getChildCount();
            editor.findViewById(R.id.ibText).performClick();
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertEquals(children, content.getChildCount());
        }
    }

    @Test
    public void aSaveThatCannotWriteStaysInTheEditorAndSaysSo() throws Exception {
        // A file where the folder should be: nothing can be written into it.
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        // createNewFile fails if anything already exists at that path, so the test needs nothing
        // there beforehand. The file is deleted at the end so that later saves can create the
        // folder.
        assertTrue(folder.createNewFile());
        for (Activity editor : editors()) {
            editor.findViewById(R.id.ibNext).performClick();
            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
            // A failed save starts no activity, so the share screen never opens.
            assertNull(shadowOf(editor).getNextStartedActivity());
        }
        assertTrue(folder.delete());
    }

    @Test
    public void saveWritesTheContentAsAJpegAndOpensTheShareScreen() throws Exception {
        // Only the portrait and profile editors are checked here.
        assertSaves(EditorFlow.openEditor(R.id.gv_potrait, 0, MainActivity_Edit.class, EditorFlow.photo(80, 60)));
        assertSaves(EditorFlow.openEditor(R.id.gv_profile, 0, Profile_Activity.class, EditorFlow.photo(80, 60)));
    }

    private static void assertSaves(Activity editor) {
        View content = editor.findViewById(R.id.rl_content);
        editor.findViewById(R.id.ibNext).performClick();
        // Glob._url holds the saved file's path, which must sit directly in the Edit_Folder_name
        // folder.
        File saved = new File(Glob._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the type and size from the header without loading the pixels;
        // the JPEG's size must match rl_content's size in pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(content.getWidth(), options.outWidth);
        assertEquals(content.getHeight(), options.outHeight);
        Intent share = shadowOf(editor).getNextStartedActivity();
        // The share screen must be the next activity started.
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    }
}
