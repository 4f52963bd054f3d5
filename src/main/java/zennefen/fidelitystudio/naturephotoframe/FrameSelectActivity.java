/*
 * Fills three grids from the asset folders potraitframe, landscapeframe and profiteframe, and
 * showFrames pairs each grid with its own adapter and editor class. A tap decodes that frame into
 * the static bmpback, records the grid's editor class in the editor field and opens a chooser for
 * an image. onActivityResult then starts the recorded editor with the chosen image's path. The tap
 * has to come before the chooser's answer, because the answer alone does not say which grid it
 * came from.
 */
package zennefen.fidelitystudio.naturephotoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zennefen.fidelitystudio.naturephotoframe.Adapter.FrameAdapter_landscape;
import zennefen.fidelitystudio.naturephotoframe.Adapter.FrameAdapter_profile;
import zennefen.fidelitystudio.naturephotoframe.Adapter.FrameAdapter_prorait;
import zennefen.fidelitystudio.naturephotoframe.utils.ImageFilePath;

/**
 * Start screen: lists the portrait, landscape and profile frames. A tapped frame is kept in
 * bmpback, the user picks a photo, and the photo's path opens the editor for that kind of frame.
 */
public class FrameSelectActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this screen. Each successful tap replaces it, and it is null when the
     * asset cannot be decoded as an image.
     */
    public static Bitmap bmpback;
    private Class<?> editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_select);
        ArrayList<String> potrait = listframe("potraitframe");
        ArrayList<String> landscape = listframe("landscapeframe");
        ArrayList<String> profile = listframe("profiteframe");
        showFrames(R.id.gv_potrait, new FrameAdapter_prorait(potrait, this), potrait, MainActivity_Edit.class);
        showFrames(R.id.gv_landscape, new FrameAdapter_landscape(landscape, this), landscape, MainActivity_Edit_land.class);
        showFrames(R.id.gv_profile, new FrameAdapter_profile(profile, this), profile, Profile_Activity.class);
    }

    /**
     * The frames list must be the same list the adapter shows, so that a tapped position names the
     * asset path the grid displays.
     */
    private void showFrames(int gridId, BaseAdapter adapter, final ArrayList<String> frames, final Class<?> frameEditor) {
        GridView gridView = (GridView) findViewById(gridId);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stream is closed once it is decoded. On an IOException neither bmpback nor
                // editor changes, and no chooser opens.
                try (InputStream in = getAssets().open(frames.get(position))) {
                    bmpback = BitmapFactory.decodeStream(in);
                    editor = frameEditor;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 144 is the one onActivityResult waits for.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 144);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each file name is prefixed with its folder so that getAssets().open can use it as is: files
     * a.png and b.png in potraitframe give potraitframe/a.png and potraitframe/b.png. A folder
     * that is missing or fails to list gives an empty list, and so an empty grid.
     */
    private ArrayList<String> listframe(String folder) {
        ArrayList<String> frames = new ArrayList<>();
        try {
            String[] files = getAssets().list(folder);
            if (files != null) {
                for (String file : files) {
                    frames.add(folder + "/" + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frames;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 144) {
            if (resultCode == RESULT_OK && data != null) {
                // ImageFilePath.getPath gives null for a Uri that is neither a file Uri nor a
                // gallery row, and that null becomes the path extra. An OK answer without data, or
                // any other result code, starts nothing.
                Intent intent = new Intent(this, editor);
                intent.putExtra("extra_image_path", ImageFilePath.getPath(this, data.getData()));
                startActivity(intent);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
