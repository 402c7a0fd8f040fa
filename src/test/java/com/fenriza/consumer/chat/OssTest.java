package com.fenriza.consumer.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.message.MessageTest;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.activity.PDFDatabaseActivity;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.configs.CommonConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;


/** Images and PDFs (on the PDF screen) come down from the OSS bucket (the server's object store). */
@RunWith(RobolectricTestRunner.class)
public class OssTest extends ServerTest {

    @Test
    public void imagesAndPdfsComeDownFromTheBucket() throws Exception {
        MessageTest.signIn(server);
        AppDriver app = new AppDriver();
        server.files.put("7.jpg", AppDriver.photo());
        AtomicReference<Drawable> image = new AtomicReference<>();
        YmUtils.getInstance().loadBitmap(ConstantKey.DOMAIN + "7.jpg", image::set);
        assertTrue(app.waitFor(() -> image.get() != null));
        assertEquals(40, image.get().getIntrinsicWidth());
        // the credentials last an hour: the next image comes with the same ones (those of an earlier test too)
        image.set(null);
        YmUtils.getInstance().loadBitmap(ConstantKey.DOMAIN + "7.jpg", image::set);
        assertTrue(app.waitFor(() -> image.get() != null));
        assertTrue(requests("api-file/files/getToken") <= 1);

        // the PDF screen downloads its document through OssFileDownLoadUtil2, then shows it
        byte[] pdf = "%PDF-1.4 contract".getBytes();
        server.files.put("docs/contract.pdf", pdf);
        app.start(new Intent(RuntimeEnvironment.getApplication(), PDFDatabaseActivity.class)
                .putExtra("pdfUrl", "https://demo-bucket.oss.example/docs/contract.pdf"));
        assertTrue(app.waitFor(() -> app.view("pdfView").getVisibility() == View.VISIBLE));
        File saved = new File(Environment.getExternalStorageDirectory(), "ymkj/yqm/pdf/contract.pdf");
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
        // after a request timed out, retrying reloads the same document
        app.top().sendBroadcast(new Intent(CommonConstant.ACTION_REQUEST_TIME_OUT));
        app.settle();
        app.clickText("点击重试");
        app.settle();
        assertTrue(app.top() instanceof PDFDatabaseActivity);
        assertEquals(View.VISIBLE, app.view("pdfView").getVisibility());

        // a document given by its key alone comes down as itself, not as the one before it
        byte[] manual = "%PDF-1.4 manual".getBytes();
        server.files.put("docs/manual.pdf", manual);
        app.start(new Intent(RuntimeEnvironment.getApplication(), PDFDatabaseActivity.class).putExtra("pdfUrl", "docs/manual.pdf"));
        assertTrue(app.waitFor(() -> app.view("pdfView").getVisibility() == View.VISIBLE));
        assertArrayEquals(manual, Files.readAllBytes(new File(saved.getParentFile(), "manual.pdf").toPath()));
    }
}
