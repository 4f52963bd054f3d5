/*
 * Fits one user photo into the transparent window of a frame image, lets the user move, fade,
 * mirror and filter that photo, adds asset stickers and rendered text on top, then saves the
 * composite as a JPEG and opens ShareActivity. At start the photo named in the intent is placed in
 * a fallback 150-pixel box. After 500 ms, ImageLocationTask screenshots the frame view, scans it
 * for fully transparent pixels to set transparentRect, and re-adds the photo as a square covering
 * that window; each later frame pick repeats this. The photo is a pair of views sharing one
 * LayoutParams: the image in rlIconsContainer and an overlay in rlIconsContainerOverlay, whose
 * ViewState points back to the image, so selection borders and deletion go through the overlay.
 * Stickers and text go into rl_content under random ids kept in stickerviewId, which removeBorder
 * uses to hide their controls before the screen is captured.
 */
package zennefen.fidelitystudio.naturephotoframe;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AppManage;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import zennefen.fidelitystudio.naturephotoframe.Adapter.FrameAdapter1;
import zennefen.fidelitystudio.naturephotoframe.Adapter.StickerAdapter;
import zennefen.fidelitystudio.naturephotoframe.Adapter.StickersssAdapter;
import zennefen.fidelitystudio.naturephotoframe.Subfile.DemoStickerView;
import zennefen.fidelitystudio.naturephotoframe.Subfile.Effects;
import zennefen.fidelitystudio.naturephotoframe.Subfile.HorizontalListView;
import zennefen.fidelitystudio.naturephotoframe.Subfile.StickerImageView;
import zennefen.fidelitystudio.naturephotoframe.Text.TextActivity;
import zennefen.fidelitystudio.naturephotoframe.collageviews.MultiTouchListener;
import zennefen.fidelitystudio.naturephotoframe.collageviews.SelectionListener;
import zennefen.fidelitystudio.naturephotoframe.utils.DialogUtils;
import zennefen.fidelitystudio.naturephotoframe.utils.ImageFilePath;
import zennefen.fidelitystudio.naturephotoframe.utils.ShortSeekBar;
import zennefen.fidelitystudio.naturephotoframe.utils.TransparentRect;
import zennefen.fidelitystudio.naturephotoframe.utils.ViewState;
import zennefen.fidelitystudio.naturephotoframe.utils.ViewUtil;

public class MainActivity_Edit_land extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Maps the slider to the photo's alpha by scaling progress by 0.01, so progress 40 gives alpha
     * 0.4. Moves are ignored while no photo is placed. For the same reason, the reset to 100 in
     * deleteImageView, which runs after ivChildPicture is cleared, changes no view.
     */
    ShortSeekBar shortSeekBar = new ShortSeekBar()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {

            if (ivChildPicture != null)
            {
                ivChildPicture.setAlpha(progress * 0.01f);
                changes = true;
            }

        }
    };
    /**
     * The overlay view of the placed photo, set by addIcon and selectView. Deselection changes
     * only its border, so it stays non-null until deleteImageView clears it. The gallery button
     * and ImageLocationTask test it to tell whether a photo is present.
     */
    View selectedView = null;
    /**
     * Bounds of the frame's transparent window, written by ImageLocationTask's background step. It
     * is null until the first scan finishes, and until then addIcon falls back to a 150 by 150
     * pixel box.
     */
    public TransparentRect transparentRect;
    /**
     * Set to true whenever a photo is added or its opacity slider moves.
     */
    public boolean changes;
    private boolean portrait;
    ImageView animals, birds, flowers;
    /**
     * Image view of the placed photo. While it is non-null, addIcon builds no new views and only
     * swaps the bitmap of the container's first child.
     */
    ImageView ivChildPicture;
    String imagePath;
    ImageButton ibGallery;
    GridView liststick1, liststick2, liststick3;
    LinearLayout stick;
    RelativeLayout rlIconsContainer;
    private RelativeLayout rlIconsContainerOverlay;
    private HorizontalListView hlv_backg, hlv_sticker;
    private RelativeLayout rl_content;
    private int view_id;
    /**
     * Most recent sticker or text view created; each new one replaces this reference while the
     * earlier views stay in rl_content.
     */
    private StickerImageView sticker;
    private ImageView ivMainPic;
    /**
     * Each run of the frame scan creates a fresh task and stores it here, since an AsyncTask
     * instance can be executed only once.
     */
    private ImageLocationTask imageLocationTask;
    private LinearLayout llFrameOpacitySeekbar, effects_scroll;
    private Bitmap stickerBitmap, imgbgbitmap;
    /**
     * The gallery button toggles between picking and deleting. With no overlay recorded it opens
     * the picker; otherwise it removes the placed photo. This matches the icon swap between
     * gallery_presed and bm_delete_frame done elsewhere.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.ibGallery)
            {
                if (selectedView == null)
                {
                    galleryClick();
                }
                else
                {
                    deleteImageView();
                }
            }
        }
    };
    private ImageButton ibEffects;
    private ImageView ibFrames, ibStickers, ibText;
    public int galleryImageType;
    /**
     * Ids of every sticker and text view added to rl_content, in creation order; removeBorder
     * looks each one up again.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<Integer>();
    /**
     * Asset paths of the form folder/file. stickerList is replaced by each listTexture call, and
     * frame1 is filled once by listframe.
     */
    private ArrayList<String> stickerList, frame1;


    /**
     * Draws the view at its laid-out size into a new ARGB_8888 bitmap, so parts the view leaves
     * transparent stay transparent in the copy. A width or height of 0 makes Bitmap.createBitmap
     * throw.
     */
    public Bitmap screenShot(View view)
    {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    // Finds the bounds of the transparent area of the frame bitmap
    public void calculateTransparentRectSize(Bitmap bitmap)
    {
        int x, y, width, height;
        // Every pixel is visited column by column, and only those exactly equal to
        // Color.TRANSPARENT count. left and top keep the smallest transparent column and row.
        // right and bottom keep the distance from the far edge to the largest ones, so each of the
        // four starts at the matching bitmap size.
        int top = bitmap.getHeight(), bottom = top, left = bitmap.getWidth(), right = left;
        for (x = 0; x < bitmap.getWidth(); x++)
        {
            for (y = 0; y < bitmap.getHeight(); y++)
            {
                if (bitmap.getPixel(x, y) == Color.TRANSPARENT)
                {
                    if (x < left)
                    {
                        left = x;
                    }
                    if (bitmap.getWidth() - x < right)
                    {
                        right = bitmap.getWidth() - x;
                    }
                    if (y < top)
                    {
                        top = y;
                    }
                    if (bitmap.getHeight() - y < bottom)
                    {
                        bottom = bitmap.getHeight() - y;
                    }
                }
            }
        }
        // width is the last transparent column minus left: transparent columns 2 to 6 in a 10-wide
        // bitmap give left 2, right 10-6=4 and width 10-2-4=4. If no pixel is transparent, left
        // and right both stay at the bitmap width, so width comes out as minus that width, and
        // height likewise.
        width = bitmap.getWidth() - left - right;
        height = bitmap.getHeight() - top - bottom;
        Log.e("let,top,width,height", left + "," + top + "," + width + "," + height);
        // Stored in a field that addIcon reads later on the UI thread, after the task's
        // onPostExecute.
        transparentRect = new TransparentRect(left, top, width, height);
    }

    /**
     * Places the photo, or, if one is already placed, only swaps its bitmap and returns, leaving
     * its position, size and ViewState as they were. Callers that need a fresh layout, such as
     * ImageLocationTask, call deleteImageView first so this method builds new views.
     */
    public void addIcon(final Bitmap iconBitmap)
    {
        rlIconsContainer.getChildCount();

        if (ivChildPicture != null)
        {
            ((ImageView) rlIconsContainer.getChildAt(0)).setImageBitmap(iconBitmap);
            return;
        }

        /*
          Main View
         */
        final ImageView imageView = new ImageView(this);
        // CENTER_CROP fills the square box and crops whatever overflows the photo's longer side.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        /*
          Overlay View
         */
        final ImageView overlayView = new ImageView(this);

        imageView.setImageBitmap(iconBitmap);

        //The overlay's state keeps a reference to the main view underneath it
        imageView.setTag(new ViewState(iconBitmap, true, false, null));

        // Both states carry the same bitmap. The refit in ImageLocationTask and the flip button
        // read it back from the overlay's state, not from the image view.
        overlayView.setTag(new ViewState(iconBitmap, true, false, imageView));

        // Selecting before the views are added shows the red border and the opacity bar at once.
        // This requires llFrameOpacitySeekbar to be bound already.
        selectView(overlayView);

        // One listener instance handles the image view's own touches and also the touches the
        // overlay forwards to it, so both paths move the same view state.
        final MultiTouchListener multiTouchListener = new MultiTouchListener();

        //add onTouch Listener to view
        imageView.setOnTouchListener(multiTouchListener);

        //touches on the overlay select it and are forwarded to the main view
        overlayView.setOnTouchListener(
                new MultiTouchListener().setSelectionListener(new SelectionListener()
                {
                    @Override
                    public void onDown(View view)
                    {
                        selectView(view);
                    }

                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        multiTouchListener.onTouch(imageView, event);
                        return false;
                    }
                }));


        selectedView = overlayView;

        // Margin is 20 dp and padding 2 dp, converted to pixels; at density 2 these are 40 and 4
        // px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        // Without a scanned window the photo gets a fixed 150 by 150 pixel box. The half-margin
        // shift below still applies, so at density 2 it sits at -20, -20.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(150, 150);
        int left = 0, top = 0;

        if (transparentRect != null)
        {
            // The box is a square whose side is the window's longer side plus the margin. It
            // therefore covers the whole window with margin/2 spare at each end of the longer
            // dimension.
            int maxLength;
            if (transparentRect.getWidth() > transparentRect.getHeight())
            {
                maxLength = transparentRect.getWidth();
            }
            else
            {
                maxLength = transparentRect.getHeight();
            }

            int side = maxLength + margin;
            layoutParams = new RelativeLayout.LayoutParams(side, side);
            left = transparentRect.getLeft();
            top = transparentRect.getTop();
            // The shorter side is centred by shifting its start back by half the difference.
            // Example: rect 200,100 599x399 at density 2 gives margin 40 px and side 639. top
            // moves up by (599-399)/2 = 100 to 0, then leftMargin is 180 and topMargin is -20.
            if (maxLength == transparentRect.getWidth())
            {
                top -= (maxLength - transparentRect.getHeight()) / 2;
            }
            else
            {
                left -= (maxLength - transparentRect.getWidth()) / 2;
            }
        }

        // Moving back by half the margin centres the enlarged square over the window along both
        // axes.
        layoutParams.leftMargin = left - margin / 2;
        layoutParams.topMargin = top - margin / 2;

        //add some padding to view so when it is selected, border will be shown
        imageView.setPadding(padding, padding, padding, padding);

        // Both views get the same LayoutParams object, so the overlay sits exactly over the image,
        // each in its own container.
        rlIconsContainer.addView(imageView, layoutParams);
        rlIconsContainerOverlay.addView(overlayView, layoutParams);

        // A new photo takes the slider's current value as alpha, e.g. 100 gives 1.0, so a refit
        // keeps whatever opacity the slider shows.
        imageView.setAlpha(getFrameOpacity() * 0.01f);
        ivChildPicture = imageView;
        changes = true;

    }

    /**
     * Reads the slider from the layout on each call rather than holding it in a field.
     */
    private int getFrameOpacity()
    {
        return ((SeekBar) findViewById(R.id.sbFrameOpacity)).getProgress();
    }

    //selectedView is the overlay view
    public void selectView(View selectedView)
    {
        // Clears the previous selection first, then gives the given overlay the red border, flags
        // its ViewState as selected, records it and shows the opacity bar. The view must carry a
        // ViewState tag.
        deselectCurrentView();
        selectedView.setBackgroundResource(R.drawable.bg_rec_red);
        ((ViewState) selectedView.getTag()).selectionState = true;
        this.selectedView = selectedView;
        setllFrameOpacitySeekbarVisibility(true);
    }

    /**
     * Deselects whatever selectedView currently holds; does nothing when it is null.
     */
    public void deselectCurrentView()
    {
        deselectView(selectedView);
    }

    /**
     * Only the border, the state flag and the opacity bar change. The selectedView field still
     * points at the view, so the gallery button keeps treating the photo as present. A null view
     * does nothing.
     */
    public void deselectView(View selectedView)
    {
        if (selectedView != null)
        {
            selectedView.setBackgroundResource(R.drawable.bg_rec_transparent);
            ((ViewState) selectedView.getTag()).selectionState = false;
            setllFrameOpacitySeekbarVisibility(false);
        }
    }

    /**
     * Removes the image view through the overlay's ViewState, then the overlay itself, and clears
     * both references. It then restores the gallery icon and resets the slider to 100. The reset
     * comes after ivChildPicture is cleared, so the slider listener changes no view. With nothing
     * recorded only a snackbar is shown.
     */
    public void deleteImageView()
    {
        if (selectedView != null)
        {
            rlIconsContainer.removeView(((ViewState) selectedView.getTag()).underView);
            rlIconsContainerOverlay.removeView(selectedView);

            selectedView = null;

            ibGallery.setImageResource(R.drawable.gallery_presed);
            ivChildPicture = null;
            setllFrameOpacitySeekbarVisibility(false);
            ((SeekBar) findViewById(R.id.sbFrameOpacity)).setProgress(100);
        }
        else
        {
            ViewUtil.showSnackbar(this, "No view is added!");
        }
    }

    public void setllFrameOpacitySeekbarVisibility(boolean visibility)
    {
        llFrameOpacitySeekbar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds the bitmap TextActivity left in its static field as a new sticker in rl_content, with a
     * positive random id recorded in stickerviewId so removeBorder can find it.
     */
    private void addtext()
    {
        sticker = new StickerImageView(this, onTouchSticker);
        Bitmap stickerId= TextActivity.finalBitmapText;
        sticker.setImageBitmap(stickerId);
        Random random = new Random();
        view_id = random.nextInt();
        // make the view id positive
        if (view_id < 0)
        {
            // Subtracting twice the value negates it: -7 - (-14) = 7.
            view_id = view_id - view_id * 2;
        }

        sticker.setId(view_id);
        stickerviewId.add(view_id);
        // Clicking a sticker shows its controls. Touching rl_content, or any sticker through
        // onTouchSticker, hides the controls on every recorded sticker.
        sticker.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        rl_content.addView(sticker);
    }

    /**
     * normal Gallery click
     */
    private void galleryClick()
    {
        // Request code 144 routes the chosen image back to onActivityResult, which hands it to the
        // cropper.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 144);
    }


    /**
     * hides the sticker controls when a sticker is touched
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker()
    {

        @Override
        public void onTouchedSticker()
        {
            removeBorder();
        }
    };


    /**
     * handles text, gallery and crop results
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Three request codes are handled independently: 133 from the text screen, 144 from the
        // picker, and the cropper's own code. Picking leads to cropping, and cropping leads to
        // placing the photo.
        super.onActivityResult(requestCode, resultCode, data);

        // Runs when the text screen returns RESULT_OK, and takes the bitmap TextActivity leaves in
        // its static finalBitmapText.
        if (requestCode == 133 && resultCode == RESULT_OK)
        {
            addtext();
        }
        if (requestCode == 144)
        {
            if (resultCode == RESULT_OK)
            {
                // A RESULT_OK reply with no Intent does nothing.
                if (null != data)
                {
                    try
                    {
                        // If MediaStore.getBitmap throws IOException, the crop never starts and a
                        // toast is shown. Otherwise the crop screen opens with a fixed 1:1 aspect,
                        // which matches the square box addIcon uses.
                        MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        CropImage.activity(data.getData()).setAspectRatio(1, 1).start(this);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be read", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else if (resultCode == RESULT_CANCELED) //User has pressed Cancel button
            {
                Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            // The cropped image's Uri is turned into a file path by ImageFilePath and decoded in
            // full with BitmapFactory.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK)
            {
                Bitmap cropImage = BitmapFactory.decodeFile(ImageFilePath.getPath(this, result.getUri()));

                actionOnCropComplete(cropImage);

            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Toast.makeText(getApplicationContext(), "Crop failed: " + result.getError(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * With a photo already placed, this only swaps its bitmap in place; otherwise it builds and
     * selects a new photo. In both cases the gallery button then shows the delete icon.
     */
    public void actionOnCropComplete(Bitmap cropImage)
    {
        addIcon(cropImage);
        ibGallery.setImageResource(R.drawable.bm_delete_frame);
    }


    /**
     * The window must be made title-less and full-screen before setContentView, because
     * requestWindowFeature has to be called before content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_edit_land);

        // Loads an interstitial through AppManage ahead of the show_INTERSTIAL call made when next
        // is tapped.
        AppManage.getInstance(MainActivity_Edit_land.this).loadintertialads(this, AppManage.ADMOB_I1,"");
        bindingview();


    }

    /**
     * Binds every view and listener and places the starting photo. The order matters: the opacity
     * bar is bound before the first addIcon, and the stickerList captured for the strip is the
     * animals list loaded just before it.
     */
    private void bindingview()
    {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        // Path of the starting photo, which is decoded and placed further down with addIcon.
        imagePath  = getIntent().getStringExtra("extra_image_path");
        ibGallery = (ImageButton) findViewById(R.id.ibGallery);

        liststick1 = (GridView) findViewById(R.id.liststick1);
        liststick2 = (GridView) findViewById(R.id.liststick2);
        liststick3 = (GridView) findViewById(R.id.liststick3);


        animals = (ImageView) findViewById(R.id.animals);
        birds = (ImageView) findViewById(R.id.birds);
        flowers = (ImageView) findViewById(R.id.flowers);

        stick = (LinearLayout) findViewById(R.id.stick);


        rlIconsContainer = (RelativeLayout) findViewById(R.id.rlIconsContainer);
        rlIconsContainerOverlay = (RelativeLayout) findViewById(R.id.rlIconsContainerOverLay);
        // Touching the photo container drops the selection border; returning false leaves the
        // touch unconsumed so other handlers still see it.
        rlIconsContainer.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                deselectCurrentView();
                return false;
            }
        });
        // Touching anywhere on the content area hides the controls of every sticker and lets the
        // touch continue.
        rl_content.setOnTouchListener(new View.OnTouchListener()
        {


            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                removeBorder();
                return false;
            }
        });

        /**
         * Adding frames
         */
        ivMainPic = (ImageView) findViewById(R.id.ivMainPic);
        // The first frame shown is the bitmap FrameSelectActivity keeps in its static field.
        ivMainPic.setImageBitmap(FrameSelectActivity.bmpback);

        findViewById(R.id.ibGallery).setOnClickListener(photoClickListener);

        ((SeekBar) findViewById(R.id.sbFrameOpacity)).setOnSeekBarChangeListener(shortSeekBar);
        // Posting to ivMainPic with a 500 ms delay runs the first scan after layout has had a
        // chance to size the frame view, which the screenshot needs.
        ivMainPic.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                imageLocationTask = new ImageLocationTask();
                imageLocationTask.execute();
            }
        }, 500);


        // Bound just before the first addIcon, because selecting the new photo shows this bar.
        llFrameOpacitySeekbar = (LinearLayout) findViewById(R.id.ll_frame_opacity_seekbar);
        // The scan has not run yet here, so the starting photo gets the fallback 150-pixel box
        // until ImageLocationTask refits it.
        addIcon(BitmapFactory.decodeFile(imagePath));
        /**
         * for text
         */
        ibText = (ImageView) findViewById(R.id.ibText);
        ibText.setOnClickListener(this);


        /**
         * for sticker
         */

        ibStickers = (ImageView) findViewById(R.id.ibStickers);
        ibStickers.setOnClickListener(this);
        hlv_sticker = (HorizontalListView) findViewById(R.id.hlv_sticker);

        // The animals grid is shown and filled at start, so stickerList holds the animals paths
        // when the strip further down captures it.
        hideStickerGrids();
        liststick1.setVisibility(View.VISIBLE);
        listTexture("animals");
        StickersssAdapter stickAdapter = new StickersssAdapter(stickerList, MainActivity_Edit_land.this);
        liststick1.setAdapter(stickAdapter);

        // Each grid click opens the asset at that position in the current stickerList and adds it
        // as a new sticker with a positive random id. It then closes the sticker panel. An
        // unreadable asset is only logged.
        liststick1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                AssetManager assetManager = getAssets();
                try
                {
                    InputStream inputStream = null;
                    inputStream = assetManager.open(stickerList.get(position));
                    Bitmap btmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    sticker = new StickerImageView(MainActivity_Edit_land.this, onTouchSticker);
                    stickerBitmap = btmap;
                    sticker.setImageBitmap(stickerBitmap);
                    Random r = new Random();
                    view_id = r.nextInt();
                    if (view_id < 0)
                    {
                        view_id = view_id - view_id * 2;
                    }
                    sticker.setId(view_id);
                    stickerviewId.add(view_id);
                    sticker.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                            ((StickerImageView) v).setControlItemsHidden(false);
                        }
                    });
                    rl_content.addView(sticker);

                    stick.setVisibility(View.GONE);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }


        });

        // Switching category reloads stickerList, builds a new adapter and sets a new click
        // listener, replacing the one set at start. The listener reads the field, so it uses the
        // paths of the category loaded last.
        animals.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideStickerGrids();
                liststick1.setVisibility(View.VISIBLE);
                listTexture("animals");
                StickersssAdapter stickAdapter = new StickersssAdapter(stickerList, MainActivity_Edit_land.this);
                liststick1.setAdapter(stickAdapter);

                liststick1.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {

                        AssetManager assetManager = getAssets();
                        try
                        {
                            InputStream inputStream = null;
                            inputStream = assetManager.open(stickerList.get(position));
                            Bitmap btmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            sticker = new StickerImageView(MainActivity_Edit_land.this, onTouchSticker);
                            stickerBitmap = btmap;
                            sticker.setImageBitmap(stickerBitmap);
                            Random r = new Random();
                            view_id = r.nextInt();
                            if (view_id < 0)
                            {
                                view_id = view_id - view_id * 2;
                            }
                            sticker.setId(view_id);
                            stickerviewId.add(view_id);
                            sticker.setOnClickListener(new View.OnClickListener()
                            {

                                @Override
                                public void onClick(View v)
                                {

                                    ((StickerImageView) v).setControlItemsHidden(false);
                                }
                            });
                            rl_content.addView(sticker);

                            stick.setVisibility(View.GONE);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                    }


                });
            }
        });


        // Same pattern as the animals tab, with the birds folder shown in liststick2.
        birds.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideStickerGrids();
                liststick2.setVisibility(View.VISIBLE);
                listTexture("birds");
                StickersssAdapter stickAdapter = new StickersssAdapter(stickerList, MainActivity_Edit_land.this);
                liststick2.setAdapter(stickAdapter);

                liststick2.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {

                        AssetManager assetManager = getAssets();
                        try
                        {
                            InputStream inputStream = null;
                            inputStream = assetManager.open(stickerList.get(position));
                            Bitmap btmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            sticker = new StickerImageView(MainActivity_Edit_land.this, onTouchSticker);
                            stickerBitmap = btmap;
                            sticker.setImageBitmap(stickerBitmap);
                            Random r = new Random();
                            view_id = r.nextInt();
                            if (view_id < 0)
                            {
                                view_id = view_id - view_id * 2;
                            }
                            sticker.setId(view_id);
                            stickerviewId.add(view_id);
                            sticker.setOnClickListener(new View.OnClickListener()
                            {

                                @Override
                                public void onClick(View v)
                                {

                                    ((StickerImageView) v).setControlItemsHidden(false);
                                }
                            });
                            rl_content.addView(sticker);

                            stick.setVisibility(View.GONE);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                    }


                });
            }
        });
        // Same pattern again, with the flowers folder shown in liststick3.
        flowers.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideStickerGrids();
                liststick3.setVisibility(View.VISIBLE);
                listTexture("flowers");
                StickersssAdapter stickAdapter = new StickersssAdapter(stickerList, MainActivity_Edit_land.this);
                liststick3.setAdapter(stickAdapter);

                liststick3.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {

                        AssetManager assetManager = getAssets();
                        try
                        {
                            InputStream inputStream = null;
                            inputStream = assetManager.open(stickerList.get(position));
                            Bitmap btmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            sticker = new StickerImageView(MainActivity_Edit_land.this, onTouchSticker);
                            stickerBitmap = btmap;
                            sticker.setImageBitmap(stickerBitmap);
                            Random r = new Random();
                            view_id = r.nextInt();
                            if (view_id < 0)
                            {
                                view_id = view_id - view_id * 2;
                            }
                            sticker.setId(view_id);
                            stickerviewId.add(view_id);
                            sticker.setOnClickListener(new View.OnClickListener()
                            {

                                @Override
                                public void onClick(View v)
                                {

                                    ((StickerImageView) v).setControlItemsHidden(false);
                                }
                            });
                            rl_content.addView(sticker);

                            stick.setVisibility(View.GONE);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                    }


                });
            }
        });


        // The adapter keeps the list it is given here; listTexture later assigns a new list to the
        // field rather than refilling this one, so the strip's clicks read this list too.
        final ArrayList<String> stripStickers = stickerList;
        StickerAdapter stickerAdapter = new StickerAdapter(this, stickerList);
        hlv_sticker.setAdapter(stickerAdapter);
        // Strip clicks add a sticker the same way the grids do but leave the sticker panel as it
        // is.
        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                AssetManager assetManager = getAssets();
                try
                {
                    InputStream inputStream = null;
                    inputStream = assetManager.open(stripStickers.get(position));
                    Bitmap btmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    sticker = new StickerImageView(MainActivity_Edit_land.this, onTouchSticker);
                    stickerBitmap = btmap;
                    sticker.setImageBitmap(stickerBitmap);
                    Random r = new Random();
                    view_id = r.nextInt();
                    if (view_id < 0)
                    {
                        view_id = view_id - view_id * 2;
                    }
                    sticker.setId(view_id);
                    stickerviewId.add(view_id);
                    sticker.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                            ((StickerImageView) v).setControlItemsHidden(false);
                        }
                    });
                    rl_content.addView(sticker);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }


        });


        ibFrames = (ImageView) findViewById(R.id.ibFrames);
        ibFrames.setOnClickListener(this);

        hlv_backg = (HorizontalListView) findViewById(R.id.hlv_backg);
        // Frame choices come from the landscapeframe asset folder, listed once at start.
        listframe("landscapeframe");
        FrameAdapter1 frameAdapter = new FrameAdapter1(frame1, MainActivity_Edit_land.this);
        hlv_backg.setAdapter(frameAdapter);

        // A frame pick replaces ivMainPic's bitmap, drops the selection border and hides the
        // strip. It then reruns the scan, and the scan's result refits any placed photo to the new
        // window.
        hlv_backg.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {


                AssetManager assetManager = getAssets();
                try
                {
                    InputStream inputStream = assetManager.open(frame1.get(position));
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    ivMainPic.setImageBitmap(bitmap);
                    if (selectedView != null)
                    {
                        deselectCurrentView();
                    }

                    hlv_backg.setVisibility(View.GONE);
                    imageLocationTask = new ImageLocationTask();
                    imageLocationTask.execute();

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
        });


        /**
         * for effects
         */
        effects_scroll = (LinearLayout) findViewById(R.id.effects_scroll);
        ibEffects = (ImageButton) findViewById(R.id.ibEffects);
        ibEffects.setOnClickListener(this);

        // Renders each effect's preview on its button once, at start.
        initEffectsScroll();
        findViewById(R.id.iv_effect_cross).setOnClickListener(this);

        findViewById(R.id.ibNext).setOnClickListener(this);
        findViewById(R.id.ibflipss).setOnClickListener(this);
        findViewById(R.id.ibbrighhtness).setOnClickListener(this);
    }

    /**
     * Fills frame1 with folder/file asset paths in the order AssetManager.list returns them. On
     * IOException the list is left empty, so the frame strip shows nothing.
     */
    private void listframe(String assetFolder)
    {
        frame1 = new ArrayList<String>();
        frame1.clear();
        AssetManager assetManager = getResources().getAssets();
        try
        {
            String[] files = assetManager.list(assetFolder);
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    frame1.add(assetFolder + "/" + files[i]);
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Hides the controls on each recorded sticker. An id no longer found in rl_content gives null,
     * which fails the instanceof test and is skipped.
     */
    private void removeBorder()
    {
        for (int i = 0; i < stickerviewId.size(); i++)
        {
            View view = rl_content.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView)
            {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Gives stickerList a new list of folder/file paths for the folder, or an empty one on
     * IOException. Because the field gets a new object, adapters and captures made earlier keep
     * their own list.
     */
    private void listTexture(String assetFolder)
    {
        stickerList = new ArrayList<String>();
        stickerList.clear();
        AssetManager assetManager = getResources().getAssets();
        try
        {
            String[] files = assetManager.list(assetFolder);
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    stickerList.add(assetFolder + "/" + files[i]);
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each tool button shows or toggles its own panel and hides other panels. Next captures and
     * saves the composite, and flip mirrors the placed photo.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ibText:
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                Intent i = new Intent(this, TextActivity.class);
                // Request code 133 is answered in onActivityResult by addtext once the text screen
                // returns RESULT_OK.
                startActivityForResult(i, 133);
                break;
            case R.id.ibFrames:
                if (hlv_backg.getVisibility() == View.GONE)
                {
                    hlv_backg.setVisibility(View.VISIBLE);
                }
                else
                {
                    hlv_backg.setVisibility(View.GONE);
                }
                stick.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                break;
            case R.id.ibEffects:
                if (effects_scroll.getVisibility() == View.GONE)
                {
                    effects_scroll.setVisibility(View.VISIBLE);
                    // Opening the effects panel drops the selection border, which also hides the
                    // opacity bar.
                    deselectCurrentView();
                }
                else
                {
                    effects_scroll.setVisibility(View.GONE);
                }
                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                break;
            case R.id.iv_effect_cross:
                effects_scroll.setVisibility(View.GONE);
                break;
            case R.id.ibStickers:
                if (stick.getVisibility() == View.GONE)
                {
                    stick.setVisibility(View.VISIBLE);
                }
                else
                {
                    stick.setVisibility(View.GONE);
                }
                hlv_backg.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                break;
            case R.id.ibNext:
                // Sticker controls and the selection border are cleared before the capture so they
                // are not drawn into the saved image.
                removeBorder();
                deselectCurrentView();
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
               // Glob.bmpFinalSave holds the captured composite so it can be read after this
               // screen hands over to ShareActivity.
               Glob.bmpFinalSave = getbitmap(rl_content);
                // A failed save is logged and told to the user; the ad and ShareActivity don't follow.
                if (!saveImage(Glob.bmpFinalSave))
                {
                    break;
                }

                //interstitial ad, then the share screen
                AppManage.getInstance(MainActivity_Edit_land.this).show_INTERSTIAL(MainActivity_Edit_land.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall()
                    {
                        Intent intent=new Intent(MainActivity_Edit_land.this,ShareActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.ibbrighhtness:
                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                // This button only reveals the opacity slider, which acts on the photo's alpha.
                llFrameOpacitySeekbar.setVisibility(View.VISIBLE);
                break;
            case R.id.ibflipss:
                // The overlay's state keeps the mirrored bitmap, so a new frame refits the photo
                // as it is now.
                if (ivChildPicture != null)
                {
                    ViewState viewState = (ViewState) selectedView.getTag();
                    viewState.bitmap = flipImage(viewState.bitmap);
                    addIcon(viewState.bitmap);
                }
                break;

        }
    }


    /**
     * Draws each effect on its own preview button: effect1 shows no effect and effectN shows
     * effect N-1, the same 0-to-22 numbering effectClick maps to effects.
     */
    private void initEffectsScroll()
    {
        Effects.applyEffectNone((ImageButton) findViewById(R.id.effect1));
        Effects.applyEffect1((ImageButton) findViewById(R.id.effect2));
        Effects.applyEffect2((ImageButton) findViewById(R.id.effect3));
        Effects.applyEffect3((ImageButton) findViewById(R.id.effect4));
        Effects.applyEffect4((ImageButton) findViewById(R.id.effect5));
        Effects.applyEffect5((ImageButton) findViewById(R.id.effect6));
        Effects.applyEffect6((ImageButton) findViewById(R.id.effect7));
        Effects.applyEffect7((ImageButton) findViewById(R.id.effect8));
        Effects.applyEffect8((ImageButton) findViewById(R.id.effect9));
        Effects.applyEffect9((ImageButton) findViewById(R.id.effect10));
        Effects.applyEffect10((ImageButton) findViewById(R.id.effect11));
        Effects.applyEffect11((ImageButton) findViewById(R.id.effect12));
        Effects.applyEffect12((ImageButton) findViewById(R.id.effect13));
        Effects.applyEffect13((ImageButton) findViewById(R.id.effect14));
        Effects.applyEffect14((ImageButton) findViewById(R.id.effect15));
        Effects.applyEffect15((ImageButton) findViewById(R.id.effect16));
        Effects.applyEffect16((ImageButton) findViewById(R.id.effect17));
        Effects.applyEffect17((ImageButton) findViewById(R.id.effect18));
        Effects.applyEffect18((ImageButton) findViewById(R.id.effect19));
        Effects.applyEffect19((ImageButton) findViewById(R.id.effect20));
        Effects.applyEffect20((ImageButton) findViewById(R.id.effect21));
        Effects.applyEffect21((ImageButton) findViewById(R.id.effect22));
        Effects.applyEffect22((ImageButton) findViewById(R.id.effect23));
    }

    /**
     * Parses the clicked view's tag as an int and applies the matching effect to the placed
     * photo's view: 0 for none, 1 to 22 for the others. Values outside 0 to 22, or a call with no
     * photo placed, do nothing. A missing or non-numeric tag makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void effectClick(final View view)
    {
        int tag = Integer.parseInt((String) view.getTag());
        if (ivChildPicture != null)
        {
            if (tag == 0)
            {
                Effects.applyEffectNone(ivChildPicture);
            }
            else if (tag == 1)
            {
                Effects.applyEffect1(ivChildPicture);

            }
            else if (tag == 2)
            {
                Effects.applyEffect2(ivChildPicture);

            }
            else if (tag == 3)
            {
                Effects.applyEffect3(ivChildPicture);

            }
            else if (tag == 4)
            {
                Effects.applyEffect4(ivChildPicture);
            }
            else if (tag == 5)
            {
                Effects.applyEffect5(ivChildPicture);
            }
            else if (tag == 6)
            {
                Effects.applyEffect6(ivChildPicture);
            }
            else if (tag == 7)
            {
                Effects.applyEffect7(ivChildPicture);
            }
            else if (tag == 8)
            {
                Effects.applyEffect8(ivChildPicture);
            }
            else if (tag == 9)
            {
                Effects.applyEffect9(ivChildPicture);
            }
            else if (tag == 10)
            {
                Effects.applyEffect10(ivChildPicture);
            }
            else if (tag == 11)
            {
                Effects.applyEffect11(ivChildPicture);
            }
            else if (tag == 12)
            {
                Effects.applyEffect12(ivChildPicture);
            }
            else if (tag == 13)
            {
                Effects.applyEffect13(ivChildPicture);
            }
            else if (tag == 14)
            {
                Effects.applyEffect14(ivChildPicture);
            }
            else if (tag == 15)
            {
                Effects.applyEffect15(ivChildPicture);
            }
            else if (tag == 16)
            {
                Effects.applyEffect16(ivChildPicture);
            }
            else if (tag == 17)
            {
                Effects.applyEffect17(ivChildPicture);
            }
            else if (tag == 18)
            {
                Effects.applyEffect18(ivChildPicture);
            }
            else if (tag == 19)
            {
                Effects.applyEffect19(ivChildPicture);
            }
            else if (tag == 20)
            {
                Effects.applyEffect20(ivChildPicture);
            }
            else if (tag == 21)
            {
                Effects.applyEffect21(ivChildPicture);
            }
            else if (tag == 22)
            {
                Effects.applyEffect22(ivChildPicture);
            }
        }
    }

    /**
     * save and make bitmap
     */

    private Bitmap getbitmap(View view)
    {


        // Same capture as screenShot: the view drawn at its laid-out size into a new ARGB_8888
        // bitmap.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);

        return b;
    }

    /**
     * save bitmap
     *
     * @param bm
     */
    private boolean saveImage(Bitmap bm)
    {
        // Writes the bitmap as a JPEG at quality 100 into Glob.Edit_Folder_name under external
        // storage, named by the current time to the second. Returns true on success, or false
        // after a toast if anything throws.
        Log.v("TAG", "saveImageInCache is called");
        File mFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        mFolder.mkdirs();
        // With the yyyyMMdd_HHmmss pattern, two saves within the same second get the same name,
        // and the later FileOutputStream overwrites the earlier file.
        String s = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = s + ".jpeg";
        File f = new File(mFolder, fname);
        f.renameTo(f);
        String path = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;
        // Glob._url gets the plain file path right away. onScanCompleted later replaces it with
        // the scanner's path and sets Glob.testuri; that callback is asynchronous, so neither is
        // certain to be updated when this method returns.
        Glob._url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;
        Log.d("cache uri=", path);
        try
        {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Both the broadcast and the scanner connection ask the media scanner to index the new
            // file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
            MediaScannerConnection.scanFile(this, new String[]
                            {Glob._url}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient()
                    {
                        public void onMediaScannerConnected()
                        {

                        }

                        public void onScanCompleted(String path, Uri uri)
                        {
                            Glob._url = path;
                            Glob.testuri = uri;
                        }
                    });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Hides all three category grids so the caller can then show just one.
     */
    public void hideStickerGrids()
    {
        liststick1.setVisibility(View.GONE);
        liststick2.setVisibility(View.GONE);
        liststick3.setVisibility(View.GONE);
    }


    /**
     * Returns a new, horizontally mirrored bitmap of the same size; the source bitmap is left
     * unchanged.
     */
    private Bitmap flipImage(Bitmap src)
    {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup matrix properties
        matrix.preScale(-1.0f, 1.0f);
        // create new bitmap object and draw bitmap with matrix
        Bitmap flipBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return flipBitmap;
    }

    /**
     * Mirrors vertically for type 1 and horizontally for type 2; any other type returns the same
     * bitmap instance unchanged.
     */
    public static Bitmap flip(Bitmap bitmap, int type)
    {

        Matrix matrix = new Matrix();

        if (type == 1)
        { // flip vertical
            matrix.preScale(1.0f, -1.0f);
        }
        else if (type == 2)
        {  // flip horizontal
            matrix.preScale(-1.0f, 1.0f);
        }
        else
        {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

    /**
     * Recomputes transparentRect from the frame currently shown and refits any placed photo to it.
     * It runs once after the first layout and again after each frame pick.
     */
    private class ImageLocationTask extends AsyncTask<Void, Void, Void>
    {
        Dialog progressDialog;
        Bitmap frame;

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = DialogUtils.getProgressDialog(MainActivity_Edit_land.this);
            // The progress dialog is created on every run but shown only while a photo is placed;
            // onPostExecute dismisses it in either case.
            if (selectedView != null)
            {
                progressDialog.show();
            }
            // The frame is drawn here on the UI thread; only the pixel scan runs in the background.
            // The frame view must already have a non-zero size, because Bitmap.createBitmap
            // rejects a width or height of 0.
            frame = screenShot(ivMainPic);
        }

        @Override
        public Void doInBackground(Void... params)
        {
            calculateTransparentRectSize(frame);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The photo is refitted by deleting it and re-adding the bitmap stored in the
            // overlay's state. Deleting first clears ivChildPicture so addIcon lays out new views,
            // and it resets the slider to 100, so the refitted photo comes back at alpha 1.0. With
            // no photo placed only transparentRect changes, and the next picked photo uses it.
            if (selectedView != null)
            {
                Bitmap bitmap = ((ViewState) selectedView.getTag()).bitmap;
                deleteImageView();
                addIcon(bitmap);
                ibGallery.setImageResource(R.drawable.bm_delete_frame);
            }
        }
    }

}
