/*
 * Supplies the cells of a frame grid. The asset-path list from the constructor sets the count and
 * the item at each position. getView reuses an offered row or inflates frame_layout, then opens
 * the asset at that position, decodes it and puts it in the frameid ImageView.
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
 * Grid of frame thumbnails inflated from frame_layout. Each entry of framePaths is an asset path
 * decoded on every getView.
 */
public class FrameAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> framePaths;

    public FrameAdapter(ArrayList<String> framePaths, Context context) {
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
        // Every position reports id 0, so ids cannot tell cells apart, and callers go by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built anew on each call and never stored on the row, so it only names the
        // ImageView for this call.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.frame_layout, null);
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
            // If the asset cannot be opened, the trace is printed and a recycled cell keeps the
            // image it showed before.
            e.printStackTrace();
        }


        return convertView;
    }

    public class ViewHolder {
        ImageView frameImage;
    }

}
