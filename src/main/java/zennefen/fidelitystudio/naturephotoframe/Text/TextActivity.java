/*
 * Done draws the typed text once, in black, anti-aliased and at 40sp, on a bitmap just large
 * enough to hold it. It stores that bitmap in finalBitmapText and finishes with RESULT_OK and no
 * data, so the caller has to read the static field. Leaving without Done sets no result, which the
 * platform reports as RESULT_CANCELED.
 */
package zennefen.fidelitystudio.naturephotoframe.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zennefen.fidelitystudio.naturephotoframe.R;

/**
 * Takes a text from the user and leaves it drawn into finalBitmapText for the editor, which adds
 * it as a sticker.
 */
public class TextActivity extends AppCompatActivity {

    /**
     * Keeps its bitmap until the next Done; a canceled visit leaves the old bitmap in place.
     */
    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText etText = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
                String text = etText.getText().toString();
                int width = (int) Math.ceil(paint.measureText(text));
                // A bitmap can't be 0 wide, so an empty text stays here.
                if (width == 0) {
                    Toast.makeText(TextActivity.this, "Type a text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                // The height is descent minus a negative ascent: an ascent of -74 and a descent of
                // 20 give 94 px.
                Bitmap bitmap = Bitmap.createBitmap(width, metrics.descent - metrics.ascent, Bitmap.Config.ARGB_8888);
                // Putting the baseline at -ascent, 74 in that example, places the tallest glyphs
                // at the top edge. x starts at 0 because the width came from measureText.
                new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
                finalBitmapText = bitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
