/*
 * Unit tests of MultiTouchListener driven by synthetic MotionEvents passed straight to onTouch,
 * with no view dispatch in between. They check one-finger drags, two-finger scale and rotation,
 * and that the finger left after a pinch resumes dragging without a jump. Results are read back
 * from the view's translation, scale and rotation.
 */
package zennefen.fidelitystudio.naturephotoframe.collageviews;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchListenerTest {

    private final View view = new View(RuntimeEnvironment.getApplication());
    private final MultiTouchListener listener = new MultiTouchListener();

    /**
     * Builds one event from x,y pairs, giving the pointers ids 0, 1 and so on in order.
     */
    private void send(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Precision 1 and zero flags, device, edge and source keep the event plain, so only the
        // coordinates and action matter.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        listener.onTouch(view, event);
        event.recycle();
    }

    @Test
    public void aDragMovesByItsDistanceAndTheSelectionListenerHearsIt() {
        final int[] downs = {0};
        final int[] events = {0};
        listener.setSelectionListener(new SelectionListener() {
            @Override
            public void onDown(View v) {
                downs[0]++;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                events[0]++;
                return false;
            }
        });
        send(MotionEvent.ACTION_DOWN, 10, 10);
        // Moves of (15,-5) then (15,25) add up to a translation of (30,20), the full distance from
        // the press.
        send(MotionEvent.ACTION_MOVE, 25, 5);
        send(MotionEvent.ACTION_MOVE, 40, 30);
        send(MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30f, view.getTranslationX(), 0.01f);
        assertEquals(20f, view.getTranslationY(), 0.01f);
        assertEquals(1, downs[0]);
        // One press gives one onDown, and all four events, the lift included, reach the selection
        // listener's onTouch.
        assertEquals(4, events[0]);
    }

    @Test
    public void twoFingersSpreadingScaleUpAndTurningRotate() {
        send(MotionEvent.ACTION_DOWN, 0, 0);
        // ACTION_POINTER_DOWN with index 1 shifted in marks the second finger, at (10,0), as the
        // one going down.
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 10, 0);
        // The fingers go from 10 apart to 30 apart along the same line: scale 30/10 = 3, and no
        // rotation.
        send(MotionEvent.ACTION_MOVE, 0, 0, 30, 0);
        assertEquals(3f, view.getScaleX(), 0.01f);
        assertEquals(3f, view.getScaleY(), 0.01f);
        assertEquals(0f, view.getRotation(), 0.01f);

        // The events come in the view's own coordinates, now scaled by 3: a vertical pair 10
        // apart is 30 apart on the screen, a quarter turn from where the fingers started.
        send(MotionEvent.ACTION_MOVE, 0, 0, 0, 10);
        assertEquals(3f, view.getScaleX(), 0.01f);
        assertEquals(90f, view.getRotation(), 0.01f);
        // The first finger stays at the origin, so scaling and turning add no translation.
        assertEquals(0f, view.getTranslationX(), 0.01f);
    }

    @Test
    public void theFingerLeftAfterAPinchDragsOnWithoutAJump() {
        send(MotionEvent.ACTION_DOWN, 0, 0);
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 10, 0);
        // Lifting the second finger ends the pinch; the next move comes from a single finger at a
        // new place.
        send(MotionEvent.ACTION_POINTER_UP, 0, 0, 10, 0);
        send(MotionEvent.ACTION_MOVE, 50, 50);
        // The jump to (50,50) is taken as a fresh start point, so nothing moves yet.
        assertEquals(0f, view.getTranslationX(), 0.01f);
        send(MotionEvent.ACTION_MOVE, 55, 45);
        // From (50,50) to (55,45) the view moves by exactly (5,-5).
        assertEquals(5f, view.getTranslationX(), 0.01f);
        assertEquals(-5f, view.getTranslationY(), 0.01f);
    }
}
