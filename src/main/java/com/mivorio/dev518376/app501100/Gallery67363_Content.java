/*
 * Shows one gallery photo at full size. MivorioActivity.onCreate sets the photo_detail layout
 * through setContentView(), then shows the toolbar and turns Up on from isParentReachable(). After
 * that, onCreate looks up the file name at the position extra and has Glide load that asset into
 * the photo view through a ColorFilterTarget with no colour matrix.
 */
package com.mivorio.dev518376.app501100;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Photo detail screen: shows the photo of Gallery67363_photo_files at the "index_position" extra.
 */
public class Gallery67363_Content extends MivorioActivity {

    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the base class sets the layout here, so findViewById below finds the
        // photo view.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery67363_activity_title);

        // Defaults to 0 without the extra; an index past the end of the photo_files array throws
        // ArrayIndexOutOfBoundsException at files[index].
        int index = getIntent().getIntExtra("index_position", 0);
        String[] files = getResources().getStringArray(R.array.Gallery67363_photo_files);
        ImageView photo = findViewById(R.id.photo);
        // Index 3, for example, loads Gallery67363/gallery_0/ followed by the fourth name in the
        // array.
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/Gallery67363/gallery_0/" + files[index]))
                .into(new ColorFilterTarget(photo, null));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery67363_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] { Gallery67363.class.getName() };
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Up shows only when Class.forName can load Gallery67363, the single parent name.
        return helper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
