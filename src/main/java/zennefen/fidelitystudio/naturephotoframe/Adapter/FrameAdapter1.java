/*
 * Feeds a frame grid from a list of asset paths. getCount and getItem read that list directly, and
 * getView takes the offered row or inflates frame_layout1 when none is given, then decodes the
 * asset at the requested position into the row's frameid image.
 */
package zennefen.fidelitystudio.naturephotoframe.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zennefen.fidelitystudio.naturephotoframe.R;

/**
 * Same as FrameAdapter, but rows are inflated from frame_layout1. framePaths holds asset paths,
 * decoded in full on each getView.
 */
public class FrameAdapter1 extends BaseAdapter {

    Context context;
    ArrayList<String> framePaths;

    public FrameAdapter1(ArrayList<String> framePaths, Context context) {
        this.framePaths = framePaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return framePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return framePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is 0 for all rows, so only the position identifies an item.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            // With a null parent the row's root layout_ attributes are not applied here, and the
            // grid attaches the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.frame_layout1, null);
        }
        holder.frameImage = (ImageView) convertView.findViewById(R.id.frameid);
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(framePaths.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            holder.frameImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            // An IOException only prints its trace, while decodeStream returning null would
            // instead clear the image.
            e.printStackTrace();
        }


        return convertView;
    }

    public class ViewHolder {
        ImageView frameImage;
    }

}
