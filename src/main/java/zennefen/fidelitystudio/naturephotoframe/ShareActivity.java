/*
 * Shows the finished picture and offers ways to pass it on. onCreate lays out a fullscreen screen,
 * and bindView fills it from the shared Glob values (the saved file path and the final bitmap) and
 * registers this activity as click listener for the preview and all five buttons. onClick routes
 * each tap: WhatsApp, Facebook and Instagram get the saved file by path, share-more sends a fresh
 * gallery copy through the system chooser, and the album button opens My_Creation_Activity and
 * closes this screen. Glob._url and Glob.bmpFinalSave must be set before this activity starts.
 */
package zennefen.fidelitystudio.naturephotoframe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    static int id;
    ImageView album_btn;
    private ImageView ivFinalImage;
    private ImageView ivWhatsApp;
    private ImageView ivFacebook;
    private ImageView ivInstagram;
    private ImageView ivShareMore, back;
    private TextView tvFinalImagePath, txtSave;
    private int progressStatus = 0;
    private String TAG = "Shareactiity";
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Fullscreen is set after setContentView, and it hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindView();
    }

    private void bindView() {
        tvFinalImagePath = (TextView) findViewById(R.id.ic_path);
        tvFinalImagePath.setText(Glob._url);
        Log.e(TAG, "bindView: " + Glob._url);
        ivFinalImage = (ImageView) findViewById(R.id.ivFinalImage);
        ivFinalImage.setImageBitmap(Glob.bmpFinalSave);
        // BitMapToString runs a full PNG and Base64 encoding of the final bitmap for this log
        // line, so Glob.bmpFinalSave must not be null by now.
        Log.e(TAG, "bindView: " + BitMapToString(Glob.bmpFinalSave));
        ivFinalImage.setOnClickListener(this);
        ivWhatsApp = (ImageView) findViewById(R.id.iv_whatsapp);
        ivWhatsApp.setOnClickListener(this);
        ivFacebook = (ImageView) findViewById(R.id.iv_facebook);
        ivFacebook.setOnClickListener(this);
        ivInstagram = (ImageView) findViewById(R.id.iv_instagram);
        ivInstagram.setOnClickListener(this);
        ivShareMore = (ImageView) findViewById(R.id.iv_Share_More);
        ivShareMore.setOnClickListener(this);
        album_btn=findViewById(R.id.album_btn);
        album_btn.setOnClickListener(this);
    }
    /**
     * The override is empty and does not call super, so the back key does nothing and the album
     * button is the way out of this screen.
     */
    @Override
    public void onBackPressed(){
    }
    @Override
    public void onClick(View v) {
        // The send intent is built on every tap, carrying the app text and a file Uri for
        // Glob._url, and only the three single-app branches use it.
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_TEXT,
                Glob.app_name+" Created By : "+Glob.app_link);
        i.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(Glob._url)));
        // A tap on the preview image matches no case, so it does nothing.
        switch (v.getId()) {
            case R.id.album_btn:
                startActivity(new Intent(ShareActivity.this,My_Creation_Activity.class));
                // finish closes this screen, so going back from the album does not return here.
                finish();
                break;
            case R.id.iv_whatsapp:
                try {
                    // setPackage limits the intent to that one app. If the app is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught below as any
                    // Exception.
                    i.setPackage("com.whatsapp");
                    startActivity(i);
                } catch (Exception ex) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_facebook:
                try {
                    i.setPackage("com.facebook.katana");
                    startActivity(i);
                } catch (Exception ex) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    i.setPackage("com.instagram.android");
                    startActivity(i);
                } catch (Exception ex) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Share_More:
                // Unlike the app buttons, this branch shares a MediaStore content Uri made from
                // the bitmap. Each tap inserts another copy into the gallery; when the gallery
                // refuses it, the user is told and no chooser opens.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT,
                        Glob.app_name+" Create By : "+Glob.app_link);
                Uri imageUri = getImageUri(this, Glob.bmpFinalSave);
                if (imageUri == null) {
                    Toast.makeText(ShareActivity.this, "Image not shared", Toast.LENGTH_LONG).show();
                    break;
                }
                share.putExtra(Intent.EXTRA_STREAM, imageUri);

                // createChooser lets the user pick any app that accepts an image send, with the
                // prompt as its title.
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;
        }
    }
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored, and Base64.DEFAULT wraps the
        // output into lines.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * insertImage writes the bitmap into the shared image store under the title "Title" and
     * returns its content Uri as a string, or null if the insert fails; this returns the Uri, or
     * null then.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }
}
