/*
 * Composes a picture from a frame image in ivMainPic, one movable photo, asset stickers and text
 * bitmaps, then saves the composed layout as a JPEG. ImageLocationTask draws ivMainPic into a
 * bitmap and scans it on a background thread for fully transparent pixels to fill transparentRect.
 * It then deletes the photo and re-adds it, so that addIcon sizes and places it over that area.
 * The photo is a pair of views: one in rlIconsContainer shows the image, and an overlay in
 * rlIconsContainerOverlay takes touches and carries a ViewState that points back at it.
 * selectedView, ivChildPicture and the opacity seek bar are kept in step by selectView,
 * deselectView and deleteImageView. Gallery, crop and text results arrive in onActivityResult by
 * request code, and ibNext draws rl_content into a bitmap, saves it and opens ShareActivity.
 */
package zennefen.fidelitystudio.naturephotoframe;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import zennefen.fidelitystudio.naturephotoframe.Adapter.FrameAdapter2;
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

/**
 * Toolbar buttons registered with setOnClickListener(this) are handled by the single onClick
 * switch further down.
 */
public class Profile_Activity extends AppCompatActivity implements View.OnClickListener {
    public boolean changes;
    /**
     * Stays null until the first ImageLocationTask finishes. It is written from doInBackground and
     * read by addIcon on the UI thread, which only happens after onPostExecute.
     */
    public TransparentRect transparentRect;
    ImageButton ibGallery;
    ImageView ivChildPicture;
    RelativeLayout rlIconsContainer;
    GridView liststick1, liststick2, liststick3;
    TextView animals, birds, flowers;
    LinearLayout stick;
    /**
     * Holds the overlay view of the photo, not the photo itself. addIcon and selectView set it,
     * and only deleteImageView clears it. Deselecting leaves it set, so photoClickListener keeps
     * deleting for as long as a photo exists.
     */
    View selectedView = null;
    ShortSeekBar shortSeekBar = new ShortSeekBar() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (ivChildPicture != null) {
                // Progress maps to alpha at 0.01 per step, so progress 50 gives alpha 0.5. When no
                // photo exists the listener does nothing, and deleteImageView relies on that when
                // it resets the bar.
                float opacity = progress * 0.01f;
                ivChildPicture.setAlpha(opacity);
                changes = true;
            }
        }
    };
    private boolean portrait;
    private HorizontalListView hlv_sticker;
    private HorizontalListView hlv_backg;
    private ImageView ivMainPic;
    private Bitmap stickerBitmap;
    private ImageView ibStickers, ibFrames;
    private ImageView ibText;
    private LinearLayout effects_scroll;
    private ImageButton ibEffects;
    private RelativeLayout rlIconsContainerOverlay;
    private ImageLocationTask imageLocationTask;
    public int galleryImageType;
    private Bitmap imgbgbitmap;
    private LinearLayout llFrameOpacitySeekbar;
    private RelativeLayout rl_content;
    View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The same button has two roles. With no photo it opens the picker, and once a photo
            // is added it deletes that photo. The icon swaps in actionOnCropComplete and
            // deleteImageView keep the image in step with this choice.
            if (view.getId() == R.id.ibGallery) {
                if (selectedView == null) {
                    galleryClick();
                } else {
                    deleteImageView();
                }
            }
        }
    };
    private StickerImageView sticker;
    private int view_id;
    private ArrayList<String> frame1;
    private ArrayList<String> stickerList;
    /**
     * Holds the id of every sticker and text view ever added, and entries are never removed.
     * removeBorder looks each one up and skips those it can no longer find.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            // Touching one sticker hides the control items on all stickers, including itself,
            // through removeBorder.
            removeBorder();
        }
    };

    private void galleryClick() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 144 is matched in onActivityResult, which sends the picked image on to
        // cropping.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 144);
    }

    /**
     * Reads the static bitmap that TextActivity leaves behind, so it must only run after that
     * screen has set it. That is why only a RESULT_OK for request 133 calls it.
     */
    private void addtext() {

        sticker = new StickerImageView(this, onTouchSticker);
        Bitmap finalBitmapText = TextActivity.finalBitmapText;
        sticker.setImageBitmap(finalBitmapText);


        Random rr = new Random();
        // Random ids are used so the sticker can be found again with findViewById in removeBorder.
        // Each new id is appended to stickerviewId for that lookup.
        view_id = rr.nextInt();

        // For a negative id, view_id - view_id * 2 is its negation. For example, -7 - (-14) = 7,
        // so the id set on the view is positive.
        if (view_id < 0) {
            view_id = view_id - view_id * 2;
        }
        sticker.setId(view_id);
        stickerviewId.add(view_id);
        // Tapping a sticker shows its control items again after removeBorder has hidden them.
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        // Stickers go into rl_content, which is the view drawn into the saved bitmap when ibNext
        // is pressed.
        rl_content.addView(sticker);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The text sticker is added when the text screen returns RESULT_OK. It is taken from
        // TextActivity.finalBitmapText.
        if (requestCode == 133 && resultCode == RESULT_OK) {
            addtext();
        }

        // The gallery pick (request 144) does not add the photo directly. It starts a square crop,
        // and the crop result further down adds it.
        if (requestCode == 144) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    try {
                        // The returned bitmap is not kept. If reading the URI throws IOException,
                        // cropping never starts and a toast is shown instead.
                        MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                        // An aspect ratio of 1:1 makes the cropped photo square, which matches the
                        // square box that addIcon builds for it.
                        CropImage.activity(intent.getData()).setAspectRatio(1, 1).start(this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be read", Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT).show();
            }
        }

        // The crop screen's result comes back here with the library's own request code, after the
        // gallery branch above has started it.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                Uri resultUri;
                resultUri = result.getUri();
                // The cropped file is decoded from the path resolved for the result URI and handed
                // to actionOnCropComplete.
                Bitmap bm = BitmapFactory.decodeFile(ImageFilePath.getPath(this, resultUri));
                actionOnCropComplete(bm);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getApplicationContext(), "Crop failed: " + result.getError(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds or replaces the photo, then shows the delete image on ibGallery, because from now on
     * photoClickListener deletes instead of picking.
     */
    public void actionOnCropComplete(Bitmap bitmap) {
        addIcon(bitmap);
        ibGallery.setImageResource(R.drawable.bm_delete_frame);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise the window
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile);
        bindingview();
    }


    /**
     * Order matters in this method. llFrameOpacitySeekbar is assigned before the first addIcon
     * call, because addIcon calls selectView, which changes that bar's visibility.
     */
    private void bindingview() {

        liststick1 = (GridView) findViewById(R.id.liststick1);
        liststick2 = (GridView) findViewById(R.id.liststick2);
        liststick3 = (GridView) findViewById(R.id.liststick3);
        animals = (TextView) findViewById(R.id.animals);
        birds = (TextView) findViewById(R.id.birds);
        flowers = (TextView) findViewById(R.id.flowers);
        stick = (LinearLayout) findViewById(R.id.stick);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        // The path of the starting photo, which is decoded further down and becomes the first
        // photo.
        String path = getIntent().getStringExtra("extra_image_path");
        ibGallery = (ImageButton) findViewById(R.id.ibGallery);

        rlIconsContainer = (RelativeLayout) findViewById(R.id.rlIconsContainer);
        rlIconsContainerOverlay = (RelativeLayout) findViewById(R.id.rlIconsContainerOverLay);
        // A touch anywhere in the photo container clears the photo selection. Returning false
        // leaves the touch unconsumed, so the container's normal handling still runs.
        rlIconsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deselectCurrentView();
                return false;
            }
        });
        // A touch on the content area hides every sticker's controls without consuming the event.
        rl_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeBorder();
                return false;
            }
        });

        ivMainPic = (ImageView) findViewById(R.id.ivMainPic);
        // The initial frame is the static bitmap left in FrameSelectActivity.bmpback.
        ivMainPic.setImageBitmap(FrameSelectActivity.bmpback);
        findViewById(R.id.ibGallery).setOnClickListener(photoClickListener);

        final SeekBar sbFrameOpacity = (SeekBar) findViewById(R.id.sbFrameOpacity);
        sbFrameOpacity.setOnSeekBarChangeListener(shortSeekBar);


        // The delay gives ivMainPic time to be laid out before screenShot reads its width and
        // height. Bitmap.createBitmap rejects a zero width or height.
        ivMainPic.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageLocationTask = new ImageLocationTask();
                imageLocationTask.execute();
            }
        }, 500);


        llFrameOpacitySeekbar = (LinearLayout) findViewById(R.id.ll_frame_opacity_seekbar);


        Bitmap bitmapFrame = BitmapFactory.decodeFile(path);
        // This first addIcon runs before transparentRect exists, so it uses the 150 by 150
        // fallback at 0,0. ImageLocationTask later re-adds the photo with the measured size.
        addIcon(bitmapFrame);

        ibText = (ImageView) findViewById(R.id.ibText);
        ibText.setOnClickListener(this);
        ibStickers = (ImageView) findViewById(R.id.ibStickers);
        ibStickers.setOnClickListener(this);
        hlv_sticker = (HorizontalListView) findViewById(R.id.hlv_sticker);


        // On start the animals category is shown, using the same steps as the animals button
        // click.
        hideStickerGrids();
        liststick1.setVisibility(View.VISIBLE);
        listTexture("animals");
        StickersssAdapter stickersssAdapter = new StickersssAdapter(stickerList, this);
        liststick1.setAdapter(stickersssAdapter);
        liststick1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AssetManager assetManager = getAssets();
                InputStream istr;
                Bitmap bitmap = null;
                try {
                    // stickerList entries are full asset paths such as "animals/<name>", so they
                    // open directly. The list is read when the item is clicked, which gives the
                    // category loaded last.
                    istr = assetManager.open(stickerList.get(position));
                    bitmap = BitmapFactory.decodeStream(istr);
                    istr.close();
                    sticker = new StickerImageView(Profile_Activity.this, onTouchSticker);
                    stickerBitmap = bitmap;
                    sticker.setImageBitmap(stickerBitmap);

                    Random rr = new Random();
                    view_id = rr.nextInt();

                    if (view_id < 0) {
                        view_id = view_id - view_id * 2;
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
                    // Picking from a category grid closes the sticker panel. The horizontal strip
                    // below leaves it open.
                    stick.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Each category button hides all three grids and shows its own. It reloads stickerList
        // from the asset folder and gives the grid a new adapter and listener that read that list.
        animals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStickerGrids();
                liststick1.setVisibility(View.VISIBLE);
                listTexture("animals");
                StickersssAdapter stickersssAdapter = new StickersssAdapter(stickerList, Profile_Activity.this);
                liststick1.setAdapter(stickersssAdapter);
                liststick1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        AssetManager assetManager = getAssets();
                        InputStream istr;
                        Bitmap bitmap = null;
                        try {
                            istr = assetManager.open(stickerList.get(position));
                            bitmap = BitmapFactory.decodeStream(istr);
                            istr.close();
                            sticker = new StickerImageView(Profile_Activity.this, onTouchSticker);
                            stickerBitmap = bitmap;
                            sticker.setImageBitmap(stickerBitmap);

                            Random rr = new Random();
                            view_id = rr.nextInt();

                            if (view_id < 0) {
                                view_id = view_id - view_id * 2;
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


        // Same flow as animals, but with the "birds" asset folder and the second grid.
        birds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStickerGrids();
                liststick2.setVisibility(View.VISIBLE);
                listTexture("birds");
                StickersssAdapter stickersssAdapter = new StickersssAdapter(stickerList, Profile_Activity.this);
                liststick2.setAdapter(stickersssAdapter);
                liststick2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        AssetManager assetManager = getAssets();
                        InputStream istr;
                        Bitmap bitmap = null;
                        try {
                            istr = assetManager.open(stickerList.get(position));
                            bitmap = BitmapFactory.decodeStream(istr);
                            istr.close();
                            sticker = new StickerImageView(Profile_Activity.this, onTouchSticker);
                            stickerBitmap = bitmap;
                            sticker.setImageBitmap(stickerBitmap);

                            Random rr = new Random();
                            view_id = rr.nextInt();

                            if (view_id < 0) {
                                view_id = view_id - view_id * 2;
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


        // Same flow as animals, but with the "flowers" asset folder and the third grid.
        flowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStickerGrids();
                liststick3.setVisibility(View.VISIBLE);
                listTexture("flowers");
                StickersssAdapter stickersssAdapter = new StickersssAdapter(stickerList, Profile_Activity.this);
                liststick3.setAdapter(stickersssAdapter);
                liststick3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        AssetManager assetManager = getAssets();
                        InputStream istr;
                        Bitmap bitmap = null;
                        try {
                            istr = assetManager.open(stickerList.get(position));
                            bitmap = BitmapFactory.decodeStream(istr);
                            istr.close();
                            sticker = new StickerImageView(Profile_Activity.this, onTouchSticker);
                            stickerBitmap = bitmap;
                            sticker.setImageBitmap(stickerBitmap);

                            Random rr = new Random();
                            view_id = rr.nextInt();

                            if (view_id < 0) {
                                view_id = view_id - view_id * 2;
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


        // The strip keeps the list it is built with, while the categories put a new list in
        // stickerList, so its clicks read this one.
        final ArrayList<String> stripStickers = stickerList;
        // At this point stickerList still holds the animals list from the initial load, so the
        // strip shows animals.
        StickerAdapter adapter = new StickerAdapter(this, stickerList);
        hlv_sticker.setAdapter(adapter);
        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AssetManager assetManager = getAssets();
                InputStream istr;
                Bitmap bitmap = null;
                try {
                    istr = assetManager.open(stripStickers.get(position));
                    bitmap = BitmapFactory.decodeStream(istr);
                    istr.close();
                    sticker = new StickerImageView(Profile_Activity.this, onTouchSticker);
                    stickerBitmap = bitmap;
                    sticker.setImageBitmap(stickerBitmap);

                    Random rr = new Random();
                    view_id = rr.nextInt();

                    if (view_id < 0) {
                        view_id = view_id - view_id * 2;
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

        // Fills frame1 with asset paths from the "profiteframe" folder, which back the frame
        // strip.
        listframe("profiteframe");
        FrameAdapter2 adapter1 = new FrameAdapter2(frame1, this);
        hlv_backg.setAdapter(adapter1);
        hlv_backg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AssetManager assetManager = getAssets();
                InputStream istr;
                Bitmap bitmap = null;
                try {
                    istr = assetManager.open(frame1.get(position));
                    bitmap = BitmapFactory.decodeStream(istr);
                    istr.close();
                    // Picking a frame replaces ivMainPic and reruns ImageLocationTask, so the
                    // photo is re-fitted to the new frame's transparent area.
                    ivMainPic.setImageBitmap(bitmap);
                    if (selectedView != null) {
                        deselectCurrentView();
                    }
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

        // Each effect button is styled with the effect it stands for before any click.
        initEffectsScroll();

        findViewById(R.id.iv_effect_cross).setOnClickListener(this);

        findViewById(R.id.ibNext).setOnClickListener(this);

        findViewById(R.id.ibbrighhtness).setOnClickListener(this);

    }

    private void listframe(String folder) {
        // Same pattern as listTexture: full asset paths under folder. The list is left empty on
        // IOException.
        frame1 = new ArrayList<>();
        frame1.clear();
        AssetManager mAssetManager = getResources().getAssets();
        try {
            String[] files = mAssetManager.list(folder);
            if (files != null) {
                for (int i = 0; i < files.length; ++i) {
                    frame1.add(folder + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids whose view was removed make findViewById return null, which fails the instanceof check
     * and is skipped.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View target = rl_content.findViewById(stickerviewId.get(i));
            if (target instanceof StickerImageView) {
                StickerImageView sticker1 = ((StickerImageView) target);
                sticker1.setControlItemsHidden(true);
            }
        }
    }

    /**
     * A new list is assigned each call, not cleared in place. Adapters built earlier keep pointing
     * at their old list.
     */
    private void listTexture(String folder) {
        stickerList = new ArrayList<>();
        stickerList.clear();
        AssetManager mAssetManager = getResources().getAssets();
        try {
            // Entries are stored as "folder/name" so they can be passed straight to
            // AssetManager.open. An empty or unreadable folder leaves the list empty.
            String[] files = mAssetManager.list(folder);
            if (files != null) {
                for (int i = 0; i < files.length; ++i) {
                    stickerList.add(folder + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The panels effects_scroll, hlv_backg, stick and llFrameOpacitySeekbar are handled so
        // that opening one hides the others. The toggle cases flip their own panel between VISIBLE
        // and GONE.
        switch (v.getId()) {

            case R.id.ibEffects:

                if (effects_scroll.getVisibility() == View.GONE) {
                    effects_scroll.setVisibility(View.VISIBLE);
                    // Opening effects deselects the photo, which also hides the opacity bar
                    // through deselectView.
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


            case R.id.ibNext:

                // Sticker controls and the red selection background are hidden, and every panel is
                // closed, before rl_content is drawn into the bitmap.
                removeBorder();
                deselectCurrentView();
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);

                Bitmap b = getbitmap(rl_content);
                // The bitmap is left in Glob.bmpFinalSave before ShareActivity starts. The
                // activity starts only if saveImage wrote the file.
                Glob.bmpFinalSave = b;
                // ShareActivity only opens after saveImage returns true. On failure the user stays
                // on this screen with the toast from saveImage.
                if (saveImage(Glob.bmpFinalSave)) {
                    startActivity(new Intent(this, ShareActivity.class));
                }
                break;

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

            case R.id.ibbrighhtness:
                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                // This button only shows the opacity bar. The bar changes the photo's alpha
                // through shortSeekBar.
                llFrameOpacitySeekbar.setVisibility(View.VISIBLE);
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

            case R.id.ibText:
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                hlv_backg.setVisibility(View.GONE);
                stick.setVisibility(View.GONE);
                Intent intent2 = new Intent(this, TextActivity.class);
                // Request code 133 brings control back to onActivityResult, which calls addtext on
                // RESULT_OK.
                startActivityForResult(intent2, 133);
                break;
        }
    }

    /**
     * Draws the view at its current on-screen size into a new ARGB_8888 bitmap. This must run on
     * the UI thread, which is why ImageLocationTask calls it in onPreExecute.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;

    }

    /**
     * Runs on the AsyncTask background thread. Its only output is the new transparentRect, whose
     * left, top, width and height are in the screenshot's pixels.
     */
    public void calculateTransparentRectSize(Bitmap bitmap) {
        int maxY = bitmap.getHeight();
        int maxX = bitmap.getWidth();
        int minLeft = maxX;
        int minRight = maxX;
        int minTop = maxY;
        int minBottom = maxY;
        // Every pixel is read, so the cost grows with width × height. minLeft and minTop end up as
        // the smallest transparent x and y. minRight and minBottom end up as maxX minus the largest
        // transparent x and maxY minus the largest transparent y.
        for (int x = 0; x < maxX; x++) {
            for (int y = 0; y < maxY; y++) {
                // Color.TRANSPARENT is 0, so a pixel only counts when alpha and all colour
                // channels are zero. A pixel with alpha 0 but some colour left in it is skipped.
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

        // Worked example: a 100×80 bitmap whose transparent pixels span x 20..59 and y 10..49
        // gives minLeft=20, minRight=100-59=41, width=100-20-41=39, and minTop=10,
        // minBottom=80-49=31, height=39. If no pixel is fully transparent, minLeft and minRight
        // stay at maxX and minTop and minBottom stay at maxY, so width is -maxX and height is -maxY.
        int width = maxX - minLeft - minRight;
        int height = maxY - minTop - minBottom;

        Log.e("let,top,width,height", minLeft + "," + minTop + "," + width + "," + height);
        // Each call replaces transparentRect with a new object, and addIcon reads whichever one is
        // current.
        transparentRect = new TransparentRect(minLeft, minTop, width, height);
    }

    /**
     * Adds the photo as two views with the same layout box, or swaps the image when a photo
     * already exists. It selects the new overlay, sets alpha from the seek bar, and sets
     * ivChildPicture, which the effects and the opacity listener use.
     */
    public void addIcon(final Bitmap bitmap) {

        rlIconsContainer.getChildCount();
        //allow only one icon at a time
        if (ivChildPicture != null) {
            // Only the shown image changes in this branch. Size, position and the ViewState tags
            // stay as they were.
            View oldIcon = rlIconsContainer.getChildAt(0);
            ((ImageView) oldIcon).setImageBitmap(bitmap);
            return;
        }


        // The under view shows the picture cropped to fill its box. The overlay view has no image
        // and exists to receive touches and show the selection background.
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final ImageView imageViewOver = new ImageView(this);


        imageView.setImageBitmap(bitmap);
        imageView.setTag(new ViewState(bitmap, true, false, null));
        // The overlay's ViewState holds the under view, and deleteImageView uses that link to
        // remove both views.
        imageViewOver.setTag(new ViewState(bitmap, true, false, imageView));

        // selectView first deselects any earlier overlay, so only one overlay at a time has the
        // red background.
        selectView(imageViewOver);

        final MultiTouchListener multiTouchListener = new MultiTouchListener();
        //apply touch listener only for underview.
        imageView.setOnTouchListener(multiTouchListener);


        //apply check only on overlayview.
        imageViewOver.setOnTouchListener
                (new MultiTouchListener().setSelectionListener(new SelectionListener() {
                    @Override
                    public void onDown(View view) {
                        // Pressing the overlay selects it, which shows the red background and the
                        // opacity bar.
                        selectView(view);
                    }

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Every touch on the overlay is also passed to the under view's listener,
                        // with the under view as its target. This lets gestures on the overlay act
                        // on the visible photo.
                        multiTouchListener.onTouch(imageView, motionEvent);
                        return false;
                    }
                }));
        selectedView = imageViewOver;

        //ImageView under frame;
        int border = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        // The 150 by 150 pixel box at 0,0 is used while transparentRect is still null.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(150, 150);

        int left = 0;
        int top = 0;

        if (transparentRect != null) {

            int width;

            // The box is a square whose side is the larger of the rect's width and height, so it
            // covers the whole transparent area.
            if (transparentRect.getWidth() > transparentRect.getHeight()) {
                width = transparentRect.getWidth();
            } else {
                width = transparentRect.getHeight();
            }
            layoutParams = new RelativeLayout.LayoutParams(width + border, width + border);

            left = transparentRect.getLeft();
            top = transparentRect.getTop();

            if (width == transparentRect.getWidth()) {
                // The square is centred over the shorter side. For a rect with left 30, top 50,
                // width 120 and height 80, the side is 120 and top becomes 50 - (120 - 80) / 2 =
                // 30.
                top = top - (width - transparentRect.getHeight()) / 2;
            } else {
                left = left - (width - transparentRect.getWidth()) / 2;
            }

        }

        // Half the border shifts the box up and left. With a 40 px border the example above gets
        // margins 30 - 20 = 10 and 10, and a size of 160 by 160.
        layoutParams.leftMargin = left - (border / 2);
        layoutParams.topMargin = top - (border / 2);


        imageView.setPadding(padding, padding, padding, padding);
        rlIconsContainer.addView(imageView, layoutParams);
        // Both containers get the same LayoutParams instance, so the photo and its overlay start
        // at the same box.
        rlIconsContainerOverlay.addView(imageViewOver, layoutParams);
        // A new photo takes its alpha from the current seek bar position. After deleteImageView
        // that position is 100, which gives alpha 1.0.
        imageView.setAlpha(getFrameOpacity() * 0.01f);
        ivChildPicture = imageView;
        changes = true;
    }


    /**
     * The seek bar is looked up again each time, not kept in a field.
     */
    private int getFrameOpacity() {
        SeekBar sbFrameOpacity = (SeekBar) findViewById(R.id.sbFrameOpacity);
        return sbFrameOpacity.getProgress();
    }

    public void selectView(View overlayView) {

        deselectCurrentView();

        // Marks the overlay with the red background and its ViewState as selected, then shows the
        // opacity bar.
        overlayView.setBackgroundResource(R.drawable.bg_rec_red);

        ViewState viewState = (ViewState) overlayView.getTag();
        viewState.selectionState = true;
        selectedView = overlayView;

        setllFrameOpacitySeekbarVisibility(true);
    }


    /**
     * Does nothing when no photo exists. Otherwise it clears the look of selection but leaves
     * selectedView set.
     */
    public void deselectCurrentView() {
        deselectView(selectedView);
    }

    public void deselectView(View overlayView) {
        if (overlayView != null) {

            // Clearing selection always hides the opacity bar too, whichever button or touch
            // caused it.
            overlayView.setBackgroundResource(R.drawable.bg_rec_transparent);

            ViewState viewState = (ViewState) overlayView.getTag();
            viewState.selectionState = false;
            setllFrameOpacitySeekbarVisibility(false);
        }
    }

    public void deleteImageView() {
        if (selectedView != null) {
            View underView = ((ViewState) selectedView.getTag()).underView;
            // Removes both the under view and the overlay, found through the overlay's ViewState.
            // Then the photo state, the gallery icon and the bar are reset.
            rlIconsContainer.removeView(underView);
            rlIconsContainerOverlay.removeView(selectedView);
            selectedView = null;
            ibGallery.setImageResource(R.drawable.gallery_presed);

            // ivChildPicture is cleared before setProgress(100), so the opacity listener skips the
            // alpha change that the reset would trigger. It also sends the next addIcon down its
            // create path, not its replace path.
            ivChildPicture = null;
            setllFrameOpacitySeekbarVisibility(false);
            SeekBar sbFrameOpacity = (SeekBar) findViewById(R.id.sbFrameOpacity);
            sbFrameOpacity.setProgress(100);
        } else {
            ViewUtil.showSnackbar(this, "No view is added!");
        }
    }


    /**
     * true shows the opacity bar and false removes it from the layout with GONE.
     */
    public void setllFrameOpacitySeekbarVisibility(boolean visibility) {
        llFrameOpacitySeekbar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void initEffectsScroll() {
        // Button effect1 gets the plain look, and each later button effectN gets applyEffect(N-1).
        // The buttons therefore preview the same effect numbering that effectClick uses.
        ImageButton ibtnEffectNone = (ImageButton) findViewById(R.id.effect1);
        Effects.applyEffectNone(ibtnEffectNone);

        ImageButton ibtnEffect1 = (ImageButton) findViewById(R.id.effect2);
        Effects.applyEffect1(ibtnEffect1);

        ImageButton ibtnEffect2 = (ImageButton) findViewById(R.id.effect3);
        Effects.applyEffect2(ibtnEffect2);

        ImageButton ibtnEffect3 = (ImageButton) findViewById(R.id.effect4);
        Effects.applyEffect3(ibtnEffect3);

        ImageButton ibtnEffect4 = (ImageButton) findViewById(R.id.effect5);
        Effects.applyEffect4(ibtnEffect4);

        ImageButton ibtnEffect5 = (ImageButton) findViewById(R.id.effect6);
        Effects.applyEffect5(ibtnEffect5);

        ImageButton ibtnEffect6 = (ImageButton) findViewById(R.id.effect7);
        Effects.applyEffect6(ibtnEffect6);

        ImageButton ibtnEffect7 = (ImageButton) findViewById(R.id.effect8);
        Effects.applyEffect7(ibtnEffect7);

        ImageButton ibtnEffect8 = (ImageButton) findViewById(R.id.effect9);
        Effects.applyEffect8(ibtnEffect8);

        ImageButton ibtnEffect9 = (ImageButton) findViewById(R.id.effect10);
        Effects.applyEffect9(ibtnEffect9);

        ImageButton ibtnEffect10 = (ImageButton) findViewById(R.id.effect11);
        Effects.applyEffect10(ibtnEffect10);

        ImageButton ibtnEffect11 = (ImageButton) findViewById(R.id.effect12);
        Effects.applyEffect11(ibtnEffect11);

        ImageButton ibtnEffect12 = (ImageButton) findViewById(R.id.effect13);
        Effects.applyEffect12(ibtnEffect12);

        ImageButton ibtnEffect13 = (ImageButton) findViewById(R.id.effect14);
        Effects.applyEffect13(ibtnEffect13);

        ImageButton ibtnEffect14 = (ImageButton) findViewById(R.id.effect15);
        Effects.applyEffect14(ibtnEffect14);

        ImageButton ibtnEffect15 = (ImageButton) findViewById(R.id.effect16);
        Effects.applyEffect15(ibtnEffect15);

        ImageButton ibtnEffect16 = (ImageButton) findViewById(R.id.effect17);
        Effects.applyEffect16(ibtnEffect16);

        ImageButton ibtnEffect17 = (ImageButton) findViewById(R.id.effect18);
        Effects.applyEffect17(ibtnEffect17);

        ImageButton ibtnEffect18 = (ImageButton) findViewById(R.id.effect19);
        Effects.applyEffect18(ibtnEffect18);

        ImageButton ibtnEffect19 = (ImageButton) findViewById(R.id.effect20);
        Effects.applyEffect19(ibtnEffect19);


        ImageButton ibtnEffect20 = (ImageButton) findViewById(R.id.effect21);
        Effects.applyEffect20(ibtnEffect20);

        ImageButton ibtnEffect21 = (ImageButton) findViewById(R.id.effect22);
        Effects.applyEffect21(ibtnEffect21);

        ImageButton ibtnEffect22 = (ImageButton) findViewById(R.id.effect23);
        Effects.applyEffect22(ibtnEffect22);
    }


    /**
     * The view's tag must be a String holding a whole number. A non-numeric tag makes parseInt
     * throw NumberFormatException. Numbers outside 0 to 22, or the case with no photo, change
     * nothing.
     */
    public void effectClick(View view) {
        int effect = Integer.parseInt((String) view.getTag());

        if (ivChildPicture != null) {
            if (effect == 0) {
                Effects.applyEffectNone(ivChildPicture);
            } else if (effect == 1) {
                Effects.applyEffect1(ivChildPicture);
            } else if (effect == 2) {
                Effects.applyEffect2(ivChildPicture);
            } else if (effect == 3) {
                Effects.applyEffect3(ivChildPicture);
            } else if (effect == 4) {
                Effects.applyEffect4(ivChildPicture);
            } else if (effect == 5) {
                Effects.applyEffect5(ivChildPicture);
            } else if (effect == 6) {
                Effects.applyEffect6(ivChildPicture);
            } else if (effect == 7) {
                Effects.applyEffect7(ivChildPicture);
            } else if (effect == 8) {
                Effects.applyEffect8(ivChildPicture);
            } else if (effect == 9) {
                Effects.applyEffect9(ivChildPicture);
            } else if (effect == 10) {
                Effects.applyEffect10(ivChildPicture);
            } else if (effect == 11) {
                Effects.applyEffect11(ivChildPicture);
            } else if (effect == 12) {
                Effects.applyEffect12(ivChildPicture);
            } else if (effect == 13) {
                Effects.applyEffect13(ivChildPicture);
            } else if (effect == 14) {
                Effects.applyEffect14(ivChildPicture);
            } else if (effect == 15) {
                Effects.applyEffect15(ivChildPicture);
            } else if (effect == 16) {
                Effects.applyEffect16(ivChildPicture);
            } else if (effect == 17) {
                Effects.applyEffect17(ivChildPicture);
            } else if (effect == 18) {
                Effects.applyEffect18(ivChildPicture);
            } else if (effect == 19) {
                Effects.applyEffect19(ivChildPicture);
            } else if (effect == 20) {
                Effects.applyEffect20(ivChildPicture);
            } else if (effect == 21) {
                Effects.applyEffect21(ivChildPicture);
            } else if (effect == 22) {
                Effects.applyEffect22(ivChildPicture);
            }
        }
    }

    /**
     * Same drawing steps as screenShot. ibNext uses it to capture rl_content with everything
     * inside it.
     */
    private Bitmap getbitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into Glob.Edit_Folder_name under external
     * storage, and asks the media scanner to index it. Returns true once the stream is closed,
     * before scanning has finished.
     */
    private boolean saveImage(Bitmap b) {
        Log.v("TAG", "saveImageInCache is called");
        File sd = Environment.getExternalStorageDirectory();
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String folder_name = "/" + Glob.Edit_Folder_name;
        File df = new File(sd.getAbsolutePath() + folder_name);
        df.mkdirs();
        // The file name comes from the current time to the second. Two saves within the same
        // second use the same name, and the second save overwrites the first.
        String format = s.format(new Date());
        String temp = format + ".jpeg";
        File file = new File(df, temp);
        File to = new File(df, temp);
        file.renameTo(to);
        String strMyImagePath = "file://" + sd.getAbsolutePath() + folder_name + "/" + temp;
        // Glob._url gets the plain file path now. onScanCompleted may replace it, along with
        // Glob.testuri, later on another callback, possibly after ShareActivity has started.
        Glob._url = sd.getAbsolutePath() + folder_name + "/" + temp;
        Log.d("cache uri=", strMyImagePath);
        try {
            // If the folder could not be made, or the write fails, the exception lands in the
            // catch below, which shows a toast and returns false.
            FileOutputStream fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // Scanning runs asynchronously, and onScanCompleted stores the scanned path and its
            // content URI in Glob.
            MediaScannerConnection.scanFile(this, new String[]{Glob._url},
                    null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onScanCompleted(String s, Uri testuri) {
                            Glob._url = s;
                            Glob.testuri = testuri;
                        }

                        @Override
                        public void onMediaScannerConnected() {
                        }
                    });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Called before a category grid is shown, so exactly one of the three grids is visible
     * afterwards.
     */
    public void hideStickerGrids() {
        liststick1.setVisibility(View.GONE);
        liststick2.setVisibility(View.GONE);
        liststick3.setVisibility(View.GONE);
    }

    /**
     * Each run measures the frame's transparent area and re-fits the photo to it. It starts from
     * onCreate after a delay and again after every frame pick.
     */
    private class ImageLocationTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;
        Bitmap frame;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtils.getProgressDialog(Profile_Activity.this);
            // The progress dialog only shows when a photo exists, yet onPostExecute dismisses it
            // in every case.
            if (selectedView != null) {
                progressDialog.show();
            }
            // Renders ivMainPic at its current size here on the UI thread, so the rect is in that
            // view's pixel coordinates, not the source image's. Only the scan runs in the background.
            frame = screenShot(ivMainPic);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Only the pixel scan runs off the UI thread, and it uses the bitmap captured in
            // onPreExecute.
            calculateTransparentRectSize(frame);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // The photo's stored bitmap is kept, the photo is deleted, and then it is added again.
            // Because ivChildPicture is now null, addIcon builds new views sized from the fresh
            // transparentRect at full opacity.
            if (selectedView != null) {
                Bitmap bitmap = ((ViewState) selectedView.getTag()).bitmap;
                deleteImageView();
                addIcon(bitmap);
                ibGallery.setImageResource(R.drawable.bm_delete_frame);

            }

        }
    }
}
