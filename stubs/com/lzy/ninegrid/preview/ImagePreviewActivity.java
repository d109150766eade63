// Stand-in for NineGridView's ImagePreviewActivity: shows the images it is given (IMAGE_INFO, a list of
// ImageInfo, starting at CURRENT_ITEM) one at a time through NineGridView's image loader, with an
// "i/n" counter. A tap on the image shows the next one; back closes.
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.List;

public class ImagePreviewActivity extends Activity {

    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    private List<ImageInfo> images;
    private int current;
    private ImageView imageView;
    private TextView counter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (List<ImageInfo>) getIntent().getSerializableExtra(IMAGE_INFO);
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        current = Math.max(0, Math.min(getIntent().getIntExtra(CURRENT_ITEM, 0), images.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A tap shows the next image, wrapping after the last; the library's preview pages images
        // in a ViewPager and closes on a tap.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current = (current + 1) % images.size();
                show();
            }
        });
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        root.addView(counter, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        show();
    }

    private void show() {
        counter.setText((current + 1) + "/" + images.size());
        NineGridView.ImageLoader loader = NineGridView.getImageLoader();
        if (loader != null) {
            loader.onDisplayImage(this, imageView, images.get(current).getBigImageUrl());
        }
    }
}
