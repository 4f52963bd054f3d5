/*
 * Adapts a list of asset paths to a frame grid whose cells come from frame_layout2. The list gives
 * the count and the items. Each getView call opens, decodes and shows the asset at its position in
 * the frameid ImageView, whether the row is new or recycled.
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

public class FrameAdapter2 extends BaseAdapter {

    Context context;
    ArrayList<String> framePaths;

    public FrameAdapter2(ArrayList<String> framePaths, Context context) {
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
        // Ids are not distinct: every position gives 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // Inflation happens only when the grid has no row to reuse, but the image is reloaded
        // either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.frame_layout2, null);
        }
        holder.frameImage = (ImageView) convertView.findViewById(R.id.frameid);
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(framePaths.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            // The stream is closed once decoding has read it, before the bitmap is handed to the
            // view.
            istr.close();
            holder.frameImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return convertView;
    }

    public class ViewHolder {
        ImageView frameImage;
    }

}
