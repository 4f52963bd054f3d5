/*
 * Provides profile frame cells from asset paths. The list passed in gives the count. getView
 * reuses an offered row or inflates a grid_layout row, then opens the path at that position,
 * decodes it and shows it in the frameid ImageView.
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
 * Profile frame grid inflating grid_layout rows. Each framePaths entry is an asset path, and
 * getItem returns it.
 */
public class FrameAdapter_profile extends BaseAdapter {

    Context context;
    ArrayList<String> framePaths;

    public FrameAdapter_profile(ArrayList<String> framePaths, Context context) {
        this.framePaths = framePaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return framePaths.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie in 0..getCount()-1, because outside that range ArrayList.get throws
        // IndexOutOfBoundsException.
        return framePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is local only: nothing is cached between calls, so findViewById runs for each
        // cell.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_layout, null);
        }
        holder.frameImage = (ImageView) convertView.findViewById(R.id.frameid);
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // The path goes to AssetManager.open as given, so it must be relative to the assets
            // root.
            istr = assetManager.open(framePaths.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            holder.frameImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            // A failure prints a trace and leaves the cell as it was.
            e.printStackTrace();
        }


        return convertView;
    }

    public class ViewHolder {
        ImageView frameImage;
    }

}
