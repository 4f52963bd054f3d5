/*
 * Exercises StickerImageView touch handling inside a plain activity. A tap must both report a
 * touch and click; a drag must move the sticker by the finger's offset without clicking. The
 * resize handle must scale and rotate about the sticker's centre without reporting a touch.
 * Counters live in one-element arrays so the anonymous listeners can change them.
 */
package zennefen.fidelitystudio.naturephotoframe.Subfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoStickerViewTest {

    private final int[] touched = {0};
    private final int[] clicked = {0};
    private StickerImageView sticker;
    private FrameLayout parent;

    @Before
    public void addSticker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        sticker = new StickerImageView(activity, new DemoStickerView.OnTouchSticker() {
            @Override
            public void onTouchedSticker() {
                touched[0]++;
            }
        });
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0]++;
            }
        });
        parent.addView(sticker);
        // Running the main looper lets layout happen, so the sticker has a real width before the
        // tests read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(View view, int action, float x, float y) {
        // A single-pointer event at the given view coordinates, recycled after dispatch since
        // obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTapClicksAndADragMovesWithoutClicking() {
        send(sticker, MotionEvent.ACTION_DOWN, 70, 70);
        send(sticker, MotionEvent.ACTION_UP, 70, 70);
        assertEquals(1, touched[0]);
        assertEquals(1, clicked[0]);

        send(sticker, MotionEvent.ACTION_DOWN, 70, 70);
        // Drag from (70,70) to (120,95): the expected translation is the offset, 120-70 = 50 and
        // 95-70 = 25, and the touch count rises on each press while the click count stays at 1.
        send(sticker, MotionEvent.ACTION_MOVE, 110, 70);
        send(sticker, MotionEvent.ACTION_MOVE, 120, 95);
        send(sticker, MotionEvent.ACTION_UP, 120, 95);
        assertEquals(2, touched[0]);
        assertEquals(1, clicked[0]);
        assertEquals(50f, sticker.getTranslationX(), 0.01f);
        assertEquals(25f, sticker.getTranslationY(), 0.01f);
    }

    @Test
    public void theResizeControlScalesAndTurnsAroundTheCentre() {
        // Child 3 is the resize handle.
        View resize = sticker.getChildAt(3);
        int size = sticker.getWidth();
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        // The sticker starts square at the parent's origin, so its centre on screen is that origin
        // plus half its size.
        float centerX = origin[0] + size / 2f;
        float centerY = origin[1] + size / 2f;

        // The finger starts 50 px right of the centre and moves to 100 px below it: the distance
        // doubles, so the size doubles, and the angle goes from 0 to 90 degrees.
        send(resize, MotionEvent.ACTION_DOWN, centerX + 50, centerY);
        send(resize, MotionEvent.ACTION_MOVE, centerX, centerY + 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2 * size, sticker.getWidth());
        assertEquals(2 * size, sticker.getHeight());
        assertEquals(90f, sticker.getRotation(), 0.01f);
        // The centre stays where it was.
        assertEquals(centerX, origin[0] + sticker.getX() + sticker.getWidth() / 2f, 0.5f);
        // Touches on the handle must not reach the sticker's onTouchedSticker callback.
        assertEquals(0, touched[0]);
    }
}
