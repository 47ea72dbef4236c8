/*
 * Full-screen image viewer: it reads a URL list and a start index from the launching intent, feeds
 * them to a ViewPager through an inline adapter that builds one ImageView per page on demand, and
 * jumps to the start index without animation. The back button finishes the screen.
 */
package com.galnelor.doc.ui.common;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseActivity;
import com.galnelor.doc.util.ImageLoadUtils;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 查看大图：按 image_urls 翻页，从 image_index 那一张开始。
 */
public class PhotoViewActivity extends BaseActivity {

    @BindView(R.id.vp)
    ViewPager vp;

    private ArrayList<String> mUrls;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void initView() {
        // A missing extra becomes an empty list, so getCount returns 0 instead of failing on null.
        mUrls = getIntent().getStringArrayListExtra("image_urls");
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        // ViewPager clamps an out-of-range index, so with 3 URLs an index of 5 opens the last
        // page.
        int index = getIntent().getIntExtra("image_index", 0);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so view and key
                // are compared by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(PhotoViewActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoadUtils.loadImage(PhotoViewActivity.this, mUrls.get(position), iv, R.color.color_placeholder);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that ViewPager lets go are removed here, so the container holds only the
                // pages it keeps alive.
                container.removeView((View) object);
            }
        });
        vp.setCurrentItem(index, false);
    }

    @OnClick(R.id.ibtn_left)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
    }
}
