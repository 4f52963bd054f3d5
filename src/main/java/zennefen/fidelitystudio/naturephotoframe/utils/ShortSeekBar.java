package zennefen.fidelitystudio.naturephotoframe.utils;

import android.widget.SeekBar;

/**
 * A seek bar listener that leaves only onProgressChanged to its users.
 */
public abstract class ShortSeekBar implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
