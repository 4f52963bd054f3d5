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
 * Frame grid adapter using frame_layout2 rows. Items are asset paths, and getItem returns the path
 * string.
 */
public class FrameAdapter2 extends BaseAdapter {

    Context context;
    ArrayList<String> back1;

    public FrameAdapter2(ArrayList<String> back1, Context context) {
        this.back1 = back1;
        this.context = context;
    }

    @Override
    public int getCount() {
        return back1.size();
    }

    @Override
    public Object getItem(int position) {
        return back1.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, so only the position identifies an item.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // A new view is inflated only when none is recycled. The holder is rebuilt each time
        // rather than stored on the view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.frame_layout2, null);
        }
        holder.suitlistitem = (ImageView) convertView.findViewById(R.id.frameid);
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // Decodes the full asset on every bind. A failed open is logged, and the row keeps its
            // old image.
            istr = assetManager.open(back1.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            holder.suitlistitem.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return convertView;
    }

    public class ViewHolder {
        ImageView suitlistitem;
    }

}
