/*
 * A single-screen photo editor. A picture arrives through an intent extra, the camera or the
 * gallery, and setEditorBitmap scales it into editorImage inside resizeLayout. Opening a tool tab
 * usually captures the on-screen image into currentBitmap, shows that tool's panel through
 * switchPanel and sets activeMode to 2. Apply, cancel or the back key then run OK, which keeps or
 * drops the tool's result and brings the main menu back. The toolAvailable, toolActive and
 * clickAllowed flags gate taps so that only one tool session opens and it closes once. AsyncTasks
 * list the asset folders, build a blurred square backdrop and write the final JPEG for saving or
 * sharing, while interstitial ads are shown and reloaded around these actions.
 */
package com.Mirivo.Magic.Camera.HD;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.all.Custom.CustomSeekBar;
import com.all.Custom.DrawingView;
import com.all.Custom.HorizontalListView;
import com.all.Custom.ImageRotate;
import com.all.Custom.MosaicView;
import com.editor.adapter.CategoryAdapter;
import com.editor.adapter.ColorAdapter;
import com.editor.adapter.FontAdapter;
import com.editor.adapter.StickerAdapter;
import com.editor.storage.RecentImageStore;
import com.editor.widget.FilterAdjuster;
import com.editor.widget.PhotoTouchListener;
import com.editor.widget.StickerLoadListener;
import com.editor.widget.StickerView;
import com.editor.widget.TextSticker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Editor for images
 */

public class EditorActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    /**
     * Passed to setPaintFlags by the bold and italic text buttons. It replaces whatever paint
     * flags the text had with none before the new typeface is set.
     */
    public static final int NO_FLAGS = 0;

    /**
     * Lists the asset folders the tool menus read, then builds the font adapter. The listing runs
     * on a background thread and the adapter is built on the UI thread. Until doInBackground
     * returns, the filter, frame, light, font and sticker arrays are null, and the listeners that
     * read them have no null check of their own.
     */
    public class LoadAssetsTask extends AsyncTask<Void, String, Void> {
        public Dialog progressDialog;

        public LoadAssetsTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            // All listings share one try block. A failing call skips every call after it, and the
            // catch discards the error, so the arrays from that point on stay null.
            try {
                EditorActivity.this.filterAssets = EditorActivity.this.getAssets().list("filter");
                // The sticker, menu_frames_icon and hair listings are not stored anywhere; only
                // their calls run.
                EditorActivity.this.getAssets().list("sticker");
                EditorActivity.this.getAssets().list("menu_frames_icon");
                EditorActivity.this.frameAssets = EditorActivity.this.getAssets().list("frame");
                EditorActivity.this.getAssets().list("hair");
                EditorActivity.this.lightAssets = EditorActivity.this.getAssets().list("light");
                EditorActivity.this.fontAssets = EditorActivity.this.getAssets().list("fonts");
                // Each category folder feeds one sticker button. stickerCategoryListener pairs
                // stic_cat_1 to stic_cat_6 with the animal, chuck, emotion, flower, glasses and
                // heart buttons, in that order.
                EditorActivity.this.stickerCat1Assets = EditorActivity.this.getAssets().list("sticker/stic_cat_1");
                EditorActivity.this.stickerCat2Assets = EditorActivity.this.getAssets().list("sticker/stic_cat_2");
                EditorActivity.this.stickerCat3Assets = EditorActivity.this.getAssets().list("sticker/stic_cat_3");
                EditorActivity.this.stickerCat4Assets = EditorActivity.this.getAssets().list("sticker/stic_cat_4");
                EditorActivity.this.stickerCat5Assets = EditorActivity.this.getAssets().list("sticker/stic_cat_5");
                EditorActivity.this.stickerCat6Assets = EditorActivity.this.getAssets().list("sticker/stic_cat_6");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the dialog can be built and shown here with
            // the activity as its context.
            this.progressDialog = new Dialog(EditorActivity.this);
            // The transparent background lets the custom layout define the dialog's shape.
            this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progressDialog.setContentView(R.layout.alert_dialog);
            ((TextView) this.progressDialog.findViewById(R.id.ti_text)).setText("Please Wait..");
            ((TextView) this.progressDialog.findViewById(R.id.mess_text)).setText("Fetching Data.");
            // alert_dialog is the same layout the back-key dialog uses. With both buttons hidden
            // it only shows the message, and the back key is the only way to close it before the
            // task ends.
            this.progressDialog.findViewById(R.id.btn_1).setVisibility(View.GONE);
            this.progressDialog.findViewById(R.id.btn_2).setVisibility(View.GONE);
            this.progressDialog.show();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // By now doInBackground has finished, so fontAssets holds whatever it left, which is
            // null if listing failed before the fonts folder was reached.
            EditorActivity.this.fontAdapter = new FontAdapter(EditorActivity.this, EditorActivity.this.fontAssets);
            // -1 marks no font as highlighted. clearStickerSelection restores this same value
            // whenever a text sticker is deselected.
            EditorActivity.this.fontAdapter.selectedPosition = -1;
            EditorActivity.this.textList.setAdapter(EditorActivity.this.fontAdapter);
            // The dialog is left cancelable, so the back key may already have closed it. The check
            // skips dismiss in that case.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
    }

    /**
     * Center-crops currentBitmap onto a square of side canvasWidth, off the UI thread.
     * onPostExecute then blurs that square and sets it as the backdrop behind the photo through
     * setSquareBackground. Callers start the task only when currentBitmap is not null: the blur
     * button does, and so does each release of skBlur.
     */
    public class SquareCropTask extends AsyncTask<Void, String, Void> {
        public Bitmap squareBitmap;

        public SquareCropTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            Bitmap originalBitmap = EditorActivity.this.currentBitmap;
            int border = EditorActivity.this.canvasWidth;
            int w = originalBitmap.getWidth();
            int h = originalBitmap.getHeight();
            // The larger of the two ratios makes the scaled image cover the square on both axes,
            // so no margin is left empty. For border 1000 and a 2000 by 1000 bitmap the ratios are
            // 0.5 and 1.0, so the ratio is 1.0 and the bitmap keeps its size.
            float ratio = Math.max((float) border / w, (float) border / h);
            float scaleWidth = w * ratio;
            float scaleHeight = ratio * h;
            // Negative offsets centre the overflow. In that example left is (1000 - 2000) / 2 =
            // -500 and top is 0, so 500 pixels fall outside the square on each side and are
            // clipped by the canvas.
            float left = (border - scaleWidth) / 2.0f;
            float top = (border - scaleHeight) / 2.0f;
            RectF targetRect = new RectF(left, top, scaleWidth + left, scaleHeight + top);
            // The square uses the source bitmap's config, and its side is canvasWidth. canvasWidth
            // is zero until setEditorBitmap has run with a bitmap.
            Bitmap dest = Bitmap.createBitmap(border, border, originalBitmap.getConfig());
            new Canvas(dest).drawBitmap(originalBitmap, null, targetRect, null);
            this.squareBitmap = dest;
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Blurs the square by skBlur's progress (0 leaves it sharp) through repeated halving,
         * and puts it behind the photo on a square canvas.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            int border = EditorActivity.this.canvasWidth;
            Bitmap blurred = this.squareBitmap;
            // Each pass halves the side while it stays at or above border / (progress + 1). For
            // border 1000 and progress 3 the floor is 250, so the sizes 500 and 250 are used and
            // 125 ends the loop. The last small copy is then stretched back to 1000, so the detail
            // dropped in the small copies comes back as blur.
            for (int size = border / 2; size > 0 && size >= border / (EditorActivity.this.blurSeekBar.getProgress() + 1); size /= 2) {
                blurred = Bitmap.createScaledBitmap(blurred, size, size, true);
            }
            EditorActivity.this.setSquareBackground(new BitmapDrawable(EditorActivity.this.getResources(), Bitmap.createScaledBitmap(blurred, border, border, true)));
        }
    }

    /**
     * Writes the on-screen editor image as a JPEG. On API 29 and later it goes through MediaStore;
     * before that it goes to a file in an app-named folder on external storage. Afterwards the
     * task either opens the share chooser or reports where the image went. outputPath doubles as
     * the result flag: the catch blocks set it to null, and onPostExecute reads that as failure.
     */
    public class SaveImageTask extends AsyncTask<Void, String, Void> {
        public boolean shareAfterSave = false;
        /**
         * Only the API 29 path fills this. The share intent on that path sends this content URI
         * instead of a file URI.
         */
        public Uri savedUri;

        public ProgressDialog progressDialog;
        /**
         * On API 29 and later this holds the relative path inside DCIM and is only shown in the
         * toast. Before that it is the absolute file path, which the media scanner and
         * FileProvider use.
         */
        public String outputPath;

        public SaveImageTask(boolean shareAfterSave) {
            this.shareAfterSave = shareAfterSave;
        }

        @Override
        public void onPreExecute() {
            // The dialog uses the Holo dialog theme around the activity and is not cancelable. The
            // user therefore cannot dismiss it while the worker is still writing.
            this.progressDialog = new ProgressDialog(new ContextThemeWrapper(EditorActivity.this, android.R.style.Theme_Holo_Dialog));
            this.progressDialog.setTitle("Saving Image");
            this.progressDialog.setMessage("Please wait, while image is saving");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            File folder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The file name carries a timestamp down to the second, so two saves within one
                // second produce the same display name.
                String name = "image_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".jpg";
                ContentResolver resolver = EditorActivity.this.getContentResolver();

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                // RELATIVE_PATH places the entry under DCIM, in a folder named after the app_name
                // string.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + EditorActivity.this.getResources().getString(R.string.app_name));
                // The path is built from the values just stored, so the success toast shows the
                // DCIM folder and the file name, not a full file system path.
                outputPath = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + File.separator + name;
                // insert creates the gallery row first. The image bytes are written to the
                // returned URI afterwards.
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                savedUri = imageUri;
                try {
                    OutputStream outputStream = resolver.openOutputStream(imageUri);
                    // The image is captured together with its background, so a backdrop set by the
                    // blur or fill tool through setSquareBackground ends up in the saved JPEG.
                    Bitmap bitmap = captureViewWithBackground(EditorActivity.this.editorImage);
                    // compress reports a failed write by returning false, not by throwing.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                        throw new IOException("The image was not written");
                    }
                    outputStream.flush();
                    outputStream.close();
                    // doInBackground runs off the UI thread, so the toast is posted to it with
                    // runOnUiThread.
                    EditorActivity.this.runOnUiThread(() -> Toast.makeText(EditorActivity.this, "Save Image", Toast.LENGTH_SHORT).show());

                } catch (Exception e) {
                    e.printStackTrace();
                    // No path: onPostExecute reports the failure instead of sharing or announcing.
                    outputPath = null;
                }

            } else {
                // Before API 29 the folder sits at the external storage root. mkdirs returns false
                // when the folder already exists, and that result is ignored.
                folder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + EditorActivity.this.getResources().getString(R.string.app_name));
                folder.mkdirs();
                String fileName = "Frame_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".jpg";
                File file = new File(folder, fileName);
                outputPath = file.getAbsolutePath();
                // A file left by a save in the same second has the same name, so it is deleted and
                // then written anew.
                if (file.exists()) {
                    file.delete();
                }

                try {
                    FileOutputStream out = new FileOutputStream(file);

                    // This path encodes at quality 90; the MediaStore path uses 100.
                    if (!captureViewWithBackground(EditorActivity.this.editorImage).compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        throw new IOException("The image was not written");
                    }

                    out.flush();
                    out.close();
                    // The media scanner indexes the new file, so gallery apps can list it without
                    // a rescan of the whole storage.
                    MediaScannerConnection.scanFile(EditorActivity.this, new String[]{outputPath}, new String[]{"image/png"}, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    EditorActivity.this.runOnUiThread(() -> this.progressDialog.dismiss());
                    outputPath = null;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void param) {
            // onPostExecute runs on the UI thread, so the dialog, the toasts and startActivity are
            // called directly here.
            this.progressDialog.dismiss();
            if (this.outputPath == null) {
                Toast.makeText(EditorActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            } else if (this.shareAfterSave) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The grant flags let the receiving app open the content URI without holding a
                    // storage permission of its own.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    share.setType("*/*");
                    share.putExtra(Intent.EXTRA_STREAM, savedUri);
                    share.putExtra(Intent.EXTRA_TEXT, "image");
                    EditorActivity.this.startActivity(Intent.createChooser(share, "Share  Image"));
                } else {

                    // The authority string has to match a FileProvider declared for this app. The
                    // camera capture path before API 29 uses the same string.
                    Uri uri = FileProvider.getUriForFile(EditorActivity.this, "com.Mirivo.Magic.Camera.HD.provider", new File(this.outputPath));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("*/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, "image");
                    EditorActivity.this.startActivity(Intent.createChooser(share, "Share  Image"));
                }
            } else {
                // Only a save that worked reaches this toast. A share request shows the chooser
                // instead.
                Toast.makeText(EditorActivity.this, "Image is saved at " + this.outputPath, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(param);
        }
    }

    /**
     * applyCancelListener sets this before calling OK: true for apply, false for cancel. OK keeps
     * the tool's result only when it is true. A back-key exit from an open tool also calls OK,
     * which then sees whatever value the last apply or cancel tap left here.
     */
    public boolean applyPressed = false;
    /**
     * blurMode and mosaicGridMode tell onStopTrackingTouch that gpuSeekBar sets the MosaicView
     * path width. filterMosaicListener clears both before it sets the one for the chosen tool.
     */
    public boolean blurMode = false;
    /**
     * Backdrop buttons: blur builds a blurred, center-cropped copy of the picture on a
     * SquareCropTask, and fill sets a plain white backdrop. Either way resizeLayout becomes a
     * square of side canvasWidth. Both buttons need an image; without one they only show a toast.
     */
    public View.OnClickListener blurToolListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivBlur1:
                    // selectTool is skipped when this button is already highlighted, because
                    // passing one view as both arguments would set its highlight and then clear
                    // it.
                    if (EditorActivity.this.selectedView != EditorActivity.this.blurButton) {
                        EditorActivity.this.selectTool(EditorActivity.this.blurButton, EditorActivity.this.selectedView);
                    }
                    if (EditorActivity.this.currentBitmap != null) {
                        new SquareCropTask().execute();
                        return;
                    }
                    Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                    return;
                case R.id.ivFillBack:
                    if (EditorActivity.this.selectedView != EditorActivity.this.fillBackButton) {
                        EditorActivity.this.selectTool(EditorActivity.this.fillBackButton, EditorActivity.this.selectedView);
                    }
                    if (EditorActivity.this.currentBitmap != null) {
                        EditorActivity.this.setSquareBackground(new ColorDrawable(Color.WHITE));
                        return;
                    }
                    Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                    return;

                default:
                    return;
            }
        }
    };
    public boolean mosaicGridMode = false;

    /**
     * Text style modes. After any style button exactly one of the three is true, and plain is true
     * at the start. colorList reads them to decide whether a picked color goes to the text fill,
     * the stroke or the shadow.
     */
    public boolean plainTextMode = true;
    public boolean textBorderMode = false;
    public boolean textShadowMode = false;
    public boolean initialFlag = true;
    /**
     * False while a tool session is open. The tab listeners open a session only when it is true,
     * and OK sets it back to true.
     */
    public boolean toolAvailable = true;
    /**
     * Blocks camera and gallery taps for 600 ms after a tap. onActivityResult, OK, the rotate and
     * flip buttons and touches on the editor background set it true again.
     */
    public boolean clickAllowed = true;
    /**
     * Built in the constructor and passed to every ImageLoader load in this class.
     */
    public DisplayImageOptions imageOptions;
    /**
     * True when the launching intent carried a Camera extra next to imagepath. The first post in
     * onCreate then uses currentBitmap for the gallery button thumbnail and clears the flag.
     */
    public boolean fromCamera;
    /**
     * Supplies the paths of recent images. When the editor was not opened from the camera, the
     * last of these paths becomes the gallery button's thumbnail.
     */
    public RecentImageStore recentImageStore;
    public ImageView dashButton;
    public ImageView addTextButton;
    /**
     * The working picture. Most tools capture the on-screen image into it when they open, and
     * cancelling filter or rotate shows it again. It is null until an image has been loaded, and
     * the tabs check for that before opening.
     */
    public Bitmap currentBitmap;
    public RelativeLayout innerLayout;
    public LinearLayout stickerLayout;
    public LinearLayout textLayout;
    public LinearLayout textAlignLayout;
    /**
     * Holds the sticker and text views added during a session. OK removes all of them when the
     * sticker or text tool closes.
     */
    public RelativeLayout clipartLayout;
    public RelativeLayout eraseLayout;

    public DrawingView drawingView;

    public HorizontalListView effectList;
    public HorizontalListView textList;
    public HorizontalListView colorList;
    public RelativeLayout mainLayout;
    public HorizontalScrollView mainMenuScroll;
    public RelativeLayout applyCancelBar;
    public RelativeLayout topMenu;
    public LinearLayout cropLayout;
    public LinearLayout rotateLayout;
    public LinearLayout filterTab;
    public LinearLayout blurTab;
    public LinearLayout mosaicTab;
    public LinearLayout borderTab;
    public LinearLayout stickerTabLayout;
    public LinearLayout textTabLayout;
    public LinearLayout brushTabLayout;
    public LinearLayout seekLayout;
    public LinearLayout filterLayout;
    public LinearLayout applyLayout;
    public LinearLayout cancelLayout;
    public LinearLayout squareRatioLayout;
    public LinearLayout freeformRatioLayout;
    public LinearLayout ratio32Layout;
    public LinearLayout ratio46Layout;
    public LinearLayout ratio57Layout;
    public LinearLayout ratio810Layout;
    public LinearLayout ratio169Layout;
    public ImageView eraseButton;
    public ImageView lineButton;
    public ImageView embossButton;
    public ImageView drawBlurButton;
    public ImageView cropToolButton;
    public ImageView cropDoneButton;
    public ImageView fillBackButton;
    public ImageView frameImage;
    public ImageView textItalicButton;
    public ImageView textBoldButton;
    public ImageView textSimpleButton;
    public ImageView textShadowButton;
    public ImageView textBorderButton;
    public ImageView alignLeftButton;
    public ImageView alignCenterButton;
    public ImageView alignRightButton;
    public ImageView colorTextButton;
    public ImageView adjustTextButton;
    public ImageView flipHorButton;
    public ImageView flipVerButton;
    public ImageView rotateLeftButton;
    public ImageView rotateRightButton;
    public ImageView blurButton;
    public ImageView overlayImage;
    public ImageView animalButton;
    public ImageView chuckButton;
    public ImageView emotionButton;
    public ImageView flowerButton;
    public ImageView glassesButton;
    public ImageView heartButton;
    public RelativeLayout resizeLayout;
    public ImageView editorImage;
    public ImageView cameraButton;
    public ImageView galleryButton;
    public SeekBar brushSizeSeekBar;
    public SeekBar gpuSeekBar;
    public SeekBar effectSeekBar;
    public SeekBar transparencySeekBar;
    public SeekBar blurSeekBar;
    public LinearLayout rotateTab;
    public CustomSeekBar rotateSeekBar;
    public LinearLayout cropTab;
    public CropImageView cropImageView;
    public ImageRotate rotateView;
    /**
     * Camera and gallery buttons. Each tap launches another activity for a result. Further taps
     * stay blocked until onActivityResult or a 600 ms timer sets clickAllowed back to true. An
     * open rotate strip is hidden first.
     */
    public View.OnClickListener cameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EditorActivity.this.rotateLayout.getVisibility() == View.VISIBLE) {
                EditorActivity.this.setVisibleGroup(null, null, EditorActivity.this.rotateLayout, null, null);
            }
            if (EditorActivity.this.clickAllowed) {
                EditorActivity.this.clickAllowed = false;
                switch (v.getId()) {
                    case R.id.ivcameracapture:
                        // Only a hint to the runtime to collect garbage before the camera app
                        // takes the foreground.
                        System.gc();
                        EditorActivity.this.cameraButton.setEnabled(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On API 29 and later an empty MediaStore row is inserted, and its URI
                            // goes to the camera as EXTRA_OUTPUT. The camera writes the photo into
                            // that row, and the result handler reads it back through captureUri.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "New Picture");
                            values.put(MediaStore.Images.Media.DESCRIPTION, "From the camera");
                            EditorActivity.this.captureUri = EditorActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, EditorActivity.this.captureUri);
                            EditorActivity.this.startActivityForResult(intent, 111);

                        } else {
                            // Before API 29 the camera gets a FileProvider URI for photoFile, and
                            // the result handler decodes photoFile once the camera returns.
                            EditorActivity.this.photoFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + EditorActivity.this.getResources().getString(R.string.app_name));
                            Uri outputUri = FileProvider.getUriForFile(EditorActivity.this, "com.Mirivo.Magic.Camera.HD.provider", EditorActivity.this.photoFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                            EditorActivity.this.startActivityForResult(intent, 25);

                        }
                        break;
                    case R.id.ivphotocaptured:
                        try {
                            // ACTION_PICK on the images collection lets the user choose one
                            // gallery image; its URI comes back in the result intent's data.
                            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            EditorActivity.this.startActivityForResult(pickIntent, 1456);
                        } catch (Exception e) {
                            Log.i("Error", e.toString());
                        }
                        break;
                }
                // Whatever onActivityResult does, taps are allowed again 600 ms after this one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EditorActivity.this.clickAllowed = true;
                    }
                }, 600);
            }
        }
    };

    /**
     * Renders the lookup filters. The filter tool copies its capture into editorImage each time
     * the filter or its strength changes.
     */
    public GPUImageView gpuImageView;
    /**
     * Draws a blur or grid mosaic along the paths the user touches, for the blur and mosaic tools.
     * On apply, OK takes its result from getbitmap.
     */
    public MosaicView mosaicView;
    /**
     * The loaded interstitial, or null while none is ready. Every show is followed by a new load,
     * whose callback fills this again or sets it to null on failure.
     */
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    /**
     * Crop tool buttons. The crop-tool button opens cropImageView over currentBitmap at 9:16.
     * Crop-done turns the framed area into a new StickerView in clipartLayout. The ratio buttons
     * fix or free the crop frame's aspect ratio.
     */
    public View.OnClickListener cropListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivCroptool:
                    if (EditorActivity.this.applyCancelBar.getVisibility() == View.VISIBLE) {
                        EditorActivity.this.setVisibleGroup(null, null, null, EditorActivity.this.applyCancelBar, null);
                    }
                    EditorActivity.this.selectTool(EditorActivity.this.cropToolButton, null);
                    // The apply bar stays disabled while the crop frame is open, and crop-done
                    // enables it again.
                    EditorActivity.this.applyLayout.setEnabled(false);
                    EditorActivity.this.cropDoneButton.setEnabled(true);
                    EditorActivity.this.clipartLayout.setVisibility(View.GONE);
                    EditorActivity.this.cropImageView.setImageBitmap(EditorActivity.this.currentBitmap);
                    EditorActivity.this.cropImageView.setAspectRatio(9, 16);
                    EditorActivity.this.cropImageView.setVisibility(View.VISIBLE);
                    EditorActivity.this.editorImage.setVisibility(View.GONE);
                    return;
                case R.id.ivCropdone:
                    EditorActivity.this.switchPanel(null, null, null, null, EditorActivity.this.applyCancelBar);
                    EditorActivity.this.selectTool(null, EditorActivity.this.selectedView);
                    EditorActivity.this.selectedView = EditorActivity.this.cropToolButton;
                    EditorActivity.this.clipartLayout.setVisibility(View.VISIBLE);
                    // stickerCount doubles as the new view's id, so ids run 1, 2, 3 within a
                    // session and start over after OK resets the count to 0.
                    EditorActivity.this.stickerCount++;
                    final StickerView stickerView = new StickerView(EditorActivity.this);
                    stickerView.setId(EditorActivity.this.stickerCount);
                    // The new view is made the selected one before clearStickerSelection hides the
                    // handles of every sticker.
                    EditorActivity.this.selectedViewId = EditorActivity.this.stickerCount;
                    EditorActivity.this.clearStickerSelection();
                    EditorActivity.this.clipartLayout.addView(stickerView);
                    stickerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditorActivity.this.selectedViewId = v.getId();
                            EditorActivity.this.clearStickerSelection();
                        }
                    });
                    EditorActivity.this.applyLayout.setEnabled(true);
                    EditorActivity.this.cropDoneButton.setEnabled(false);
                    // The cropped area becomes the sticker's bitmap. After that the crop view is
                    // hidden and the main image is shown again.
                    stickerView.setBitmap(EditorActivity.this.cropImageView.getCroppedImage());
                    EditorActivity.this.cropImageView.setVisibility(View.GONE);
                    EditorActivity.this.editorImage.setVisibility(View.VISIBLE);
                    return;
                case R.id.laysquare:
                    EditorActivity.this.cropImageView.setFixedAspectRatio(true);
                    EditorActivity.this.cropImageView.setAspectRatio(1, 1);
                    return;
                case R.id.layfreeform:
                    EditorActivity.this.cropImageView.setFixedAspectRatio(false);
                    return;
                case R.id.lay32:
                    EditorActivity.this.cropImageView.setFixedAspectRatio(true);
                    EditorActivity.this.cropImageView.setAspectRatio(3, 2);
                    return;
                case R.id.lay46:
                    EditorActivity.this.cropImageView.setFixedAspectRatio(true);
                    EditorActivity.this.cropImageView.setAspectRatio(4, 6);
                    return;
                case R.id.lay57:
                    EditorActivity.this.cropImageView.setFixedAspectRatio(true);
                    EditorActivity.this.cropImageView.setAspectRatio(5, 7);
                    return;
                case R.id.lay810:
                    EditorActivity.this.cropImageView.setFixedAspectRatio(true);
                    EditorActivity.this.cropImageView.setAspectRatio(8, 10);
                    return;
                // The frame is set 16 wide by 9 high, the same shape turned on its side compared
                // with the 9:16 the crop tool opens at.
                case R.id.lay169:
                    EditorActivity.this.cropImageView.setFixedAspectRatio(true);
                    EditorActivity.this.cropImageView.setAspectRatio(16, 9);
                    return;
                default:
                    return;
            }
        }
    };

    public ImageButton saveButton;
    public ImageButton shareButton;
    public ImageButton backButton;

    /**
     * Filled by LoadAssetsTask. Each array is null until that task has run, or stays null if
     * listing failed before reaching its folder.
     */
    public String[] filterAssets;
    public String[] frameAssets;
    public String[] stickerCat1Assets;
    public String[] stickerCat2Assets;
    public String[] stickerCat3Assets;
    public String[] stickerCat4Assets;
    public String[] stickerCat5Assets;
    public String[] stickerCat6Assets;
    public String[] fontAssets;
    public String[] lightAssets;
    public GridView stickerGrid;
    public LinearLayout drawLayout;
    public CategoryAdapter effectAdapter;
    /**
     * MediaStore URI the camera writes into on API 29 and later; the matching result handler reads
     * the photo from it.
     */
    public Uri captureUri;
    /**
     * Shared list behind effectAdapter. The filter and frame tabs replace its contents before
     * showing the list, so a clicked position indexes filterAssets together with lookupResIds, or
     * frameAssets.
     */
    public List<String> effectNames;
    public int currentPosition = 0;

    public EditorActivity() {
        // Options for every ImageLoader load here. Images are cached in memory and on disk, turned
        // by their EXIF orientation, shrunk by an integer sample factor to fit the target and
        // decoded as ARGB_8888.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        this.imageOptions = builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // The banner is added to adContainer in code. Its width is the screen width in dp: 1080
        // pixels at density 2.75 gives (int) 392.7 = 392.
        this.adContainer = (FrameLayout) findViewById(R.id.adView);
        this.adView = new AdView(this);
        this.adView.setAdUnitId(getString(R.string.ads_banner));
        this.adContainer.addView(this.adView);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
        this.adView.setAdSize(adSize);
        this.adView.loadAd(bannerRequest);
        // adRequest is already built here, because the instance initializer near the end of the
        // class runs during construction, before onCreate.
        InterstitialAd.load(this, getString(R.string.ads_interstitial),
                this.adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        EditorActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadAd) {
                        EditorActivity.this.interstitialAd = loadAd;
                    }
                });

        getSharedPreferences("my_prefs", MODE_PRIVATE);
        ImageView imgFillter = (ImageView) findViewById(R.id.img_fillter);
        getWindowManager().getDefaultDisplay().getSize(new Point());
        this.recentImageStore = new RecentImageStore(this);
        this.effectList = (HorizontalListView) findViewById(R.id.hleffect);
        this.stickerGrid = (GridView) findViewById(R.id.hlsticker);
        this.textList = (HorizontalListView) findViewById(R.id.hltext);
        this.colorList = (HorizontalListView) findViewById(R.id.hlcolor);
        this.mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
        this.resizeLayout = (RelativeLayout) findViewById(R.id.resizeLayout);
        this.innerLayout = (RelativeLayout) findViewById(R.id.innerlay);
        this.clipartLayout = (RelativeLayout) findViewById(R.id.layclipart);
        this.mainMenuScroll = (HorizontalScrollView) findViewById(R.id.mainmenu);
        this.applyCancelBar = (RelativeLayout) findViewById(R.id.applycancel);
        this.topMenu = (RelativeLayout) findViewById(R.id.topmenu);
        this.cropLayout = (LinearLayout) findViewById(R.id.llCrop);
        this.rotateLayout = (LinearLayout) findViewById(R.id.llrotate);
        this.filterTab = (LinearLayout) findViewById(R.id.subfilter);
        this.blurTab = (LinearLayout) findViewById(R.id.subblur);
        this.mosaicTab = (LinearLayout) findViewById(R.id.submosaic);
        this.borderTab = (LinearLayout) findViewById(R.id.subborder);
        this.stickerTabLayout = (LinearLayout) findViewById(R.id.substicker);
        this.textTabLayout = (LinearLayout) findViewById(R.id.subtext);
        this.brushTabLayout = (LinearLayout) findViewById(R.id.subbrush);
        this.eraseButton = (ImageView) findViewById(R.id.iverase);
        this.eraseLayout = (RelativeLayout) findViewById(R.id.relerase);
        this.lineButton = (ImageView) findViewById(R.id.ivdrawline);
        this.dashButton = (ImageView) findViewById(R.id.ivdrawdash);
        this.drawBlurButton = (ImageView) findViewById(R.id.ivdrawblur);
        this.embossButton = (ImageView) findViewById(R.id.ivdrawembos);
        this.brushSizeSeekBar = (SeekBar) findViewById(R.id.seekdraw);
        this.drawLayout = (LinearLayout) findViewById(R.id.lldraw);
        this.seekLayout = (LinearLayout) findViewById(R.id.llseek);
        this.filterLayout = (LinearLayout) findViewById(R.id.llfilter);
        this.applyLayout = (LinearLayout) findViewById(R.id.llapply);
        this.cancelLayout = (LinearLayout) findViewById(R.id.llcancel);
        this.stickerLayout = (LinearLayout) findViewById(R.id.llsticker);
        this.textLayout = (LinearLayout) findViewById(R.id.lltext);
        this.textAlignLayout = (LinearLayout) findViewById(R.id.lltextalignment);
        this.squareRatioLayout = (LinearLayout) findViewById(R.id.laysquare);
        this.freeformRatioLayout = (LinearLayout) findViewById(R.id.layfreeform);
        this.ratio32Layout = (LinearLayout) findViewById(R.id.lay32);
        this.ratio46Layout = (LinearLayout) findViewById(R.id.lay46);
        this.ratio57Layout = (LinearLayout) findViewById(R.id.lay57);
        this.ratio810Layout = (LinearLayout) findViewById(R.id.lay810);
        this.ratio169Layout = (LinearLayout) findViewById(R.id.lay169);
        RelativeLayout squareAdjustLayout = (RelativeLayout) findViewById(R.id.relsquareadjust);
        this.rotateSeekBar = (CustomSeekBar) findViewById(R.id.customSeekBar);
        this.gpuSeekBar = (SeekBar) findViewById(R.id.gpuSeek);
        this.effectSeekBar = (SeekBar) findViewById(R.id.seekeffectadjust);
        this.transparencySeekBar = (SeekBar) findViewById(R.id.seektransparent);
        this.blurSeekBar = (SeekBar) findViewById(R.id.skBlur);
        ImageView squareButton = (ImageView) findViewById(R.id.ivsqua);
        ImageView freeformButton = (ImageView) findViewById(R.id.ivfreeform);
        ImageView ratio169Button = (ImageView) findViewById(R.id.iv169);
        ImageView ratio32Button = (ImageView) findViewById(R.id.iv32);
        ImageView ratio46Button = (ImageView) findViewById(R.id.iv46);
        ImageView ratio57Button = (ImageView) findViewById(R.id.iv57);
        ImageView ratio810Button = (ImageView) findViewById(R.id.iv810);
        this.fillBackButton = (ImageView) findViewById(R.id.ivFillBack);
        this.blurButton = (ImageView) findViewById(R.id.ivBlur1);
        this.textItalicButton = (ImageView) findViewById(R.id.ivtextitalic);
        this.textBoldButton = (ImageView) findViewById(R.id.ivtextbold);
        this.textSimpleButton = (ImageView) findViewById(R.id.ivtextsimple);
        this.textShadowButton = (ImageView) findViewById(R.id.ivtextshadow);
        this.textBorderButton = (ImageView) findViewById(R.id.ivtextborder);
        this.alignCenterButton = (ImageView) findViewById(R.id.ivgravitycenter);
        this.alignLeftButton = (ImageView) findViewById(R.id.ivgravityleft);
        this.alignRightButton = (ImageView) findViewById(R.id.ivgravityright);
        this.addTextButton = (ImageView) findViewById(R.id.ivaddtext);
        this.colorTextButton = (ImageView) findViewById(R.id.ivcolortext);
        this.adjustTextButton = (ImageView) findViewById(R.id.ivadjusttext);
        this.galleryButton = (ImageView) findViewById(R.id.ivphotocaptured);
        this.cameraButton = (ImageView) findViewById(R.id.ivcameracapture);
        this.overlayImage = (ImageView) findViewById(R.id.ivoverlay);
        this.cropToolButton = (ImageView) findViewById(R.id.ivCroptool);
        this.cropDoneButton = (ImageView) findViewById(R.id.ivCropdone);
        this.animalButton = (ImageView) findViewById(R.id.ivanimal);
        this.chuckButton = (ImageView) findViewById(R.id.ivchuck);
        this.emotionButton = (ImageView) findViewById(R.id.ivemotion);
        this.flowerButton = (ImageView) findViewById(R.id.ivflower);
        this.glassesButton = (ImageView) findViewById(R.id.ivglasses);
        this.heartButton = (ImageView) findViewById(R.id.ivheart);
        this.frameImage = (ImageView) findViewById(R.id.ivframe);
        this.rotateView = (ImageRotate) findViewById(R.id.ivrotate);
        this.editorImage = (ImageView) findViewById(R.id.iveditormain);
        this.editorImage.setOnTouchListener(new PhotoTouchListener());
        this.flipHorButton = (ImageView) findViewById(R.id.ivfliphor);
        this.flipVerButton = (ImageView) findViewById(R.id.ivflipver);
        this.rotateLeftButton = (ImageView) findViewById(R.id.ivrotateleft);
        this.rotateRightButton = (ImageView) findViewById(R.id.ivrotateright);
        this.cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        this.gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        this.mosaicView = (MosaicView) findViewById(R.id.mosaicview);
        this.drawingView = (DrawingView) findViewById(R.id.drawview);
        this.rotateTab = (LinearLayout) findViewById(R.id.subrotate);
        this.cropTab = (LinearLayout) findViewById(R.id.subcrop);


        TextView squareText = (TextView) findViewById(R.id.tvsqua);
        TextView freeformText = (TextView) findViewById(R.id.tvfreeform);
        TextView ratio32Text = (TextView) findViewById(R.id.tv32);
        TextView ratio46Text = (TextView) findViewById(R.id.tv46);
        TextView ratio57Text = (TextView) findViewById(R.id.tv57);
        TextView ratio810Text = (TextView) findViewById(R.id.tv810);
        TextView ratio169Text = (TextView) findViewById(R.id.tv169);

        getFragmentManager().beginTransaction();
        this.saveButton = (ImageButton) findViewById(R.id.save_btn);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (EditorActivity.this.currentBitmap != null) {
                    EditorActivity.this.currentBitmap = EditorActivity.this.captureView(EditorActivity.this.editorImage);
                    EditorActivity.this.gpuImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            EditorActivity.this.gpuImageView.setImage(EditorActivity.this.currentBitmap);
                        }
                    });
                    if (EditorActivity.this.interstitialAd != null) {
                        EditorActivity.this.interstitialAd.show(EditorActivity.this);
                        InterstitialAd.load(EditorActivity.this, EditorActivity.this.getString(R.string.ads_interstitial),
                                EditorActivity.this.adRequest, new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        EditorActivity.this.interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd loadAd) {
                                        EditorActivity.this.interstitialAd = loadAd;
                                    }
                                });
                        new SaveImageTask(false).execute();
                        return;
                    }

                    InterstitialAd.load(EditorActivity.this, EditorActivity.this.getString(R.string.ads_interstitial),
                            EditorActivity.this.adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    EditorActivity.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdLoaded(InterstitialAd loadAd) {
                                    EditorActivity.this.interstitialAd = loadAd;
                                }
                            });
                    new SaveImageTask(false).execute();
                    return;
                }
                Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
            }
        });
        this.shareButton = (ImageButton) findViewById(R.id.share_btn);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (EditorActivity.this.currentBitmap != null) {
                    EditorActivity.this.currentBitmap = EditorActivity.this.captureView(EditorActivity.this.editorImage);
                    EditorActivity.this.gpuImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            EditorActivity.this.gpuImageView.setImage(EditorActivity.this.currentBitmap);
                        }
                    });
                    if (EditorActivity.this.interstitialAd != null) {
                        EditorActivity.this.interstitialAd.show(EditorActivity.this);
                        InterstitialAd.load(EditorActivity.this, EditorActivity.this.getString(R.string.ads_interstitial),
                                EditorActivity.this.adRequest, new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        EditorActivity.this.interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd loadAd) {
                                        EditorActivity.this.interstitialAd = loadAd;
                                    }
                                });
                        new SaveImageTask(true).execute();
                        return;
                    }

                    InterstitialAd.load(EditorActivity.this, EditorActivity.this.getString(R.string.ads_interstitial),
                            EditorActivity.this.adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    EditorActivity.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdLoaded(InterstitialAd loadAd) {
                                    EditorActivity.this.interstitialAd = loadAd;
                                }
                            });
                    new SaveImageTask(true).execute();
                    return;
                }
                Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
            }
        });
        this.backButton = (ImageButton) findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorActivity.this.onBackPressed();
            }
        });
        TextView txt_gal = (TextView) findViewById(R.id.txt_gall);
        TextView txt_cam = (TextView) findViewById(R.id.txt_cam);
        TextView txt_crop = (TextView) findViewById(R.id.txt_crop);
        TextView txt_rotage = (TextView) findViewById(R.id.txt_rotage);
        TextView txt_fillter = (TextView) findViewById(R.id.txt_fillter);
        TextView txt_frame = (TextView) findViewById(R.id.txt_frames);
        TextView txt_txt = (TextView) findViewById(R.id.txt_txt);
        TextView txt_sticker = (TextView) findViewById(R.id.txt_sticker);

        // Buttons are wired in groups; each group shares one listener that switches on the tapped
        // view's id.
        this.applyLayout.setOnClickListener(this.applyCancelListener);
        this.cancelLayout.setOnClickListener(this.applyCancelListener);
        this.cropTab.setOnClickListener(this.cropRotateListener);
        this.rotateTab.setOnClickListener(this.cropRotateListener);
        this.filterTab.setOnClickListener(this.filterMosaicListener);
        this.blurTab.setOnClickListener(this.filterMosaicListener);
        this.mosaicTab.setOnClickListener(this.filterMosaicListener);
        this.borderTab.setOnClickListener(this.filterMosaicListener);
        this.stickerTabLayout.setOnClickListener(this.mainTabListener);
        this.textTabLayout.setOnClickListener(this.mainTabListener);
        this.brushTabLayout.setOnClickListener(this.mainTabListener);
        this.squareRatioLayout.setOnClickListener(this.cropListener);
        this.freeformRatioLayout.setOnClickListener(this.cropListener);
        this.ratio32Layout.setOnClickListener(this.cropListener);
        this.ratio46Layout.setOnClickListener(this.cropListener);
        this.ratio57Layout.setOnClickListener(this.cropListener);
        this.ratio810Layout.setOnClickListener(this.cropListener);
        this.ratio169Layout.setOnClickListener(this.cropListener);
        this.blurButton.setOnClickListener(this.blurToolListener);
        this.fillBackButton.setOnClickListener(this.blurToolListener);
        this.textBoldButton.setOnClickListener(this.textToolListener);
        this.textItalicButton.setOnClickListener(this.textToolListener);
        this.textSimpleButton.setOnClickListener(this.textToolListener);
        this.textShadowButton.setOnClickListener(this.textToolListener);
        this.textBorderButton.setOnClickListener(this.textToolListener);
        this.alignCenterButton.setOnClickListener(this.textToolListener);
        this.alignLeftButton.setOnClickListener(this.textToolListener);
        this.alignRightButton.setOnClickListener(this.textToolListener);
        this.addTextButton.setOnClickListener(this.textToolListener);
        this.colorTextButton.setOnClickListener(this.textToolListener);
        this.adjustTextButton.setOnClickListener(this.textToolListener);
        this.cameraButton.setOnClickListener(this.cameraListener);
        this.galleryButton.setOnClickListener(this.cameraListener);
        this.cropDoneButton.setOnClickListener(this.cropListener);
        this.cropToolButton.setOnClickListener(this.cropListener);
        this.lineButton.setOnClickListener(this.drawToolListener);
        this.dashButton.setOnClickListener(this.drawToolListener);
        this.drawBlurButton.setOnClickListener(this.drawToolListener);
        this.eraseButton.setOnClickListener(this.drawToolListener);
        this.embossButton.setOnClickListener(this.drawToolListener);
        this.flipHorButton.setOnClickListener(this.rotateFlipListener);
        this.rotateRightButton.setOnClickListener(this.rotateFlipListener);
        this.flipVerButton.setOnClickListener(this.rotateFlipListener);
        this.rotateLeftButton.setOnClickListener(this.rotateFlipListener);
        this.animalButton.setOnClickListener(this.stickerCategoryListener);
        this.chuckButton.setOnClickListener(this.stickerCategoryListener);
        this.emotionButton.setOnClickListener(this.stickerCategoryListener);
        this.flowerButton.setOnClickListener(this.stickerCategoryListener);
        this.glassesButton.setOnClickListener(this.stickerCategoryListener);
        this.heartButton.setOnClickListener(this.stickerCategoryListener);

        // The activity's onTouch only clears a running animation on press and returns false, so
        // the click listeners on these views still fire.
        this.rotateTab.setOnTouchListener(this);
        this.cropTab.setOnTouchListener(this);
        this.filterTab.setOnTouchListener(this);
        this.blurTab.setOnTouchListener(this);
        this.mosaicTab.setOnTouchListener(this);
        this.borderTab.setOnTouchListener(this);
        this.stickerTabLayout.setOnTouchListener(this);
        this.textTabLayout.setOnTouchListener(this);
        this.brushTabLayout.setOnTouchListener(this);
        this.rotateLeftButton.setOnTouchListener(this);
        this.rotateRightButton.setOnTouchListener(this);
        this.flipHorButton.setOnTouchListener(this);
        this.flipVerButton.setOnTouchListener(this);

        this.textSimpleButton.setOnTouchListener(this);
        this.textBorderButton.setOnTouchListener(this);
        this.textBoldButton.setOnTouchListener(this);
        this.textShadowButton.setOnTouchListener(this);
        this.textItalicButton.setOnTouchListener(this);
        this.alignCenterButton.setOnTouchListener(this);
        this.alignLeftButton.setOnTouchListener(this);
        this.alignRightButton.setOnTouchListener(this);

        this.effectNames = new ArrayList<>();
        // An imagepath extra is decoded synchronously through ImageLoader. A Camera extra next to
        // it marks the image as coming from the camera, for the thumbnail step below.
        String imageUriString = getIntent().getStringExtra("imagepath");
        if (imageUriString != null) {
            this.fromCamera = false;
            this.currentBitmap = ImageLoader.getInstance().loadImageSync(imageUriString, this.imageOptions);
            if (getIntent().getStringExtra("Camera") != null) {
                this.fromCamera = true;
            }
        }

        int selectedIndex = getIntent().getIntExtra("called", 0);
        this.colorAdapter = new ColorAdapter(this, this.colorPalette);
        this.colorList.setAdapter(this.colorAdapter);

        // setEditorBitmap reads mainLayout's width and height, which stay zero until layout has
        // run. Posting the call takes it out of onCreate into a later pass of the message queue.
        this.editorImage.post(new Runnable() {
            @Override
            public void run() {
                EditorActivity.this.setEditorBitmap(EditorActivity.this.currentBitmap);
                Bitmap bitmap;
                if (EditorActivity.this.fromCamera) {
                    EditorActivity.this.fromCamera = false;
                    bitmap = EditorActivity.this.currentBitmap;
                } else {
                    // Without a camera source, the thumbnail comes from the newest recent image,
                    // the last stored path. An empty store or a failed decode leaves the button's
                    // own image in place.
                    int size = EditorActivity.this.recentImageStore.getImagePaths().size();
                    if (size <= 0) {
                        return;
                    }
                    ArrayList<String> imagePaths = EditorActivity.this.recentImageStore.getImagePaths();
                    bitmap = ImageLoader.getInstance().loadImageSync("file://" + imagePaths.get(size - 1), EditorActivity.this.imageOptions);
                    if (bitmap == null) {
                        return;
                    }
                }
                // extractThumbnail scales the bitmap and center-crops it to 200 by 200.
                EditorActivity.this.galleryButton.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, 200, 200));
            }
        });
        new LoadAssetsTask().execute();
        this.rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                EditorActivity.this.rotateView.setimagedegree(progress);
                EditorActivity.this.rotateView.invalidate();
            }
        });
        this.brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adding 1 keeps the brush size at least 1: progress 0 gives size 1, and progress
                // 9 gives 10.
                EditorActivity.this.drawingView.setBrushSize(progress + 1);
            }
        });
        this.effectSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One bar serves two effects, told apart by the adapter's current category.
                if (EditorActivity.this.effectAdapter.category.equals("light")) {
                    // With (progress + 15) / 110, progress 0 gives an alpha of about 0.14, and
                    // progress 95 reaches 1.0.
                    EditorActivity.this.overlayImage.setAlpha((progress + 15) / 110.0f);
                } else if (EditorActivity.this.effectAdapter.category.equals("filter") && EditorActivity.this.effectSeekBar.getVisibility() == View.VISIBLE) {
                    FilterAdjuster.Adjuster adjuster = EditorActivity.this.filterAdjuster.adjuster;
                    if (adjuster != null) {
                        // The adjuster takes the bar's progress as the strength of the current
                        // lookup filter. The GPU view is then captured into editorImage, so the
                        // main image shows the new strength.
                        adjuster.adjust(progress);
                    }
                    try {
                        EditorActivity.this.editorImage.setImageBitmap(EditorActivity.this.gpuImageView.capture());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Without an image the task would have nothing to square.
                if (EditorActivity.this.currentBitmap != null) {
                    new SquareCropTask().execute();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        this.transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes return here, such as the adjust button's reset to 100, so
                // only a drag by the user changes the text's alpha.
                if (!fromUser) {
                    return;
                }
                // selectedViewId may name a layout or a category button; only a TextSticker is
                // changed. Progress 50 gives alpha 0.5.
                if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof TextSticker) {
                    ((TextSticker) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId)).settextalpha(progress / 100.0f);
                }
            }
        });
        // gpuSeekBar uses the activity's own SeekBar callbacks, whose release handler sets the
        // mosaic path width.
        this.gpuSeekBar.setOnSeekBarChangeListener(this);
        // One CategoryAdapter over effectNames feeds both effectList and stickerGrid until a
        // sticker category installs its own adapter on the grid.
        this.effectAdapter = new CategoryAdapter(this, this.effectNames, null);

        this.effectList.setAdapter(this.effectAdapter);
        this.stickerGrid.setAdapter(this.effectAdapter);


        this.effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EditorActivity.this.effectAdapter.notifyDataSetChanged();
                if (EditorActivity.this.effectAdapter.category.equals("filter")) {
                    EditorActivity.this.effectSeekBar.setVisibility(View.VISIBLE);
                    // Each filter is a lookup table taken from lookupResIds at the clicked
                    // position, so filterAssets and lookupResIds must be in the same order. A
                    // position past the table's 19 entries would be out of range.
                    GPUImageTwoInputFilter lookupFilter = new GPUImageLookupFilter();
                    lookupFilter.setBitmap(BitmapFactory.decodeResource(EditorActivity.this.getResources(), EditorActivity.this.lookupResIds[position]));
                    EditorActivity.this.gpuImageView.setFilter(lookupFilter);
                    EditorActivity.this.gpuImageView.requestRender();
                    EditorActivity.this.filterSource = lookupFilter;
                    EditorActivity.this.filterAdjuster = new FilterAdjuster(lookupFilter);
                    EditorActivity.this.effectSeekBar.setProgress(100);
                    EditorActivity.this.effectSeekBar.setMax(100);
                    // A new filter starts at strength 100 before the first capture into
                    // editorImage.
                    EditorActivity.this.filterAdjuster.adjust(100);
                    try {
                        EditorActivity.this.editorImage.setImageBitmap(EditorActivity.this.gpuImageView.capture());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (EditorActivity.this.effectAdapter.category.equals("light")) {
                    // A new light overlay starts at alpha 0.15, and the bar is set back to 0 for
                    // it.
                    EditorActivity.this.overlayImage.setAlpha(0.15f);
                    EditorActivity.this.effectSeekBar.setVisibility(View.VISIBLE);
                    EditorActivity.this.effectSeekBar.setProgress(0);
                    EditorActivity.this.overlayImage.setImageBitmap(ImageLoader.getInstance().loadImageSync("assets://light/" + EditorActivity.this.lightAssets[position], EditorActivity.this.imageOptions));
                } else if (EditorActivity.this.effectAdapter.category.equals("frame")) {
                    // A frame goes straight into frameImage. OK captures innerLayout on apply and
                    // clears frameImage either way.
                    EditorActivity.this.frameImage.setImageBitmap(ImageLoader.getInstance().loadImageSync("assets://frame/" + EditorActivity.this.frameAssets[position], EditorActivity.this.imageOptions));
                }
            }
        });
        this.stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid hides once a sticker is picked; a tap on a category button shows it
                // again.
                EditorActivity.this.stickerGrid.setVisibility(View.GONE);
                final StickerView stickerView;
                // If a sticker is selected, the picked image replaces its picture. Otherwise a new
                // StickerView is created with the next id, selected, and added to clipartLayout.
                if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof StickerView) {
                    stickerView = (StickerView) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId);
                } else {
                    EditorActivity.this.stickerCount++;

                    stickerView = new StickerView(EditorActivity.this);
                    stickerView.setId(EditorActivity.this.stickerCount);
                    EditorActivity.this.selectedViewId = EditorActivity.this.stickerCount;
                    EditorActivity.this.clipartLayout.addView(stickerView);
                    stickerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditorActivity.this.selectedViewId = stickerView.getId();
                            EditorActivity.this.clearStickerSelection();
                        }
                    });

                }
                String imageName = view.findViewById(R.id.ivStickerListItem).getTag().toString();
                String assetPath = EditorActivity.this.stickerAdapter.assetFolder;

                ImageLoader.getInstance().displayImage("assets://" + assetPath + "/" + imageName, new ImageViewAware(stickerView.imageView), stickerView.displayOptions, new StickerLoadListener(stickerView), null);
            }
        });


        // Touching the sticker area or the editor background deselects every sticker.
        // selectedViewId becomes the layout's own id, which belongs to no sticker, and activeMode
        // -1 makes the back key ask before leaving. Returning false lets the touched view handle
        // the event as usual.
        this.clipartLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditorActivity.this.selectedViewId = v.getId();
                EditorActivity.this.clearStickerSelection();
                EditorActivity.this.activeMode = -1;
                EditorActivity.this.clickAllowed = true;
                return false;
            }
        });
        this.mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditorActivity.this.selectedViewId = v.getId();
                EditorActivity.this.clearStickerSelection();
                EditorActivity.this.activeMode = -1;
                EditorActivity.this.clickAllowed = true;
                return false;
            }
        });
        this.textList.setOnItemClickListener(new FontItemClickListener(this));

        this.colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A picked color styles text only when a TextSticker is selected. The swatch's tag
                // holds the color as a decimal int string, and the mode flags route it to the
                // fill, a stroke of width 3 or a shadow of radius 10.
                if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof TextSticker) {
                    EditorActivity.this.colorAdapter.notifyDataSetChanged();
                    String colorCode = view.findViewById(R.id.itmcolor).getTag().toString();
                    TextSticker textSticker = (TextSticker) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId);
                    EditorActivity.this.textColor = Integer.parseInt(colorCode);
                    if (EditorActivity.this.plainTextMode) {
                        textSticker.setTextColor(EditorActivity.this.textColor);
                    } else if (EditorActivity.this.textBorderMode) {
                        textSticker.setTextStroke(3.0f, EditorActivity.this.textColor);
                    } else if (EditorActivity.this.textShadowMode) {
                        textSticker.setTextShadow(10.0f, 0.0f, 0.0f, EditorActivity.this.textColor);
                    }
                }
                // While the brush panel is up and not erasing, the brush takes its color from
                // colorPalette at the same list position.
                if (EditorActivity.this.drawingView.getVisibility() == View.VISIBLE && !EditorActivity.this.drawingView.erasing) {
                    EditorActivity.this.colorAdapter.notifyDataSetChanged();
                    EditorActivity.this.drawingView.setColor(EditorActivity.this.colorPalette[position]);
                }
            }
        });

        // Returning true consumes each touch in this listener, before the view's own onTouchEvent
        // would run.
        this.mosaicView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.clickAllowed = true;
        this.cameraButton.setEnabled(true);
        // Request 25 is the pre-API 29 camera path, 111 is the MediaStore camera path, and 1456 is
        // the gallery pick. The two lines above run for every result, including a cancelled one, so
        // the camera button and click handling always come back.
        if (resultCode == RESULT_OK && requestCode == 25) {
            // Request 25 decodes photoFile and inserts it into MediaStore. The returned URI is
            // then reloaded through ImageLoader, so the sampling and EXIF options of imageOptions
            // apply.
            Bitmap photo = BitmapFactory.decodeFile(this.photoFile.getAbsolutePath());
            Context applicationContext = getApplicationContext();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(applicationContext.getContentResolver(), photo, "Title", null));
            this.currentBitmap = ImageLoader.getInstance().loadImageSync(uri.toString(), this.imageOptions);
            Matrix matrix = new Matrix();
            // postRotate(90) turns the picture clockwise, and width and height swap: 4000 by 3000
            // becomes 3000 by 4000. setEditorBitmap then refits the canvas to the new shape.
            matrix.postRotate(90.0f);
            this.currentBitmap = Bitmap.createBitmap(this.currentBitmap, 0, 0, this.currentBitmap.getWidth(), this.currentBitmap.getHeight(), matrix, true);
            setEditorBitmap(this.currentBitmap);
        } else if (resultCode == RESULT_OK && requestCode == 111) {
            // Request 111 decodes the photo at full size from captureUri. try-with-resources
            // closes the stream both after success and after an IOException.
            try (InputStream in = getContentResolver().openInputStream(this.captureUri)) {
                this.currentBitmap = BitmapFactory.decodeStream(in);
                Matrix matrix = new Matrix();
                matrix.postRotate(90.0f);
                this.currentBitmap = Bitmap.createBitmap(this.currentBitmap, 0, 0, this.currentBitmap.getWidth(), this.currentBitmap.getHeight(), matrix, true);
                setEditorBitmap(this.currentBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == 1456) {
            // The picked URI is decoded through ImageLoader, which caches it as a side effect.
            // Those cached copies are removed right after the image is shown.
            String pickedUri = data.getData().toString();
            this.currentBitmap = ImageLoader.getInstance().loadImageSync(pickedUri, this.imageOptions);
            setEditorBitmap(this.currentBitmap);
            // Drop cached copies of the picked image from memory and disk
            ImageLoader imageLoader = ImageLoader.getInstance();
            MemoryCache memoryCache = imageLoader.getMemoryCache();
            List<String> keysToRemove = new ArrayList<>();
            // Memory keys begin with the image URI, one key per decoded size, so startsWith
            // catches all of them. The keys are gathered first and removed in a second loop, so
            // nothing is removed while the keys are still being iterated.
            for (String key : memoryCache.keys()) {
                if (key.startsWith(pickedUri)) {
                    keysToRemove.add(key);
                }
            }
            for (String key : keysToRemove) {
                memoryCache.remove(key);
            }
            // The disk cache keeps a file per URI. Once it is deleted, a later load of the same
            // URI decodes the source again instead of reusing it.
            File cachedFile = imageLoader.getDiskCache().get(pickedUri);
            if (cachedFile != null && cachedFile.exists()) {
                cachedFile.delete();
            }
        }
    }

    /**
     * Adapter for the sticker category on display. Its assetFolder is the folder in which the
     * grid's file-name tags are resolved.
     */
    public StickerAdapter stickerAdapter;

    /**
     * Each entry is a packed ARGB int. ColorAdapter receives the array to show, and the brush
     * picks its color by list position.
     */
    public int[] colorPalette = {-3323318, -3381658, -4432552, -44215, -172461, -164754, -148300, -37302, -24439, -1409443,
            -4954291, -5936817, -35528, -32951, -2255755, -32189, -23436, -6323856, -3304075, -1061448, -2717095,
            -2184568, -350356, -12373, -17016, -140875, -23741, -1057851, -18861, -1587561, -7702179, -333899, -12472,
            -202621, -989039, -1250626, -4540308, -103, -3808380, -5051299, -7886485, -5708640, -14812908, -8978566,
            -9589119, -6298945, -14898056, -12865393, -14888030, -15237011, -15368072, -14692661, -12498356, -15098179,
            -14898743, -6631701, -15054730, -15108910, -13931324, -14715394, -3813146, -5195834, -10651957, -6115888,
            -6841686, -5394986, -9214275, -9157944, -8891991, -6454854, -7180626, -3300130, -7384931, -3971899, -232195,
            -7453307, -57906, -1660713, -4176753, -9547424, -2276206, -48220, -629585, -17191, -568428, -21812,
            -1890965, -141340, -3524761, -2204285, -556895, -3655590, -1171379, -46740, -1075030, -234363, -251833,
            -25686, -3456684, -1184275, -3291710, -6975092, -14474461};
    public ColorAdapter colorAdapter;

    /**
     * Before API 29 the camera writes its photo to this file, and the result handler decodes it.
     */
    public File photoFile;

    /**
     * Hides the selection frame and handles on every sticker in clipartLayout, and makes text
     * stickers non-editable. Text stickers with empty text are removed; when the removed one is the
     * newest, stickerCount drops by one, so the next new sticker reuses that id.
     */
    public void clearStickerSelection() {
        for (int i = 0; i < this.clipartLayout.getChildCount(); i++) {
            TextSticker textSticker;
            if (this.clipartLayout.getChildAt(i) instanceof TextSticker) {
                textSticker = (TextSticker) findViewById(this.clipartLayout.getChildAt(i).getId());
                textSticker.selectionBorder.setVisibility(View.INVISIBLE);
                textSticker.deleteHandle.setVisibility(View.INVISIBLE);
                textSticker.rotateHandle.setVisibility(View.INVISIBLE);
                textSticker.resizeHandle.setVisibility(View.INVISIBLE);
                textSticker.editText.setCursorVisible(false);
                textSticker.editText.setSelected(false);
                textSticker.editText.setFocusable(false);
                textSticker.editText.setFocusableInTouchMode(false);
                textSticker.editText.setClickable(false);
                // The font list's highlight is cleared for every text sticker that gets
                // deselected.
                if (this.fontAdapter != null) {
                    this.fontAdapter.selectedPosition = -1;
                    this.fontAdapter.notifyDataSetChanged();
                }
                if (textSticker.editText.getText().toString().isEmpty()) {
                    if (textSticker.getId() == this.stickerCount) {
                        this.stickerCount--;
                    }
                    this.clipartLayout.removeView(textSticker);
                    // The next child has moved down into this index.
                    i--;
                }
            } else if (this.clipartLayout.getChildAt(i) instanceof StickerView) {
                StickerView stickerView = (StickerView) findViewById(this.clipartLayout.getChildAt(i).getId());
                stickerView.selectionBorder.setVisibility(View.INVISIBLE);
                stickerView.deleteHandle.setVisibility(View.INVISIBLE);
                stickerView.rotateHandle.setVisibility(View.INVISIBLE);
                stickerView.resizeHandle.setVisibility(View.INVISIBLE);
                if (this.stickerAdapter != null) {
                    this.stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Sticker category buttons. A tap on the category already active only shows the grid. Any
     * other tap deselects all stickers, moves the highlight and, 300 ms later, installs a new
     * StickerAdapter for that category's folder.
     */
    public View.OnClickListener stickerCategoryListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            EditorActivity.this.stickerGrid.setVisibility(View.VISIBLE);
            switch (v.getId()) {
                case R.id.ivanimal:
                    if (EditorActivity.this.animalButton != EditorActivity.this.activeCategoryButton) {
                        // Setting selectedViewId to the button's id means no sticker is selected,
                        // so the next pick from the grid creates a new sticker instead of
                        // replacing one.
                        EditorActivity.this.selectedViewId = v.getId();
                        EditorActivity.this.clearStickerSelection();
                        EditorActivity.this.selectTool(EditorActivity.this.animalButton, EditorActivity.this.activeCategoryButton);
                        EditorActivity.this.activeCategoryButton = EditorActivity.this.animalButton;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EditorActivity.this.stickerAdapter = new StickerAdapter(EditorActivity.this, EditorActivity.this.stickerCat1Assets);
                                EditorActivity.this.stickerAdapter.assetFolder = "sticker/stic_cat_1";
                                EditorActivity.this.stickerAdapter.notifyDataSetChanged();
                                EditorActivity.this.stickerGrid.setAdapter(EditorActivity.this.stickerAdapter);
                            }
                        }, 300);
                        return;
                    }
                    return;
                case R.id.ivchuck:
                    if (EditorActivity.this.chuckButton != EditorActivity.this.activeCategoryButton) {
                        EditorActivity.this.selectedViewId = v.getId();
                        EditorActivity.this.clearStickerSelection();
                        EditorActivity.this.selectTool(EditorActivity.this.chuckButton, EditorActivity.this.activeCategoryButton);
                        EditorActivity.this.activeCategoryButton = EditorActivity.this.chuckButton;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EditorActivity.this.stickerAdapter = new StickerAdapter(EditorActivity.this, EditorActivity.this.stickerCat2Assets);
                                EditorActivity.this.stickerAdapter.assetFolder = "sticker/stic_cat_2";
                                EditorActivity.this.stickerAdapter.notifyDataSetChanged();
                                EditorActivity.this.stickerGrid.setAdapter(EditorActivity.this.stickerAdapter);
                            }
                        }, 300);
                        return;
                    }
                    return;
                case R.id.ivemotion:
                    if (EditorActivity.this.emotionButton != EditorActivity.this.activeCategoryButton) {
                        EditorActivity.this.selectedViewId = v.getId();
                        EditorActivity.this.selectTool(EditorActivity.this.emotionButton, EditorActivity.this.activeCategoryButton);
                        EditorActivity.this.clearStickerSelection();
                        EditorActivity.this.activeCategoryButton = EditorActivity.this.emotionButton;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EditorActivity.this.stickerAdapter = new StickerAdapter(EditorActivity.this, EditorActivity.this.stickerCat3Assets);
                                EditorActivity.this.stickerAdapter.assetFolder = "sticker/stic_cat_3";
                                EditorActivity.this.stickerAdapter.notifyDataSetChanged();
                                EditorActivity.this.stickerGrid.setAdapter(EditorActivity.this.stickerAdapter);
                            }
                        }, 300);
                        return;
                    }
                    return;
                case R.id.ivflower:
                    if (EditorActivity.this.flowerButton != EditorActivity.this.activeCategoryButton) {
                        EditorActivity.this.selectedViewId = v.getId();
                        EditorActivity.this.clearStickerSelection();
                        EditorActivity.this.selectTool(EditorActivity.this.flowerButton, EditorActivity.this.activeCategoryButton);
                        EditorActivity.this.activeCategoryButton = EditorActivity.this.flowerButton;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EditorActivity.this.stickerAdapter = new StickerAdapter(EditorActivity.this, EditorActivity.this.stickerCat4Assets);
                                EditorActivity.this.stickerAdapter.assetFolder = "sticker/stic_cat_4";
                                EditorActivity.this.stickerAdapter.notifyDataSetChanged();
                                EditorActivity.this.stickerGrid.setAdapter(EditorActivity.this.stickerAdapter);
                            }
                        }, 300);
                        return;
                    }
                    return;
                case R.id.ivglasses:
                    if (EditorActivity.this.glassesButton != EditorActivity.this.activeCategoryButton) {
                        EditorActivity.this.selectedViewId = v.getId();
                        EditorActivity.this.clearStickerSelection();
                        EditorActivity.this.selectTool(EditorActivity.this.glassesButton, EditorActivity.this.activeCategoryButton);
                        EditorActivity.this.activeCategoryButton = EditorActivity.this.glassesButton;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EditorActivity.this.stickerAdapter = new StickerAdapter(EditorActivity.this, EditorActivity.this.stickerCat5Assets);
                                EditorActivity.this.stickerAdapter.assetFolder = "sticker/stic_cat_5";
                                EditorActivity.this.stickerAdapter.notifyDataSetChanged();
                                EditorActivity.this.stickerGrid.setAdapter(EditorActivity.this.stickerAdapter);
                            }
                        }, 300);
                        return;
                    }
                    return;
                case R.id.ivheart:
                    if (EditorActivity.this.heartButton != EditorActivity.this.activeCategoryButton) {
                        EditorActivity.this.selectedViewId = v.getId();
                        EditorActivity.this.clearStickerSelection();
                        EditorActivity.this.selectTool(EditorActivity.this.heartButton, EditorActivity.this.activeCategoryButton);
                        EditorActivity.this.activeCategoryButton = EditorActivity.this.heartButton;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EditorActivity.this.stickerAdapter = new StickerAdapter(EditorActivity.this, EditorActivity.this.stickerCat6Assets);
                                EditorActivity.this.stickerAdapter.assetFolder = "sticker/stic_cat_6";
                                EditorActivity.this.stickerAdapter.notifyDataSetChanged();
                                EditorActivity.this.stickerGrid.setAdapter(EditorActivity.this.stickerAdapter);
                            }
                        }, 300);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Id of the tab that opened the current tool. OK switches on it to decide what apply and
     * cancel do.
     */
    public int activeToolId;
    /**
     * The highlighted sticker category, kept so that selectTool can clear its highlight when
     * another category is chosen.
     */
    public ImageView activeCategoryButton;
    /**
     * Brush tool buttons. All four drawing modes are switched off first, then the tapped button
     * switches on at most one. The line button leaves all four off.
     */
    public View.OnClickListener drawToolListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditorActivity.this.drawingView.setblurfilter(false);
            EditorActivity.this.drawingView.setembossfilter(false);
            EditorActivity.this.drawingView.setdashfilter(false);
            EditorActivity.this.drawingView.setErase(false);
            switch (v.getId()) {
                case R.id.ivdrawline:
                    if (EditorActivity.this.selectedView != EditorActivity.this.lineButton) {
                        EditorActivity.this.selectTool(EditorActivity.this.lineButton, EditorActivity.this.selectedView);
                    }
                    return;
                case R.id.ivdrawdash:
                    EditorActivity.this.drawingView.setdashfilter(true);
                    if (EditorActivity.this.selectedView != EditorActivity.this.dashButton) {
                        EditorActivity.this.selectTool(EditorActivity.this.dashButton, EditorActivity.this.selectedView);
                    }
                    return;
                case R.id.ivdrawblur:
                    EditorActivity.this.drawingView.setblurfilter(true);
                    if (EditorActivity.this.selectedView != EditorActivity.this.drawBlurButton) {
                        EditorActivity.this.selectTool(EditorActivity.this.drawBlurButton, EditorActivity.this.selectedView);
                    }
                    return;
                case R.id.ivdrawembos:
                    EditorActivity.this.drawingView.setembossfilter(true);
                    if (EditorActivity.this.selectedView != EditorActivity.this.embossButton) {
                        EditorActivity.this.selectTool(EditorActivity.this.embossButton, EditorActivity.this.selectedView);
                    }
                    return;
                case R.id.iverase:
                    EditorActivity.this.drawingView.setErase(true);
                    if (EditorActivity.this.selectedView != EditorActivity.this.eraseButton) {
                        EditorActivity.this.selectTool(EditorActivity.this.eraseButton, EditorActivity.this.selectedView);
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Text tool buttons. Add, color and adjust each show one of textList, colorList or
     * textAlignLayout and hide the other two. The alignment, bold, italic and style buttons act
     * only when the selected view is a TextSticker, and do nothing otherwise.
     */
    public View.OnClickListener textToolListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivaddtext:
                    if (EditorActivity.this.selectedView != EditorActivity.this.addTextButton) {
                        EditorActivity.this.selectTool(EditorActivity.this.addTextButton, EditorActivity.this.selectedView);
                    }
                    if (EditorActivity.this.textList.getVisibility() == View.GONE) {
                        EditorActivity.this.switchPanel(EditorActivity.this.textList, null, null, null, null);
                    }
                    if (EditorActivity.this.colorList.getVisibility() == View.VISIBLE) {
                        EditorActivity.this.setVisibleGroup(null, null, EditorActivity.this.colorList, null, null);
                    }
                    if (EditorActivity.this.textAlignLayout.getVisibility() == View.VISIBLE) {
                        EditorActivity.this.setVisibleGroup(null, null, EditorActivity.this.textAlignLayout, null, null);
                        return;
                    }
                    return;
                case R.id.ivcolortext:
                    if (EditorActivity.this.selectedView != EditorActivity.this.colorTextButton) {
                        EditorActivity.this.selectTool(EditorActivity.this.colorTextButton, EditorActivity.this.selectedView);
                    }
                    if (EditorActivity.this.colorList.getVisibility() == View.GONE) {
                        EditorActivity.this.switchPanel(EditorActivity.this.colorList, null, null, null, null);
                    }
                    if (EditorActivity.this.textList.getVisibility() == View.VISIBLE) {
                        EditorActivity.this.setVisibleGroup(null, null, EditorActivity.this.textList, null, null);
                    }
                    if (EditorActivity.this.textAlignLayout.getVisibility() == View.VISIBLE) {
                        EditorActivity.this.setVisibleGroup(null, null, EditorActivity.this.textAlignLayout, null, null);
                        return;
                    }
                    return;
                case R.id.ivadjusttext:
                    if (EditorActivity.this.selectedView != EditorActivity.this.adjustTextButton) {
                        EditorActivity.this.selectTool(EditorActivity.this.adjustTextButton, EditorActivity.this.selectedView);
                    }
                    // Resetting the bar to 100 runs its listener with fromUser false, so the
                    // selected text keeps its alpha.
                    EditorActivity.this.transparencySeekBar.setProgress(100);
                    if (EditorActivity.this.textAlignLayout.getVisibility() == View.GONE) {
                        EditorActivity.this.switchPanel(EditorActivity.this.textAlignLayout, null, null, null, null);
                    }
                    if (EditorActivity.this.textList.getVisibility() == View.VISIBLE) {
                        EditorActivity.this.setVisibleGroup(null, null, EditorActivity.this.textList, null, null);
                    }
                    if (EditorActivity.this.colorList.getVisibility() == View.VISIBLE) {
                        EditorActivity.this.setVisibleGroup(null, null, EditorActivity.this.colorList, null, null);
                        return;
                    }
                    return;
                case R.id.ivgravitycenter:
                    if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof TextSticker) {
                        ((TextSticker) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId)).setTextGravity(Gravity.CENTER);
                        return;
                    }
                    return;
                case R.id.ivgravityleft:
                    if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof TextSticker) {
                        ((TextSticker) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId)).setTextGravity(Gravity.LEFT);
                        return;
                    }
                    return;
                case R.id.ivgravityright:
                    if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof TextSticker) {
                        ((TextSticker) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId)).setTextGravity(Gravity.RIGHT);
                        return;
                    }
                    return;
                case R.id.ivtextbold:
                    if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId);
                        // The typeface is rebuilt from the font at fontIndex, so bold applies to
                        // the last picked font. Bold and italic each set a single style, so one
                        // replaces the other instead of combining with it.
                        Typeface tf = Typeface.createFromAsset(EditorActivity.this.getAssets(), "fonts/" + EditorActivity.this.fontAssets[EditorActivity.this.fontIndex]);
                        textSticker.editText.setPaintFlags(NO_FLAGS);
                        textSticker.editText.setTypeface(tf, Typeface.BOLD);
                        return;
                    }
                    return;
                case R.id.ivtextborder:
                    if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof TextSticker) {
                        // Border mode: later color picks change the stroke.
                        EditorActivity.this.textShadowMode = false;
                        EditorActivity.this.plainTextMode = false;
                        EditorActivity.this.textBorderMode = true;
                        TextSticker textSticker = (TextSticker) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId);
                        textSticker.setTextStroke(3.0f, Color.WHITE);
                        // The shadow is transparent, so border mode shows only the stroke.
                        textSticker.setTextShadow(10.0f, 0.0f, 0.0f, Color.TRANSPARENT);
                        return;
                    }
                    return;
                case R.id.ivtextitalic:
                    if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId);
                        Typeface tf = Typeface.createFromAsset(EditorActivity.this.getAssets(), "fonts/" + EditorActivity.this.fontAssets[EditorActivity.this.fontIndex]);

                        textSticker.editText.setTypeface(tf, Typeface.ITALIC);
                        textSticker.editText.setPaintFlags(NO_FLAGS);
                        return;
                    }
                    return;
                case R.id.ivtextshadow:
                    if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof TextSticker) {
                        // Shadow mode drops the stroke and draws a white shadow. Later color picks
                        // change the shadow.
                        EditorActivity.this.textShadowMode = true;
                        EditorActivity.this.plainTextMode = false;
                        EditorActivity.this.textBorderMode = false;
                        TextSticker textSticker = (TextSticker) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId);
                        textSticker.setTextStroke(0.0f, Color.TRANSPARENT);
                        textSticker.setTextShadow(10.0f, 0.0f, 0.0f, Color.WHITE);
                        return;
                    }
                    return;
                case R.id.ivtextsimple:
                    if (EditorActivity.this.findViewById(EditorActivity.this.selectedViewId) instanceof TextSticker) {
                        // Plain mode drops the stroke and the shadow. Later color picks change the
                        // text fill.
                        EditorActivity.this.textShadowMode = false;
                        EditorActivity.this.plainTextMode = true;
                        EditorActivity.this.textBorderMode = false;
                        TextSticker textSticker = (TextSticker) EditorActivity.this.findViewById(EditorActivity.this.selectedViewId);
                        textSticker.setTextStroke(0.0f, Color.TRANSPARENT);
                        textSticker.setTextShadow(5.0f, 0.0f, 0.0f, Color.TRANSPARENT);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Flip and rotate buttons. A flip captures the on-screen image and mirrors it, so flips build
     * on all earlier edits. A rotation rebuilds from currentBitmap using rotationStep.
     */
    public View.OnClickListener rotateFlipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditorActivity.this.clickAllowed = true;
            switch (v.getId()) {
                case R.id.ivfliphor:
                    EditorActivity.this.editorImage.setImageBitmap(EditorActivity.this.flipBitmap(EditorActivity.this.captureView(EditorActivity.this.editorImage), true, false));
                    return;
                case R.id.ivflipver:
                    EditorActivity.this.editorImage.setImageBitmap(EditorActivity.this.flipBitmap(EditorActivity.this.captureView(EditorActivity.this.editorImage), false, true));
                    return;
                // rotationStep counts quarter turns to the right and cycles 0, 1, 2, 3, 0. The
                // matrix always starts from currentBitmap, which this case never replaces. So each
                // press applies the total angle from that source, not one more 90 degrees. The
                // left case reads and writes the counter as turns to the left, so a left and a
                // right press cancel out.
                case R.id.ivrotateleft: {
                    Bitmap bitmap = EditorActivity.this.currentBitmap;
                    Matrix matrix = new Matrix();
                    // Example: after one right press rotationStep is 1, so step is 3. The counter
                    // goes back to 0, and the -360 turn shows the source unturned.
                    int step = (4 - EditorActivity.this.rotationStep) % 4;
                    if (step == 0) {
                        EditorActivity.this.rotationStep = 3;
                        // createBitmap sizes its result to the turned bounds and shifts the
                        // picture into them, so the pivot point does not move the picture within
                        // the result.
                        matrix.postRotate(-90.0f, bitmap.getWidth(), bitmap.getHeight());
                    } else if (step == 1) {
                        EditorActivity.this.rotationStep = 2;
                        matrix.postRotate(-180.0f, bitmap.getWidth(), bitmap.getHeight());
                    } else if (step == 2) {
                        EditorActivity.this.rotationStep = 1;
                        matrix.postRotate(-270.0f, bitmap.getWidth(), bitmap.getHeight());
                    } else if (step == 3) {
                        EditorActivity.this.rotationStep = 0;
                        matrix.postRotate(-360.0f, bitmap.getWidth(), bitmap.getHeight());
                    }
                    // setEditorBitmap also recomputes canvasWidth and canvasHeight, since a
                    // quarter turn swaps the picture's width and height.
                    EditorActivity.this.setEditorBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                    return;
                }
                case R.id.ivrotateright: {
                    Bitmap bitmap = EditorActivity.this.currentBitmap;
                    Matrix matrix = new Matrix();
                    // Starting from 2, a right press sets the counter to 3 and turns the source
                    // 270 degrees in total.
                    int step = EditorActivity.this.rotationStep;
                    if (step == 0) {
                        EditorActivity.this.rotationStep = 1;
                        matrix.postRotate(90.0f, bitmap.getWidth(), bitmap.getHeight());
                    } else if (step == 1) {
                        EditorActivity.this.rotationStep = 2;
                        matrix.postRotate(180.0f, bitmap.getWidth(), bitmap.getHeight());
                    } else if (step == 2) {
                        EditorActivity.this.rotationStep = 3;
                        matrix.postRotate(270.0f, bitmap.getWidth(), bitmap.getHeight());
                    } else if (step == 3) {
                        EditorActivity.this.rotationStep = 0;
                        matrix.postRotate(360.0f, bitmap.getWidth(), bitmap.getHeight());
                    }
                    EditorActivity.this.setEditorBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                    return;
                }
                default:
                    return;
            }
        }
    };
    public PointF touchStartPoint = new PointF();
    public PointF touchEndPoint = new PointF();


    public float lastAngle = -1.0f;
    /**
     * Set when a tool opens and cleared by the first apply or cancel tap, so a second tap cannot
     * run OK twice.
     */
    public boolean toolActive = true;
    public FrameLayout adContainer;
    public AdView adView;


    /**
     * Sticker, text and brush tabs. Each opens only when no other tool is open, sets activeMode to
     * 2 and records its id for OK. Without an image it shows a toast and calls onBackPressed; in
     * mode 2 that runs OK, which frees the tool slot again.
     */
    public View.OnClickListener mainTabListener = new View.OnClickListener() {
        @Override
        @SuppressLint({"NewApi"})
        public void onClick(View v) {
            if (EditorActivity.this.toolAvailable) {
                EditorActivity.this.toolActive = true;
                EditorActivity.this.toolAvailable = false;
                EditorActivity.this.clickAllowed = false;
                EditorActivity.this.activeToolId = v.getId();
                EditorActivity.this.activeMode = 2;
                switch (v.getId()) {
                    case R.id.substicker:
                        if (EditorActivity.this.currentBitmap != null) {
                            // The two branches differ only in showing the ready ad. Both start a
                            // new load and open the first category, animal, with the stic_cat_1
                            // folder.
                            if (EditorActivity.this.interstitialAd != null) {
                                EditorActivity.this.interstitialAd.show(EditorActivity.this);
                                InterstitialAd.load(EditorActivity.this, EditorActivity.this.getString(R.string.ads_interstitial), EditorActivity.this.adRequest, new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        EditorActivity.this.interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd loadAd) {
                                        EditorActivity.this.interstitialAd = loadAd;
                                    }
                                });
                                EditorActivity.this.selectTool(EditorActivity.this.animalButton, EditorActivity.this.activeCategoryButton);

                                EditorActivity.this.activeCategoryButton = EditorActivity.this.animalButton;
                                EditorActivity.this.stickerAdapter = new StickerAdapter(EditorActivity.this, EditorActivity.this.stickerCat1Assets);
                                EditorActivity.this.stickerAdapter.assetFolder = "sticker/stic_cat_1";

                            } else {
                                InterstitialAd.load(EditorActivity.this, EditorActivity.this.getString(R.string.ads_interstitial), EditorActivity.this.adRequest, new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        EditorActivity.this.interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd loadAd) {
                                        EditorActivity.this.interstitialAd = loadAd;
                                    }
                                });
                                EditorActivity.this.selectTool(EditorActivity.this.animalButton, EditorActivity.this.activeCategoryButton);


                                EditorActivity.this.activeCategoryButton = EditorActivity.this.animalButton;
                                EditorActivity.this.stickerAdapter = new StickerAdapter(EditorActivity.this, EditorActivity.this.stickerCat1Assets);
                                EditorActivity.this.stickerAdapter.assetFolder = "sticker/stic_cat_1";
                            }

                            EditorActivity.this.stickerAdapter.notifyDataSetChanged();
                            EditorActivity.this.stickerGrid.setAdapter(EditorActivity.this.stickerAdapter);
                            EditorActivity.this.stickerGrid.setVisibility(View.VISIBLE);
                            EditorActivity.this.switchPanel(EditorActivity.this.stickerLayout, EditorActivity.this.mainMenuScroll, EditorActivity.this.topMenu, null, EditorActivity.this.applyCancelBar);
                            return;
                        }
                        break;
                    case R.id.subtext:
                        if (EditorActivity.this.currentBitmap != null) {
                            // Text is placed over a fresh capture of the screen, so earlier edits
                            // stay under it.
                            EditorActivity.this.currentBitmap = EditorActivity.this.captureView(EditorActivity.this.editorImage);
                            // Each text session starts in black.
                            EditorActivity.this.textColor = Color.BLACK;

                            // The color and adjust buttons start disabled in each text session.
                            EditorActivity.this.colorTextButton.setEnabled(false);
                            EditorActivity.this.adjustTextButton.setEnabled(false);


                            EditorActivity.this.colorAdapter.notifyDataSetChanged();
                            // performClick runs the add-text case of textToolListener, which
                            // highlights the button and shows the font list.
                            EditorActivity.this.addTextButton.performClick();
                            EditorActivity.this.switchPanel(EditorActivity.this.textLayout, EditorActivity.this.mainMenuScroll, EditorActivity.this.topMenu, null, EditorActivity.this.applyCancelBar);
                            return;
                        }
                        break;
                    case R.id.subbrush:
                        if (EditorActivity.this.currentBitmap != null) {
                            EditorActivity.this.currentBitmap = EditorActivity.this.captureView(EditorActivity.this.editorImage);
                            // The assignment inside the argument makes lineButton both
                            // selectedView and the highlighted button, with no earlier highlight
                            // to clear.
                            EditorActivity.this.selectTool(EditorActivity.this.selectedView = EditorActivity.this.lineButton, null);


                            EditorActivity.this.colorAdapter.notifyDataSetChanged();
                            EditorActivity.this.drawingView.setVisibility(View.VISIBLE);
                            // The captured image becomes the drawing view's background. On apply,
                            // OK captures the drawing view with its strokes.
                            Drawable dr = new BitmapDrawable(EditorActivity.this.getResources(), EditorActivity.this.currentBitmap);
                            EditorActivity.this.drawingView.setBackground(dr);
                            // When the progress changes, setProgress fires the bar's listener,
                            // which sets size 11. The next line then sets 10, so the brush starts
                            // at 10.
                            EditorActivity.this.brushSizeSeekBar.setProgress(10);
                            EditorActivity.this.drawingView.setBrushSize(10.0f);
                            EditorActivity.this.drawingView.setErase(false);
                            EditorActivity.this.drawingView.setColor(Color.WHITE);
                            EditorActivity.this.editorImage.setVisibility(View.GONE);
                            // Three panels are shown: the color strip, the erase row and the draw
                            // bar. The last call also hides the main menu after 200 ms, hides the
                            // top bar and shows the apply bar.
                            EditorActivity.this.switchPanel(EditorActivity.this.colorList, null, null, null, null);
                            EditorActivity.this.switchPanel(EditorActivity.this.eraseLayout, null, null, null, null);
                            EditorActivity.this.switchPanel(EditorActivity.this.drawLayout, EditorActivity.this.mainMenuScroll, EditorActivity.this.topMenu, null, EditorActivity.this.applyCancelBar);
                            return;
                        }
                        break;
                    default:
                        return;
                }
                Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                EditorActivity.this.onBackPressed();
            }
        }
    };

    /**
     * The highlighted tool button inside the open tool. selectTool records it, and listeners
     * compare against it before highlighting again.
     */
    public View selectedView;


    /**
     * Shows panelToShow and barToShow and hides panelToHide and barToHide. ignoredPanel is never
     * read. Null arguments are skipped.
     */
    public void setVisibleGroup(View panelToShow, View ignoredPanel, View panelToHide, View barToHide, View barToShow) {
        if (panelToShow != null) {
            panelToShow.setVisibility(View.VISIBLE);
        }
        if (panelToHide != null) {
            panelToHide.setVisibility(View.GONE);
        }
        if (barToHide != null) {
            barToHide.setVisibility(View.GONE);
        }
        if (barToShow != null) {
            barToShow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blur, filter, frame and mosaic tabs. Like the main tabs, each opens only when no other tool
     * is open, sizes the GPU view to the canvas and sets activeMode to 2. Blur and mosaic swap
     * editorImage for mosaicView, while filter and frame fill the shared effect list.
     */
    public View.OnClickListener filterMosaicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EditorActivity.this.toolAvailable) {
                EditorActivity.this.toolAvailable = false;
                EditorActivity.this.toolActive = true;
                EditorActivity.this.clickAllowed = false;
                EditorActivity.this.activeMode = 2;
                EditorActivity.this.resizeGpuView();
                EditorActivity.this.activeToolId = v.getId();
                EditorActivity.this.blurMode = false;
                EditorActivity.this.mosaicGridMode = false;
                switch (v.getId()) {
                    case R.id.subblur:
                        if (EditorActivity.this.currentBitmap != null) {
                            EditorActivity.this.blurMode = true;
                            EditorActivity.this.currentBitmap = EditorActivity.this.captureView(EditorActivity.this.editorImage);
                            EditorActivity.this.mosaicView.setMode(MosaicView.MosaicMode.PATH);
                            // BLUR here, GRID in the mosaic case. Otherwise both cases set
                            // MosaicView up the same way, with a path width of 10 that matches the
                            // bar's starting progress of 10.
                            EditorActivity.this.mosaicView.setEffect(MosaicView.MosaicEffect.BLUR);
                            EditorActivity.this.mosaicView.reset();
                            EditorActivity.this.mosaicView.setSrcPath(EditorActivity.this.currentBitmap);
                            EditorActivity.this.mosaicView.setPathWidth(10);
                            EditorActivity.this.mosaicView.setVisibility(View.VISIBLE);
                            EditorActivity.this.editorImage.setVisibility(View.GONE);

                            EditorActivity.this.gpuSeekBar.setMax(100);
                            EditorActivity.this.gpuSeekBar.setProgress(10);
                            EditorActivity.this.switchPanel(EditorActivity.this.seekLayout, null, EditorActivity.this.topMenu, null, EditorActivity.this.applyCancelBar);
                            // switchPanel got no delayed panel here, so the menu is hidden at
                            // once.
                            EditorActivity.this.mainMenuScroll.setVisibility(View.GONE);
                            return;
                        }
                        Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                        EditorActivity.this.onBackPressed();
                        return;
                    case R.id.subfilter:
                        if (EditorActivity.this.currentBitmap != null) {
                            // effectNames is refilled in place and the adapter is told, so
                            // effectList shows the filter names and a clicked position maps onto
                            // lookupResIds.
                            EditorActivity.this.effectNames.clear();
                            EditorActivity.this.effectNames.addAll(Arrays.asList(EditorActivity.this.filterAssets));
                            EditorActivity.this.effectAdapter.category = "filter";
                            EditorActivity.this.effectAdapter.notifyDataSetChanged();
                            EditorActivity.this.currentBitmap = EditorActivity.this.captureView(EditorActivity.this.editorImage);
                            // setImage is posted to the GPU view, so it runs on a later pass of
                            // the UI queue, after currentBitmap has been replaced.
                            EditorActivity.this.gpuImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    EditorActivity.this.gpuImageView.setImage(EditorActivity.this.currentBitmap);
                                }
                            });
                            EditorActivity.this.switchPanel(EditorActivity.this.filterLayout, EditorActivity.this.mainMenuScroll, EditorActivity.this.topMenu, null, EditorActivity.this.applyCancelBar);
                            return;
                        }
                        Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                        EditorActivity.this.onBackPressed();
                        return;
                    case R.id.subborder:
                        if (EditorActivity.this.currentBitmap != null) {
                            EditorActivity.this.effectNames.clear();
                            EditorActivity.this.effectNames.addAll(Arrays.asList(EditorActivity.this.frameAssets));
                            EditorActivity.this.effectAdapter.category = "frame";
                            EditorActivity.this.effectAdapter.notifyDataSetChanged();

                            EditorActivity.this.switchPanel(EditorActivity.this.filterLayout, EditorActivity.this.mainMenuScroll, EditorActivity.this.topMenu, null, EditorActivity.this.applyCancelBar);
                            return;
                        }
                        Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                        EditorActivity.this.onBackPressed();
                        return;
                    case R.id.submosaic:
                        if (EditorActivity.this.currentBitmap != null) {
                            EditorActivity.this.mosaicGridMode = true;
                            EditorActivity.this.currentBitmap = EditorActivity.this.captureView(EditorActivity.this.editorImage);
                            EditorActivity.this.mosaicView.setMode(MosaicView.MosaicMode.PATH);
                            EditorActivity.this.mosaicView.setEffect(MosaicView.MosaicEffect.GRID);
                            EditorActivity.this.mosaicView.reset();
                            EditorActivity.this.mosaicView.setSrcPath(EditorActivity.this.currentBitmap);
                            EditorActivity.this.mosaicView.setPathWidth(10);
                            EditorActivity.this.mosaicView.setVisibility(View.VISIBLE);
                            EditorActivity.this.editorImage.setVisibility(View.GONE);
                            EditorActivity.this.gpuSeekBar.setMax(100);
                            EditorActivity.this.gpuSeekBar.setProgress(10);
                            EditorActivity.this.switchPanel(EditorActivity.this.seekLayout, null, EditorActivity.this.topMenu, null, EditorActivity.this.applyCancelBar);
                            EditorActivity.this.mainMenuScroll.setVisibility(View.GONE);
                            return;
                        }
                        Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                        EditorActivity.this.onBackPressed();
                        return;
                    default:
                        return;
                }
            }
        }
    };
    /**
     * Apply and cancel. toolActive lets only the first tap through, and OK then closes the tool
     * recorded in activeToolId.
     */
    public View.OnClickListener applyCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EditorActivity.this.toolActive) {
                EditorActivity.this.toolActive = false;
                switch (v.getId()) {
                    case R.id.llapply:
                        EditorActivity.this.applyPressed = true;
                        break;
                    case R.id.llcancel:
                        EditorActivity.this.applyPressed = false;
                        break;
                    default:
                        return;
                }
                EditorActivity.this.OK(EditorActivity.this.activeToolId);
            }
        }
    };
    public float initialScale = 1.0f;
    public Matrix mainMatrix = new Matrix();
    public Matrix secondaryMatrix = new Matrix();

    /**
     * Closes the tool named by selectedId. When applyPressed is true, the tool's result goes into
     * editorImage, or into currentBitmap for crop; otherwise it is dropped. The main menu and top
     * bar come back. It also frees the tool slot, allows clicks and sets activeMode to 1, so the
     * next back press only resets the mode.
     */
    public void OK(int selectedId) {
        this.toolAvailable = true;
        this.clickAllowed = true;
        this.activeMode = 1;
        switch (selectedId) {
            case R.id.subblur:
                if (this.applyPressed) {
                    // The mosaic view's bitmap, with its blurred paths, becomes the displayed
                    // image. The next tool that opens captures it into currentBitmap.
                    this.editorImage.setImageBitmap(this.mosaicView.getbitmap());
                }
                this.editorImage.setVisibility(View.VISIBLE);
                this.mosaicView.setVisibility(View.GONE);
                setVisibleGroup(this.mainMenuScroll, null, this.seekLayout, this.applyCancelBar, this.topMenu);
                return;
            case R.id.subborder:
                if (this.applyPressed) {

                    // On apply, a capture of innerLayout replaces the picture. frameImage is
                    // cleared either way.
                    this.editorImage.setImageBitmap(captureView(this.innerLayout));
                }
                this.frameImage.setImageBitmap(null);
                setVisibleGroup(this.mainMenuScroll, null, this.filterLayout, this.applyCancelBar, this.topMenu);
                return;
            case R.id.subbrush:
                selectTool(null, this.selectedView);
                if (this.applyPressed) {
                    // On apply, the drawing view, with the captured image as its background and
                    // the strokes on top, becomes the displayed image.
                    this.editorImage.setImageBitmap(captureView(this.drawingView));
                }
                setVisibleGroup(null, null, this.colorList, null, null);
                setVisibleGroup(null, null, this.eraseLayout, null, null);
                setVisibleGroup(this.mainMenuScroll, null, this.drawLayout, this.applyCancelBar, this.topMenu);
                this.drawingView.setVisibility(View.GONE);
                this.editorImage.setVisibility(View.VISIBLE);
                return;
            case R.id.subcrop:
                this.editorImage.setVisibility(View.VISIBLE);
                this.cropImageView.setVisibility(View.GONE);
                if (this.applyPressed) {

                    // Crop is the only case that writes currentBitmap on apply. It then resizes
                    // the canvas to the cropped shape through setEditorBitmap.
                    this.currentBitmap = this.cropImageView.getCroppedImage();
                    setEditorBitmap(this.currentBitmap);
                }
                setVisibleGroup(this.mainMenuScroll, null, this.cropLayout, this.applyCancelBar, this.topMenu);
                return;
            case R.id.subfilter:
                // The filtered capture is already in editorImage. Cancel puts back currentBitmap,
                // which was captured when the tool opened.
                if (!this.applyPressed) {
                    this.editorImage.setImageBitmap(this.currentBitmap);
                }
                if (this.effectSeekBar.getVisibility() == View.VISIBLE) {
                    this.effectSeekBar.setVisibility(View.GONE);
                    // The bar is reset to max 80 and progress 0 for the next session.
                    this.effectSeekBar.setMax(80);
                    this.effectSeekBar.setProgress(0);
                }

                setVisibleGroup(this.mainMenuScroll, null, this.filterLayout, this.applyCancelBar, this.topMenu);
                return;
            case R.id.submosaic:
                if (this.applyPressed) {
                    this.editorImage.setImageBitmap(this.mosaicView.getbitmap());
                }
                this.editorImage.setVisibility(View.VISIBLE);
                this.mosaicView.setVisibility(View.GONE);
                setVisibleGroup(this.mainMenuScroll, null, this.seekLayout, this.applyCancelBar, this.topMenu);
                return;
            case R.id.subrotate:
                // Rotation changes only editorImage, through setEditorBitmap; currentBitmap stays
                // the source captured when the tool opened, so cancel shows that source again.
                if (!this.applyPressed) {
                    setEditorBitmap(this.currentBitmap);
                }
                setVisibleGroup(this.mainMenuScroll, null, this.rotateLayout, this.applyCancelBar, this.topMenu);

                return;
            case R.id.substicker:
                clearStickerSelection();
                if (this.applyPressed) {
                    // On apply, a capture of resizeLayout replaces the picture. The sticker views
                    // are removed either way, and ids start again from 1.
                    this.editorImage.setImageBitmap(captureView(this.resizeLayout));
                }
                this.clipartLayout.removeAllViews();
                this.stickerCount = 0;
                this.stickerGrid.setVisibility(View.GONE);
                setVisibleGroup(this.mainMenuScroll, null, this.stickerLayout, this.applyCancelBar, this.topMenu);
                return;
            case R.id.subtext:
                clearStickerSelection();
                if (this.applyPressed) {
                    this.editorImage.setImageBitmap(captureView(this.resizeLayout));
                }
                this.clipartLayout.removeAllViews();
                this.stickerCount = 0;

                if (this.textList.getVisibility() == View.VISIBLE) {
                    setVisibleGroup(null, null, this.textList, null, null);
                }
                if (this.colorList.getVisibility() == View.VISIBLE) {
                    setVisibleGroup(null, null, this.colorList, null, null);
                }
                if (this.textAlignLayout.getVisibility() == View.VISIBLE) {
                    setVisibleGroup(null, null, this.textAlignLayout, null, null);
                }
                setVisibleGroup(this.mainMenuScroll, null, this.textLayout, this.applyCancelBar, this.topMenu);
                return;
            default:
                return;
        }
    }

    /**
     * Highlights selectingTool with the button_background drawable and records it as selectedView,
     * then clears previouslySelected's background. Either argument may be null. Because the clear
     * runs last, passing the same view twice leaves it without a highlight.
     */
    public void selectTool(View selectingTool, View previouslySelected) {
        if (selectingTool != null) {
            selectingTool.setBackgroundResource(R.drawable.button_background);
            this.selectedView = selectingTool;
        }
        if (previouslySelected != null) {
            previouslySelected.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Gives the GPU view the canvas size, centred in its parent.
     */
    public void resizeGpuView() {
        RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(this.canvasWidth, this.canvasHeight);
        sizeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.gpuImageView.setLayoutParams(sizeParams);
        this.gpuImageView.invalidate();
    }



    /**
     * Size in pixels of the displayed canvas, set by setEditorBitmap. SquareCropTask,
     * setSquareBackground, the crop view and the GPU view all size themselves from it. It is zero
     * until a bitmap is shown.
     */
    public int canvasWidth;


    public int canvasHeight;

    /**
     * Fits newBitmap inside mainLayout while keeping its aspect ratio, shows it in editorImage and
     * sizes resizeLayout to match. A null bitmap changes nothing.
     */
    public void setEditorBitmap(Bitmap newBitmap) {
        if (newBitmap != null) {
            // Compares width-to-height ratios: when the layout is relatively wider, height is the
            // limit. For a 1080 by 1600 layout (0.675) and a 4000 by 3000 bitmap (1.33) width
            // limits, so canvasWidth is 1080 and canvasHeight is 3000 * 1080 / 4000 = 810. If the
            // layout still measures zero, 0/0 gives NaN, the test fails, and both sizes come out
            // 0.
            if (this.mainLayout.getWidth() * 1.0f / this.mainLayout.getHeight() > newBitmap.getWidth() * 1.0f / newBitmap.getHeight()) {
                this.canvasHeight = this.mainLayout.getHeight();
                // A 1000 by 2000 bitmap (0.5) in the same layout hits the height limit:
                // canvasHeight is 1600 and canvasWidth is 1000 * 1600 / 2000 = 800. Integer
                // division drops any fraction.
                this.canvasWidth = (newBitmap.getWidth() * this.canvasHeight) / newBitmap.getHeight();
            } else {
                this.canvasWidth = this.mainLayout.getWidth();
                this.canvasHeight = (newBitmap.getHeight() * this.canvasWidth) / newBitmap.getWidth();
            }
            this.editorImage.setImageBitmap(newBitmap);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.canvasWidth, this.canvasHeight);
            // Centres the resized canvas inside its parent.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            this.resizeLayout.setLayoutParams(params);
            this.resizeLayout.invalidate();
        }
    }

    /**
     * Puts the photo on a canvasWidth square over the given background, which the save keeps.
     */
    public void setSquareBackground(Drawable background) {
        this.editorImage.setBackground(background);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.canvasWidth, this.canvasWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.resizeLayout.setLayoutParams(params);
    }

    /**
     * -1 means no tool is open and none has just closed, so back asks before leaving. 2 means a
     * tool is open, so back runs OK. 1 means a tool has just closed, so back only resets the mode
     * to -1.
     */
    public int activeMode = -1;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * When released, gpuSeekBar sets the blur or mosaic path width to its progress and the mosaic
     * is redrawn: progress 25 gives width 25, and progress 0 gives width 0.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.blurMode || this.mosaicGridMode) {
            this.mosaicView.setPathWidth(this.gpuSeekBar.getProgress());
            this.mosaicView.refresh();
        }
    }

    /**
     * Shared by the tab, rotate, flip and text-style buttons: a press clears any animation on the
     * view. Returning false leaves the event to the click listeners.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAnimation(null);
        }
        return false;
    }

    /**
     * Id of the selected sticker or text view. Other code sets it to a layout or button id to mean
     * that no sticker is selected.
     */
    public int selectedViewId;
    /**
     * Highest id given to a sticker view this session. clearStickerSelection lowers it when the
     * newest text sticker is removed empty, and OK resets it to 0.
     */
    public int stickerCount;
    /**
     * Quarter turns to the right applied to currentBitmap in the rotate tool; reset to 0 each time
     * the tool opens.
     */
    public int rotationStep = 0;

    /**
     * Crop and rotate tabs. Both open only when no other tool is open, lay cropImageView out at
     * the canvas size and set activeMode to 2. Crop swaps editorImage for cropImageView with a
     * free ratio; rotate starts a new count of turns.
     */
    public View.OnClickListener cropRotateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EditorActivity.this.toolAvailable) {
                EditorActivity.this.toolAvailable = false;
                EditorActivity.this.toolActive = true;
                EditorActivity.this.clickAllowed = false;
                if (EditorActivity.this.rotateLayout.getVisibility() == View.VISIBLE) {
                    EditorActivity.this.switchPanel(null, null, EditorActivity.this.rotateLayout, null, null);
                }

                RelativeLayout.LayoutParams cropparams = new RelativeLayout.LayoutParams(EditorActivity.this.canvasWidth, EditorActivity.this.canvasHeight);
                cropparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                EditorActivity.this.cropImageView.setLayoutParams(cropparams);
                EditorActivity.this.cropImageView.invalidate();

                EditorActivity.this.activeMode = 2;
                EditorActivity.this.activeToolId = v.getId();
                switch (v.getId()) {

                    case R.id.subcrop:
                        if (EditorActivity.this.currentBitmap != null) {
                            EditorActivity.this.currentBitmap = EditorActivity.this.captureView(EditorActivity.this.editorImage);
                            EditorActivity.this.cropImageView.setImageBitmap(EditorActivity.this.currentBitmap);
                            EditorActivity.this.editorImage.setVisibility(View.GONE);
                            EditorActivity.this.cropImageView.setVisibility(View.VISIBLE);
                            // performClick runs cropListener's freeform case, so every crop
                            // session starts without a fixed ratio.
                            EditorActivity.this.freeformRatioLayout.performClick();
                            EditorActivity.this.switchPanel(EditorActivity.this.cropLayout, EditorActivity.this.mainMenuScroll, EditorActivity.this.topMenu, null, EditorActivity.this.applyCancelBar);
                            return;
                        }
                        Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                        EditorActivity.this.onBackPressed();
                        return;
                    case R.id.subrotate:
                        if (EditorActivity.this.currentBitmap != null) {
                            // Rotation counting starts again from the on-screen image, so edits
                            // applied since currentBitmap was last taken are kept.
                            EditorActivity.this.currentBitmap = EditorActivity.this.captureView(EditorActivity.this.editorImage);
                            EditorActivity.this.rotationStep = 0;
                            EditorActivity.this.switchPanel(EditorActivity.this.rotateLayout, EditorActivity.this.mainMenuScroll, EditorActivity.this.topMenu, null, EditorActivity.this.applyCancelBar);
                            return;
                        }
                        Toast.makeText(EditorActivity.this, "Please import your image to editor !", Toast.LENGTH_SHORT).show();
                        EditorActivity.this.onBackPressed();
                        return;
                    default:
                        return;
                }
            }
        }
    };


    public FontAdapter fontAdapter;
    /**
     * Index into fontAssets of the font in use. Bold and italic rebuild the typeface from it.
     */
    public int fontIndex;

    /**
     * Draws view into a new ARGB_8888 bitmap of its current size: the background drawable first,
     * then view.draw over it. The view must be laid out, since a zero width or height makes
     * createBitmap throw.
     */
    public Bitmap captureViewWithBackground(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return bitmap;
    }

    public int textColor = Color.BLACK;


    /**
     * Renders view at its current size into a new ARGB_8888 bitmap. The tools use it to take what
     * is on screen, with every edit so far, as their starting point.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A scale of -1 on an axis mirrors the picture along that axis, and createBitmap shifts the
     * result back into place. flipH true mirrors left to right; flipV true mirrors top to bottom.
     */
    public Bitmap flipBitmap(Bitmap bitmap, boolean flipH, boolean flipV) {
        Matrix matrix = new Matrix();
        matrix.preScale(flipH ? -1.0f : 1.0f, flipV ? -1.0f : 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shows panelToShow and barToShow, hides panelToHide at once and panelToHideLater after 200
     * ms; ignoredPanel is never read. Its argument order differs from setVisibleGroup's, with the
     * delayed panel second.
     */
    public void switchPanel(View panelToShow, final View panelToHideLater, View panelToHide, View ignoredPanel, View barToShow) {
        if (panelToShow != null) {
            panelToShow.setVisibility(View.VISIBLE);
        }
        if (panelToHideLater != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    panelToHideLater.setVisibility(View.GONE);
                }
            }, 200);
        }
        if (barToShow != null) {
            barToShow.setVisibility(View.VISIBLE);
        }
        if (panelToHide != null) {
            panelToHide.setVisibility(View.GONE);
        }
    }


    /**
     * Lookup table images for the filter list, indexed by the clicked position in the order of
     * filterAssets.
     */
    public int[] lookupResIds = new int[]{R.drawable.lookup_00, R.drawable.lookup_01, R.drawable.lookup_02, R.drawable.lookup_03, R.drawable.lookup_04, R.drawable.lookup_05, R.drawable.lookup_06, R.drawable.lookup_07, R.drawable.lookup_08, R.drawable.lookup_09, R.drawable.lookup_10, R.drawable.lookup_11, R.drawable.lookup_12, R.drawable.lookup_13, R.drawable.lookup_14, R.drawable.lookup_15, R.drawable.lookup_16, R.drawable.lookup_17, R.drawable.lookup_18};

    public GPUImageFilter filterSource;

    /**
     * Wraps the current lookup filter so the effect bar can change its strength. It is rebuilt
     * whenever a filter is picked.
     */
    public FilterAdjuster filterAdjuster;
    public int lookupIndex = 0;
    public AdRequest adRequestHolder = null;

    {
        // Instance initializers run as part of construction, before onCreate, so every ad load
        // here gets a built request.
        this.adRequest = new AdRequest.Builder().build();
    }

    @Override
    public void onBackPressed() {
        // In mode 2 the open tool closes through OK, using applyPressed as the last apply or
        // cancel tap left it.
        int mode = this.activeMode;
        if (mode == -1) {

            // Mode -1 shows the shared alert_dialog layout with both buttons visible.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.alert_dialog);
            ((TextView) dialog.findViewById(R.id.ti_text)).setText("Close Edit Photo");
            ((TextView) dialog.findViewById(R.id.mess_text)).setText("Are you sure you want to go back?");
            Button okButton = (Button) dialog.findViewById(R.id.btn_1);
            okButton.setVisibility(View.VISIBLE);
            okButton.setText("ok");
            Button cancelButton = (Button) dialog.findViewById(R.id.btn_2);
            cancelButton.setVisibility(View.VISIBLE);
            // "ok" closes the editor, and "cancel" only closes the dialog.
            okButton.setOnClickListener(v -> finish());
            cancelButton.setText("cancel");
            cancelButton.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } else if (mode == 1) {
            this.activeMode = -1;
        } else if (mode == 2) {
            OK(this.activeToolId);


            // OK has already set mode 1, and this line repeats it. One more back press is then
            // needed before the leave dialog appears.
            this.activeMode = 1;
        }
    }

}
