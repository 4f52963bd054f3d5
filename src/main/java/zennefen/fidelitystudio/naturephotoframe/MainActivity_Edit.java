/*
 * Lets the user place a photo inside a decorative frame, add stickers, text and colour effects,
 * and save the result as a JPEG. The frame bitmap is shown in ivMainPic. ImageLocationTask draws
 * it and, off the UI thread, calculateTransparentRectSize finds its fully transparent window.
 * addIcon then sizes and places the photo as a pair of views: one in rlIconsContainer shows the
 * image, and one in rlIconsContainerOverlay takes touches and selection. Stickers from asset
 * folders, and text bitmaps from TextActivity, go into rl_content as StickerImageViews whose ids
 * are recorded so their controls can be hidden together. The fields selectedView, ivChildPicture
 * and transparentRect tie the gallery/delete button, the opacity bar, the effects and frame
 * changes together, and Next captures rl_content, saves it and opens ShareActivity after the
 * interstitial.
 */
package zennefen.fidelitystudio.naturephotoframe;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import zennefen.fidelitystudio.naturephotoframe.Adapter.FrameAdapter;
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

public class MainActivity_Edit extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rl_content;
    LinearLayout stick;
    /**
     * Overlay view of the placed photo. addIcon and selectView set it, and only deleteImageView
     * clears it, so it stays non-null after deselection while a photo is on screen; this is what
     * makes the gallery button delete instead of pick.
     */
    View selectedView = null;
    RelativeLayout rlIconsContainer;
    private RelativeLayout rlIconsContainerOverlay;
    private LinearLayout effects_scroll;
    private ImageView ibFrames;
    private ImageView ibStickers;
    private ImageView ibText;
    private ImageButton ibEffects;
    private ImageView ivMainPic;
    private ArrayList<String> stickerList;
    private ArrayList<String> stickerssssssList;
    private ArrayList<String> frame1;
    private HorizontalListView hlv_sticker, hlv_backg;
    private StickerImageView sticker;
    public int galleryImageType;
    ImageView animals, birds, flowers;
    private int view_id;
    private ImageLocationTask imageLocationTask;
    /**
     * Bounds of the frame's transparent window. calculateTransparentRectSize writes it on the
     * worker thread and addIcon reads it. It stays null until the first scan finishes, and addIcon
     * then uses a 150 by 150 pixel fallback box.
     */
    public TransparentRect transparentRect;
    private Bitmap imgbgbitmap;
    ImageButton ibGallery;
    /**
     * Under view showing the user's photo. Non-null means a photo is placed: addIcon then only
     * swaps its bitmap, and the opacity bar and effectClick act on it.
     */
    ImageView ivChildPicture;
    private LinearLayout llFrameOpacitySeekbar;
    private boolean portrait;
    public boolean changes;
    private Bitmap stickerBitmap;
    GridView liststick1, liststick2, liststick3;


    /**
     * Maps progress to the photo's alpha at one hundredth per step, so progress 50 gives 0.5 and
     * 100 gives fully opaque. With no photo placed, moving the bar changes nothing.
     */
    ShortSeekBar shortSeekBar = new ShortSeekBar() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (ivChildPicture != null) {
                ivChildPicture.setAlpha(0.01f * progress);
                changes = true;
            }
        }
    };

    /**
     * The gallery button has two roles, chosen by selectedView: with no photo it opens the picker,
     * and once a photo exists it deletes it. actionOnCropComplete and deleteImageView swap its
     * icon to match.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.ibGallery) {
                if (selectedView == null) {
                    galleryClick();

                } else {
                    deleteImageView();
                }

            }


        }
    };

    /**
     * Request code 144 routes the picker's result to the branch in onActivityResult that starts
     * the square crop.
     */
    private void galleryClick() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,
                "Select Picture"), 144);
    }

    /**
     * Ids of every sticker added to rl_content, kept so removeBorder can find them again. Ids are
     * only appended, never removed.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();

    private void addtext() {

        // Text stickers are built like asset stickers: a new StickerImageView with the shared
        // onTouchSticker callback, a random id made non-negative and recorded in stickerviewId,
        // and a click listener that shows its controls again.
        sticker = new StickerImageView(MainActivity_Edit.this, onTouchSticker);
        Bitmap finalBitmapText = TextActivity.finalBitmapText;
        sticker.setImageBitmap(finalBitmapText);
        Random random = new Random();
        view_id = random.nextInt();

        // view_id - 2 * view_id equals -view_id, so a negative id becomes its absolute value; for
        // example -7 becomes -7 + 14 = 7.
        if (view_id <= 0) {
            view_id = view_id - (view_id * 2);
        }
        sticker.setId(view_id);
        stickerviewId.add(view_id);
        sticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((StickerImageView) arg0).setControlItemsHidden(false);
            }
        });
        rl_content.addView(sticker);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 133 && resultCode == RESULT_OK) {

            // The text sticker is built from the static TextActivity.finalBitmapText, which
            // TextActivity sets before it returns RESULT_OK.
            addtext();

        }

        if (requestCode == 144) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // The returned bitmap is not kept. The call matters for the IOException it
                        // can throw, which skips the crop and shows the toast instead.
                        MediaStore.Images.Media.getBitmap(
                                this.getContentResolver(), data.getData());
                        Uri imageUri = data.getData();
                        // A 1:1 aspect ratio makes the cropped photo square, matching the square
                        // box addIcon gives it.
                        CropImage.activity(imageUri).setAspectRatio(1, 1).start(this);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be read", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT).show();
            }
        }

        //for Cropper
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropper returns a Uri. Its file path is resolved, the file is decoded, and the
            // bitmap is placed through actionOnCropComplete.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap bitmap = BitmapFactory.decodeFile(ImageFilePath.getPath(MainActivity_Edit.this, resultUri));
                actionOnCropComplete(bitmap);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getApplicationContext(), "Crop failed: " + result.getError(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Places or replaces the photo, then switches the gallery button to its delete icon, since a
     * photo is now on screen.
     */
    public void actionOnCropComplete(Bitmap mBitmap) {
        addIcon(mBitmap);
        ibGallery.setImageResource(R.drawable.bm_delete_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen settings come before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_edit);


        // Preloads the interstitial that the Next button shows later.
        AppManage.getInstance(MainActivity_Edit.this).loadintertialads(MainActivity_Edit.this, AppManage.ADMOB_I1, "");


        bindingview();
    }


    private void bindingview() {

        liststick1 = (GridView) findViewById(R.id.liststick1);
        liststick2 = (GridView) findViewById(R.id.liststick2);
        liststick3 = (GridView) findViewById(R.id.liststick3);
        animals = (ImageView) findViewById(R.id.animals);
        birds = (ImageView) findViewById(R.id.birds);
        flowers = (ImageView) findViewById(R.id.flowers);
        stick = (LinearLayout) findViewById(R.id.stick);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        Intent mIntent = getIntent();
        String mImagePath = mIntent.getStringExtra("extra_image_path");
        ibGallery = (ImageButton) findViewById(R.id.ibGallery);
        rlIconsContainer = (RelativeLayout) findViewById(R.id.rlIconsContainer);
        rlIconsContainerOverlay = (RelativeLayout) findViewById(R.id.rlIconsContainerOverLay);

        // Any touch on the photo container clears the selection look. Returning false leaves the
        // event to the container's default handling.
        rlIconsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deselectCurrentView();
                return false;
            }
        });

        // A touch on the sticker area hides the controls of every sticker. Returning false keeps
        // the default handling.
        rl_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                removeBorder();
                return false;
            }
        });
        ivMainPic = (ImageView) findViewById(R.id.ivMainPic);
        // The frame bitmap comes from the static FrameSelectActivity.bmpback, so that screen must
        // set it before this one starts.
        ivMainPic.setImageBitmap(FrameSelectActivity.bmpback);


        findViewById(R.id.ibGallery).setOnClickListener(photoClickListener);


        ((SeekBar) findViewById(R.id.sbFrameOpacity)).setOnSeekBarChangeListener(shortSeekBar);

        // The first scan of the frame starts 500 ms after posting. By then the photo from the
        // intent has already been placed in the fallback box, and the task's onPostExecute re-adds
        // it inside the window it finds.
        ivMainPic.postDelayed(new Runnable() {

            @Override
            public void run() {
                imageLocationTask = new ImageLocationTask();
                imageLocationTask.execute();

            }
        }, 500);

        llFrameOpacitySeekbar = (LinearLayout) findViewById(R.id.ll_frame_opacity_seekbar);

        // Places the photo named by extra_image_path before the frame is scanned, so it starts in
        // the 150 by 150 fallback box.
        addIcon(BitmapFactory.decodeFile(mImagePath));
        ibText = (ImageView) findViewById(R.id.ibText);
        ibText.setOnClickListener(this);


        ibStickers = (ImageView) findViewById(R.id.ibStickers);
        ibStickers.setOnClickListener(this);

        hlv_sticker = (HorizontalListView) findViewById(R.id.hlv_sticker);
        // Startup shows the animals category in the first grid.
        hideStickerGrids();
        liststick1.setVisibility(View.VISIBLE);
        listTexture("animals");
        StickersssAdapter stickersssAdapter = new StickersssAdapter(stickerList, MainActivity_Edit.this);
        liststick1.setAdapter(stickersssAdapter);
        // This listener reads the stickerList field at click time, so it always indexes the most
        // recently listed category.
        liststick1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assets = getAssets();
                // Entries are asset paths of the form folder/name, built by listTexture.
                // try-with-resources closes the stream, and a missing asset only prints its trace.
                try (InputStream in = assets.open(stickerList.get(position))) {
                    Bitmap mBitmap = BitmapFactory.decodeStream(in);

                    sticker = new StickerImageView(MainActivity_Edit.this, onTouchSticker);
                    stickerBitmap = mBitmap;
                    sticker.setImageBitmap(stickerBitmap);
                    Random random = new Random();
                    view_id = random.nextInt();

                    if (view_id <= 0) {
                        view_id = view_id - (view_id * 2);
                    }
                    sticker.setId(view_id);
                    stickerviewId.add(view_id);
                    sticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((StickerImageView) v).setControlItemsHidden(false);
                        }
                    });
                    rl_content.addView(sticker);

                    // Closes the sticker panel after one sticker is added.
                    stick.setVisibility(View.GONE);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Each category button hides all three grids and shows its own. It rebuilds stickerList
        // from that asset folder and attaches a fresh adapter and listener. The three handlers
        // differ only in grid and folder.
        animals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStickerGrids();
                liststick1.setVisibility(View.VISIBLE);
                listTexture("animals");
                StickersssAdapter stickersssAdapter = new StickersssAdapter(stickerList, MainActivity_Edit.this);
                liststick1.setAdapter(stickersssAdapter);
                liststick1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AssetManager assets = getAssets();
                        try (InputStream in = assets.open(stickerList.get(position))) {
                            Bitmap mBitmap = BitmapFactory.decodeStream(in);
                            sticker = new StickerImageView(MainActivity_Edit.this, onTouchSticker);
                            stickerBitmap = mBitmap;
                            sticker.setImageBitmap(stickerBitmap);
                            Random random = new Random();
                            view_id = random.nextInt();

                            if (view_id <= 0) {
                                view_id = view_id - (view_id * 2);
                            }
                            sticker.setId(view_id);
                            stickerviewId.add(view_id);
                            sticker.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((StickerImageView) v).setControlItemsHidden(false);
                                }
                            });
                            rl_content.addView(sticker);

                            stick.setVisibility(View.GONE);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Same steps as the animals button, using the second grid and the birds folder.
        birds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStickerGrids();
                liststick2.setVisibility(View.VISIBLE);
                listTexture("birds");
                StickersssAdapter stickersssAdapter = new StickersssAdapter(stickerList, MainActivity_Edit.this);
                liststick2.setAdapter(stickersssAdapter);
                liststick2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AssetManager assets = getAssets();
                        try (InputStream in = assets.open(stickerList.get(position))) {
                            Bitmap mBitmap = BitmapFactory.decodeStream(in);
                            sticker = new StickerImageView(MainActivity_Edit.this, onTouchSticker);
                            stickerBitmap = mBitmap;
                            sticker.setImageBitmap(stickerBitmap);
                            Random random = new Random();
                            view_id = random.nextInt();

                            if (view_id <= 0) {
                                view_id = view_id - (view_id * 2);
                            }
                            sticker.setId(view_id);
                            stickerviewId.add(view_id);
                            sticker.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((StickerImageView) v).setControlItemsHidden(false);
                                }
                            });
                            rl_content.addView(sticker);

                            stick.setVisibility(View.GONE);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Same steps as the animals button, using the third grid and the flowers folder.
        flowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStickerGrids();
                liststick3.setVisibility(View.VISIBLE);
                listTexture("flowers");
                StickersssAdapter stickersssAdapter = new StickersssAdapter(stickerList, MainActivity_Edit.this);
                liststick3.setAdapter(stickersssAdapter);
                liststick3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AssetManager assets = getAssets();
                        try (InputStream in = assets.open(stickerList.get(position))) {
                            Bitmap mBitmap = BitmapFactory.decodeStream(in);
                            sticker = new StickerImageView(MainActivity_Edit.this, onTouchSticker);
                            stickerBitmap = mBitmap;
                            sticker.setImageBitmap(stickerBitmap);
                            Random random = new Random();
                            view_id = random.nextInt();

                            if (view_id <= 0) {
                                view_id = view_id - (view_id * 2);
                            }
                            sticker.setId(view_id);
                            stickerviewId.add(view_id);
                            sticker.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((StickerImageView) v).setControlItemsHidden(false);
                                }
                            });
                            rl_content.addView(sticker);

                            stick.setVisibility(View.GONE);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // The strip keeps the list it is built with, while the panel's categories put a new list in
        // stickerList, so its clicks read this one.
        final ArrayList<String> stripStickers = stickerList;
        StickerAdapter stickerAdapter = new StickerAdapter(MainActivity_Edit.this, stickerList);
        hlv_sticker.setAdapter(stickerAdapter);
        // Unlike the grid handlers, this one leaves the sticker panel as it is after adding a
        // sticker.
        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                AssetManager assets = getAssets();
                try (InputStream in = assets.open(stripStickers.get(position))) {
                    Bitmap mBitmap = BitmapFactory.decodeStream(in);
                    sticker = new StickerImageView(MainActivity_Edit.this, onTouchSticker);
                    stickerBitmap = mBitmap;

                    sticker.setImageBitmap(stickerBitmap);


                    Random random = new Random();
                    view_id = random.nextInt();

                    if (view_id <= 0) {
                        view_id = view_id - (view_id * 2);
                    }
                    sticker.setId(view_id);
                    stickerviewId.add(view_id);
                    sticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((StickerImageView) v).setControlItemsHidden(false);
                        }
                    });
                    rl_content.addView(sticker);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
        ibFrames = (ImageView) findViewById(R.id.ibFrames);
        ibFrames.setOnClickListener(this);
        hlv_backg = (HorizontalListView) findViewById(R.id.hlv_backg);
        // Frame paths come from the potraitframe asset folder, in the order AssetManager.list
        // returns them.
        listframe("potraitframe");

        FrameAdapter frameAdapter = new FrameAdapter(frame1, MainActivity_Edit.this);
        hlv_backg.setAdapter(frameAdapter);

        hlv_backg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assets = getAssets();
                // A new frame can have a different transparent window. So the photo is deselected,
                // the strip is closed and the scan reruns, and ImageLocationTask then re-adds the
                // photo inside the new window.
                try (InputStream in = assets.open(frame1.get(position))) {
                    Bitmap mBitmap = BitmapFactory.decodeStream(in);
                    ivMainPic.setImageBitmap(mBitmap);
                    if (selectedView != null)
                        deselectCurrentView();

                    hlv_backg.setVisibility(View.GONE);

                    imageLocationTask = new ImageLocationTask();
                    imageLocationTask.execute();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });

        effects_scroll = (LinearLayout) findViewById(R.id.effects_scroll);

        ibEffects = (ImageButton) findViewById(R.id.ibEffects);
        ibEffects.setOnClickListener(this);

        initEffectsScroll();

        findViewById(R.id.iv_effect_cross).setOnClickListener(this);

        findViewById(R.id.ibNext).setOnClickListener(this);

        findViewById(R.id.ibbrighhtness).setOnClickListener(this);

    }

    /**
     * Replaces frame1 with a new list of folder-relative paths, folder/name for each entry. On an
     * IOException the list stays empty, and the frame strip shows nothing.
     */
    private void listframe(String myportrait) {
        frame1 = new ArrayList<>();
        frame1.clear();

        AssetManager assets = getResources().getAssets();
        try {
            String[] file_name = assets.list(myportrait);
            if (file_name != null)
                for (int k = 0; k < file_name.length; k++) {
                    frame1.add(myportrait + "/" + file_name[k]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * All stickers share this callback; when any of them reports a touch, removeBorder hides the
     * controls on all of them.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {

        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * Looks up each recorded id inside rl_content. Ids whose view is gone give null, which the
     * instanceof test skips.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View findViewById = rl_content.findViewById(stickerviewId.get(i));
            if (findViewById instanceof StickerImageView) {
                ((StickerImageView) findViewById).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Same listing as listframe, but into stickerList. Because a new list object is created, a
     * list captured earlier, such as stripStickers, keeps its old contents.
     */
    private void listTexture(String mytexture) {
        stickerList = new ArrayList<>();
        stickerList.clear();

        AssetManager assets = getResources().getAssets();
        try {
            String[] file_name = assets.list(mytexture);
            if (file_name != null)
                for (int k = 0; k < file_name.length; k++) {
                    stickerList.add(mytexture + "/" + file_name[k]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Frames, stickers, effects and the opacity bar share the bottom area. Each button toggles
        // or shows its own panel and hides the others.
        switch (view.getId()) {

            case R.id.ibFrames:
                if (hlv_backg.getVisibility() == View.GONE) {
                    hlv_backg.setVisibility(View.VISIBLE);
                } else {
                    hlv_backg.setVisibility(View.GONE);
                }

                stick.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                break;
            case R.id.ibStickers:

                if (stick.getVisibility() == View.GONE) {
                    stick.setVisibility(View.VISIBLE);
                } else {
                    stick.setVisibility(View.GONE);
                }

                hlv_backg.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                break;
            // Text is made in TextActivity; its result comes back under request code 133, and a
            // text sticker is added.
            case R.id.ibText:
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                Intent iMainIntent = new Intent(MainActivity_Edit.this,
                        TextActivity.class);

                startActivityForResult(iMainIntent, 133);
                break;

            case R.id.ibNext:

                // Hiding sticker controls and the selection background first keeps them out of the
                // capture taken below.
                removeBorder();
                deselectCurrentView();

                llFrameOpacitySeekbar.setVisibility(View.GONE);
                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);

                // The capture is saved before the interstitial is shown. ShareActivity opens only
                // from the ad callback, and neither follows a failed save.
                Glob.bmpFinalSave = getbitmap(rl_content);

                if (!saveImage(Glob.bmpFinalSave)) {
                    break;
                }

                AppManage.getInstance(MainActivity_Edit.this).show_INTERSTIAL(MainActivity_Edit.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(MainActivity_Edit.this, ShareActivity.class));
                    }
                });


                break;

            case R.id.ibEffects:
                // Opening the effects panel deselects the photo, which also hides the opacity bar.
                if (effects_scroll.getVisibility() == View.GONE) {
                    effects_scroll.setVisibility(View.VISIBLE);
                    deselectCurrentView();
                } else {
                    effects_scroll.setVisibility(View.GONE);
                }
                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                break;

            case R.id.iv_effect_cross:
                effects_scroll.setVisibility(View.GONE);
                break;

            // Unlike the other buttons, this one always shows its panel instead of toggling it.
            case R.id.ibbrighhtness:


                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. Bitmap.createBitmap throws
     * if the view has not been laid out and its width or height is 0.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * calculates the size of transparent rect area with respect to image.
     *
     * @param bitmap
     */
    public void calculateTransparentRectSize(Bitmap bitmap) {

        // Visits every pixel. For each fully transparent one (Color.TRANSPARENT is 0), it keeps
        // the smallest distance to each edge: left and top as coordinates, right and bottom as
        // maxX - x and maxY - y. Partly transparent pixels do not count.
        int maxY = bitmap.getHeight();
        int maxX = bitmap.getWidth();
        // The start values equal the full size, so if no pixel is transparent the result has width
        // -maxX and height -maxY.
        int minTop = maxY;
        int minBottom = maxY;
        int minLeft = maxX;
        int minRight = maxX;
        for (int x = 0; x < maxX; x++) {
            for (int y = 0; y < maxY; y++) {

                if (bitmap.getPixel(x, y) == Color.TRANSPARENT) {
                    if (x < minLeft) {
                        minLeft = x;
                    }
                    if (maxX - x < minRight) {
                        minRight = maxX - x;
                    }
                    if (y < minTop) {
                        minTop = y;
                    }
                    if (maxY - y < minBottom) {
                        minBottom = maxY - y;
                    }
                }
            }
        }

        // we calibrate the margins
        int minWidth = maxX - minLeft - minRight;
        // Example: in a 100 by 100 frame whose transparent pixels span x 20 to 79 and y 10 to 89,
        // minLeft is 20 and minRight is 100 - 79 = 21, so width is 100 - 20 - 21 = 59; likewise
        // height is 100 - 10 - 11 = 79.
        int minHeight = maxY - minTop - minBottom;
        Log.e("let,top,width,height", "" + minLeft + "," + minTop + "," + minWidth
                + "," + minHeight);
        // Runs on the AsyncTask worker thread. onPostExecute, which reads the field through
        // addIcon, runs after it finishes.
        transparentRect = new TransparentRect(minLeft, minTop, minWidth, minHeight);
    }

    /**
     * Places the photo as two views with the same position and size. The under view in
     * rlIconsContainer shows the bitmap center-cropped at the bar's opacity; the overlay view in
     * rlIconsContainerOverlay carries the selection background and receives touches. If a photo is
     * already placed, only the bitmap of rlIconsContainer's first child changes, which relies on
     * that child being the under view.
     */
    public void addIcon(Bitmap mBitmap) {
        if (ivChildPicture != null) {


            final ImageView imageViewToBeUnderView = (ImageView) rlIconsContainer.getChildAt(0);
            imageViewToBeUnderView.setImageBitmap(mBitmap);

        } else {
            final ImageView imageViewToBeUnderView = new ImageView(this);
            imageViewToBeUnderView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            final ImageView imageViewTheTopView = new ImageView(this);


            imageViewToBeUnderView.setImageBitmap(mBitmap);

            // Both tags hold the bitmap. Only the overlay's tag points at the under view, which
            // deleteImageView uses to remove the pair.
            imageViewToBeUnderView.setTag(new ViewState(mBitmap, true, false, null));
            imageViewTheTopView.setTag(new ViewState(mBitmap, true, false, imageViewToBeUnderView));
            selectView(imageViewTheTopView);

            final MultiTouchListener multiTouchListener = new MultiTouchListener();
            imageViewToBeUnderView.setOnTouchListener(multiTouchListener);

            // Touches on the overlay go to its own MultiTouchListener and are also passed to the
            // under view's listener, so one gesture reaches both. A touch down selects the
            // overlay.
            imageViewTheTopView.setOnTouchListener(new MultiTouchListener()
                    .setSelectionListener(new SelectionListener() {

                        @Override
                        public void onDown(View view) {
                            selectView(view);
                        }

                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            multiTouchListener.onTouch(imageViewToBeUnderView, event);
                            return false;
                        }
                    }));
            selectedView = imageViewTheTopView;


            // margin is 20 dp and padding 2 dp, converted to pixels; at density 2 that is 40 px
            // and 4 px.
            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10 * 2, getResources().getDisplayMetrics());
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

            // Fallback when no scan has finished: a 150 by 150 pixel box at the top-left, shifted
            // out by half the margin, giving margins of -20 at density 2.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(150, 150);

            int x = 0;
            int y = 0;

            // The box is a square whose side is the window's longer side plus the margin, centred
            // on the window along its shorter side. Example at density 2: a window at left 40, top
            // 100, width 300 and height 200 gives size 300 and params 340 by 340. y becomes 100 -
            // 50 = 50, so leftMargin is 40 - 20 = 20 and topMargin is 50 - 20 = 30.
            if (this.transparentRect != null) {
                int size = 0;
                if (this.transparentRect.getWidth() > this.transparentRect.getHeight()) {
                    size = this.transparentRect.getWidth();
                } else {
                    size = this.transparentRect.getHeight();
                }
                params = new RelativeLayout.LayoutParams((int) (size + margin), (int) (size + margin));
                x = this.transparentRect.getLeft();
                y = this.transparentRect.getTop();
                if (size == this.transparentRect.getWidth()) {
                    y = y - ((size - this.transparentRect.getHeight()) / 2);
                } else {
                    x = x - ((size - this.transparentRect.getWidth()) / 2);
                }
            }
            params.leftMargin = x - (int) (margin / 2);
            params.topMargin = y - (int) (margin / 2);

            imageViewToBeUnderView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);


            rlIconsContainer.addView(imageViewToBeUnderView, params);
            rlIconsContainerOverlay.addView(imageViewTheTopView, params);
            // Opacity follows the bar's current progress. After deleteImageView has reset the bar
            // to 100, this gives alpha 1.0.
            imageViewToBeUnderView.setAlpha(0.01f * getFrameOpacity());
            ivChildPicture = imageViewToBeUnderView;
            changes = true;
        }
    }

    private int getFrameOpacity() {
        return ((SeekBar) findViewById(R.id.sbFrameOpacity)).getProgress();
    }

    /**
     * The view's tag must be a ViewState, as addIcon sets it. The old selection is cleared first,
     * so at most one view shows the red background, and the opacity bar opens with the new one.
     */
    public void selectView(View view) {
        deselectCurrentView();
        view.setBackgroundResource(R.drawable.bg_rec_red);
        ((ViewState) view.getTag()).selectionState = true;
        selectedView = view;
        setllFrameOpacitySeekbarVisibility(true);
    }

    public void deselectCurrentView() {
        deselectView(selectedView);
    }

    /**
     * Only the background and the tag flag change, and the opacity bar closes. selectedView keeps
     * its reference, and a null view is ignored.
     */
    public void deselectView(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_rec_transparent);
            ((ViewState) view.getTag()).selectionState = false;
            setllFrameOpacitySeekbarVisibility(false);
        }
    }

    /**
     * ivChildPicture is cleared before the progress reset, so the listener fired by setProgress
     * finds no photo and changes nothing. The reset makes the next placed photo start fully
     * opaque.
     */
    public void deleteImageView() {
        if (selectedView != null) {
            rlIconsContainer.removeView(((ViewState) selectedView.getTag()).underView);
            rlIconsContainerOverlay.removeView(selectedView);

            selectedView = null;
            ibGallery.setImageResource(R.drawable.gallery_presed);
            ivChildPicture = null;

            setllFrameOpacitySeekbarVisibility(false);
            ((SeekBar) findViewById(R.id.sbFrameOpacity)).setProgress(100);
        } else {

            // Reached only when no photo is on screen. The gallery button never gets here, since
            // it checks selectedView first.
            ViewUtil.showSnackbar(this, "No view is added!");
        }

    }

    public void setllFrameOpacitySeekbarVisibility(boolean canVisible) {

        llFrameOpacitySeekbar.setVisibility(canVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each preview button shows its effect on itself: button effect1 shows none, and button
     * effect(n+1) shows effect n.
     */
    private void initEffectsScroll() {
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
     * Reads the clicked view's tag as a decimal string and applies effect n for tag n, with 0
     * meaning none. Tags outside 0 to 22 do nothing, a non-numeric tag throws
     * NumberFormatException, and with no photo placed nothing changes.
     */
    public void effectClick(View v) {
        int intTag = Integer.parseInt((String) v.getTag());
        if (ivChildPicture != null) {
            if (intTag == 0) {
                Effects.applyEffectNone(ivChildPicture);
            } else if (intTag == 1) {
                Effects.applyEffect1(ivChildPicture);
            } else if (intTag == 2) {
                Effects.applyEffect2(ivChildPicture);
            } else if (intTag == 3) {
                Effects.applyEffect3(ivChildPicture);
            } else if (intTag == 4) {
                Effects.applyEffect4(ivChildPicture);
            } else if (intTag == 5) {
                Effects.applyEffect5(ivChildPicture);
            } else if (intTag == 6) {
                Effects.applyEffect6(ivChildPicture);
            } else if (intTag == 7) {
                Effects.applyEffect7(ivChildPicture);
            } else if (intTag == 8) {
                Effects.applyEffect8(ivChildPicture);
            } else if (intTag == 9) {
                Effects.applyEffect9(ivChildPicture);
            } else if (intTag == 10) {
                Effects.applyEffect10(ivChildPicture);
            } else if (intTag == 11) {
                Effects.applyEffect11(ivChildPicture);
            } else if (intTag == 12) {
                Effects.applyEffect12(ivChildPicture);
            } else if (intTag == 13) {
                Effects.applyEffect13(ivChildPicture);
            } else if (intTag == 14) {
                Effects.applyEffect14(ivChildPicture);
            } else if (intTag == 15) {
                Effects.applyEffect15(ivChildPicture);
            } else if (intTag == 16) {
                Effects.applyEffect16(ivChildPicture);
            } else if (intTag == 17) {
                Effects.applyEffect17(ivChildPicture);
            } else if (intTag == 18) {
                Effects.applyEffect18(ivChildPicture);
            } else if (intTag == 19) {
                Effects.applyEffect19(ivChildPicture);
            } else if (intTag == 20) {
                Effects.applyEffect20(ivChildPicture);
            } else if (intTag == 21) {
                Effects.applyEffect21(ivChildPicture);
            } else if (intTag == 22) {
                Effects.applyEffect22(ivChildPicture);
            }
        }
    }

    /**
     * Same drawing as screenShot, used for the final capture of rl_content.
     */
    private Bitmap getbitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into Glob.Edit_Folder_name under external storage.
     * The name comes from the pattern yyyyMMdd_HHmmss, so two saves in the same second share a
     * name and the second overwrites the first.
     */
    private boolean saveImage(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");
        File sdcard = Environment.getExternalStorageDirectory();
        File newImageDir = new File(sdcard.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        newImageDir.mkdirs();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        String fname = currentDateandTime + "" + ".jpeg";
        File file = new File(newImageDir, fname);
        file.renameTo(file);
        String imageurlnew = "file://" + sdcard.getAbsolutePath() + "/"
                + Glob.Edit_Folder_name + "/" + fname;
        // Glob._url holds the absolute path now. The scanner callback later overwrites it with the
        // scanned path and sets Glob.testuri; that callback is asynchronous and can run after this
        // method returns.
        Glob._url = sdcard.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/"
                + fname;
        Log.d("cache uri=", imageurlnew);


        // A failure while writing or scanning is printed and told to the user, and the caller
        // stops.
        try {
            OutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // The two scan broadcasts and the MediaScannerConnection request all ask the media
            // store to index the same new file.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

            MediaScannerConnection.scanFile(MainActivity_Edit.this, new String[]{Glob._url},
                    null, new MediaScannerConnection.MediaScannerConnectionClient() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Glob._url = path;
                            Glob.testuri = uri;
                        }

                        @Override
                        public void onMediaScannerConnected() {

                        }
                    });

            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Measures the frame's transparent window and re-places the photo inside it; it runs at
     * startup and after each frame change. The progress dialog is shown only when a photo is
     * placed, but it is dismissed in every case.
     */
    private class ImageLocationTask extends AsyncTask<Void, Void, Void> {

        Dialog pd;
        Bitmap frame;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd = DialogUtils.getProgressDialog(MainActivity_Edit.this);
            if (selectedView != null)
                pd.show();
            // The frame is drawn here on the UI thread; only the pixel scan runs in the background.
            frame = screenShot(ivMainPic);
        }

        @Override
        public Void doInBackground(Void... arg0) {
            calculateTransparentRectSize(frame);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            // The photo is removed and added again from its tag bitmap, so addIcon builds new
            // views sized from the new transparentRect. The delete resets the opacity bar to 100
            // first.
            if (selectedView != null) {
                Bitmap mBitmap = ((ViewState) selectedView.getTag()).bitmap;
                deleteImageView();
                addIcon(mBitmap);
                ibGallery.setImageResource(R.drawable.bm_delete_frame);
            }
        }
    }

    /**
     * Hides all three category grids, so that the caller can show just one.
     */
    public void hideStickerGrids() {

        liststick1.setVisibility(GridView.GONE);
        liststick2.setVisibility(GridView.GONE);
        liststick3.setVisibility(GridView.GONE);

    }
}
