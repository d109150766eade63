/*
 * Calls MyNativeModule's image preview and compression methods the way JavaScript does and checks
 * what comes back: the preview as a started ImagePreviewActivity carrying its image list and
 * index, compression as FileNameNotification events emitted on the React context. Native graphics
 * mode makes Bitmap encode and decode real pixels, so the test images, the loaded preview and the
 * JPEG copy can be compared by content, format and size. Every image is written under the
 * application's cache directory.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Random;

/** The image preview and compression calls, as JavaScript makes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCallsTest {

    @After
    public void tearDown() {
        TestSupport.resetServices();
        TestSupport.reset();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void goBigPictureOpensThePreviewAtTheIndex() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        module.initUmeng();
        // An empty list starts no activity, which the null next-started intent shows.
        module.goBigPicture(new WritableNativeArray(), 0);
        assertNull(shadowOf(app).getNextStartedActivity());

        WritableNativeArray paths = new WritableNativeArray();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            // Each entry is a file URI string, and the preview keeps it unchanged as the big image
            // URL.
            paths.pushString(writeImage(new File(app.getCacheDir(), name), 60, 40).toURI().toString());
        }
        module.goBigPicture(paths, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        List<ImageInfo> images = (List<ImageInfo>) intent.getSerializableExtra(ImagePreviewActivity.IMAGE_INFO);
        assertEquals(3, images.size());
        assertEquals(paths.getString(2), images.get(2).getBigImageUrl());
        assertEquals(1, intent.getIntExtra(ImagePreviewActivity.CURRENT_ITEM, -1));

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // The index is zero-based but the counter shows it one-based over the three images, so
        // index 1 reads 2/3.
        assertEquals("2/3", ((TextView) root.getChildAt(1)).getText().toString());
        // Picasso delivers the loaded image in place of the placeholder once the main looper's clock moves on.
        ImageView image = (ImageView) root.getChildAt(0);
        Bitmap loaded;
        try (InputStream in = new FileInputStream(new File(app.getCacheDir(), "b.png"))) {
            loaded = BitmapFactory.decodeStream(in);
        }
        // Each poll advances the main looper by 100 ms and passes only when the view's bitmap has
        // b.png's pixels, not merely when some bitmap is set.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(loaded);
        });
    }

    @Test
    public void compressedImageWritesACopyBesideTheSourceOrAnswersError() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        File source = writeImage(new File(dir, "photo.png"), 600, 400);
        File gif = new File(dir, "anim.gif");
        try (OutputStream out = new FileOutputStream(gif)) {
            // 300 KB of zero bytes under a .gif name; the module answers with this path unchanged
            // instead of a copy.
            out.write(new byte[300 * 1024]);
        }
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        ReactContext context = TestSupport.reactContext(activity);

        module.compressedImage("file://" + source.getAbsolutePath(), 100);
        String compressed = waitForFileName(context, 1);
        // The copy lands in the source's own directory under another name, smaller than the PNG
        // and re-encoded as JPEG at the full 600-pixel width.
        assertTrue(compressed.startsWith("file://" + dir.getAbsolutePath() + "/"));
        File copy = new File(compressed.substring("file://".length()));
        assertNotEquals(source, copy);
        assertTrue(copy.length() < source.length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(copy)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(600, options.outWidth);

        module.compressedImage("file://" + gif.getAbsolutePath(), 100);
        assertEquals("file://" + gif.getAbsolutePath(), waitForFileName(context, 2));
        module.compressedImage("file://" + dir.getAbsolutePath() + "/missing.png", 100);
        // A path with no file behind it answers the literal error.
        assertEquals("error", waitForFileName(context, 3));
    }

    /** A PNG of random pixels (600 x 400 is over 100 KB). */
    private static File writeImage(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        // A fixed seed gives the same pixels on every run; random colours barely compress, which
        // keeps the PNG large.
        Random random = new Random(1);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing in the full alpha byte makes every pixel opaque.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String waitForFileName(ReactContext context, int count) throws InterruptedException {
        String[] last = new String[1];
        TestSupport.waitFor(() -> {
            // Events pile up on the context, so each poll recounts from the start and the answer
            // to the nth call is taken only once exactly n have arrived.
            int seen = 0;
            for (ReactContext.Event event : context.getEmittedEvents()) {
                if (event.getName().equals("FileNameNotification")) {
                    seen++;
                    last[0] = (String) event.getData();
                }
            }
            return seen == count;
        });
        // The data of the last matching event, which is the newest answer.
        return last[0];
    }
}
