package zennefen.fidelitystudio.naturephotoframe.Subfile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontally scrolling strip of frames and stickers. The platform's Gallery does the
 * scrolling, takes the editors' adapters and hands a tapped item to its OnItemClickListener.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
