/*
 * Adds one ImageView per file of that folder to the ll_creations layout, in the order listFiles
 * returns, without checking the file type. When the folder is missing or is not a directory,
 * listFiles gives null and the layout stays empty.
 */
package zennefen.fidelitystudio.naturephotoframe;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Shows the pictures saved in the Glob.Edit_Folder_name folder of external storage.
 */
public class My_Creation_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        LinearLayout llCreations = (LinearLayout) findViewById(R.id.ll_creations);
        File[] files = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).listFiles();
        if (files != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 keeps every fourth pixel each way: a 4000 by 3000 picture loads
            // as 1000 by 750, using a sixteenth of the memory.
            options.inSampleSize = 4;
            for (File file : files) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
                llCreations.addView(imageView);
            }
        }
    }
}
