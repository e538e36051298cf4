/* Stand-in for the image selector library (com.yongchun.library, in the modified form the app
   calls): a small working replacement written for this project, with only the members the app
   calls. It lists the pictures on the device's external storage; a tap returns the picked one,
   cropped at its centre when cropping is on, and finishes. */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ImageSelectorActivity extends Activity {

    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";
    public static final String EXTRA_REQUEST_FROM = "requestFrom";
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private static final String EXTRA_ENABLE_CROP = "enableCrop";
    private static final String EXTRA_CROP_MODE = "cropMode";
    private static final int MAX_SIDE = 1600;

    private final ArrayList<String> mPaths = new ArrayList<>();

    /** Opens the selector for a result (REQUEST_IMAGE) on the given activity. Only one picture is
     *  picked; the camera and preview options are not offered. */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean enableCamera,
                             boolean enablePreview, boolean enableCrop, int requestFrom,
                             CropImageView.CropMode cropMode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        intent.putExtra(EXTRA_REQUEST_FROM, requestFrom);
        intent.putExtra(EXTRA_CROP_MODE, cropMode);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findPictures();
        ArrayList<String> names = new ArrayList<>();
        for (String path : mPaths) {
            names.add(new File(path).getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(mPaths.isEmpty() ? "No pictures found" : "Select a picture");
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(mPaths.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    private void onPicked(String path) {
        String output = path;
        if (getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false)) {
            output = crop(path);
        }
        ArrayList<String> outputList = new ArrayList<>();
        outputList.add(output);
        Intent data = new Intent();
        data.putStringArrayListExtra(REQUEST_OUTPUT, outputList);
        data.putExtra(EXTRA_REQUEST_FROM, getIntent().getIntExtra(EXTRA_REQUEST_FROM, -1));
        setResult(RESULT_OK, data);
        finish();
    }

    /** Writes the centre crop of the picture to a PNG in the app's files dir and returns its
     *  path; returns the picture's own path when it cannot be read or written. */
    private String crop(String path) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return path;
        }
        CropImageView cropView = new CropImageView(this);
        cropView.setCropMode((CropImageView.CropMode) getIntent().getSerializableExtra(EXTRA_CROP_MODE));
        cropView.setImageBitmap(bitmap);
        Bitmap cropped = cropView.getCroppedBitmap();
        File out = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            cropped.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            return path;
        }
        return out.getAbsolutePath();
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Pictures under the public Pictures and DCIM folders and those the MediaStore knows,
     *  newest first. */
    private void findPictures() {
        Set<String> found = new LinkedHashSet<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found);
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).isFile()) {
                        found.add(new File(path).getAbsolutePath());
                    }
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            // No permission to read the MediaStore: the folders above are all there is.
        }
        mPaths.addAll(found);
        Collections.sort(mPaths, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int byTime = Long.compare(new File(b).lastModified(), new File(a).lastModified());
                return byTime != 0 ? byTime : a.compareTo(b);
            }
        });
    }

    private static void collect(File dir, Set<String> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, found);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                found.add(file.getAbsolutePath());
            }
        }
    }
}
