/* Stand-in for the camera screen of the Baidu OCR UI library (not served by any registry, and there
 * is no camera here): it "takes" a plain grey card-sized photo, writes it as a JPEG to the
 * outputFilePath the caller gave, and returns RESULT_OK with the caller's contentType, as the
 * library's screen does; if the file can't be written it returns RESULT_CANCELED. */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getStringExtra("outputFilePath"));
        Bitmap photo = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.LTGRAY);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
