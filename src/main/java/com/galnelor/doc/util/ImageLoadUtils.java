/*
 * Loads network images into ImageViews. load shows the placeholder and records the URL in
 * REQUESTS, a pool downloads and decodes the image, and the result is posted back through the
 * application's main handler. Before it sets anything, the posted task compares its URL with the
 * latest request for that view, so a reused list row shows only its newest image. The WeakHashMap
 * has no locking, so the load methods belong on the main thread, the same thread the posted check
 * runs on.
 */
package com.galnelor.doc.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.galnelor.doc.common.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：先显示占位图（加载失败时保留），后台线程下载解码，主线程设置
 */
public class ImageLoadUtils {

    /**
     * At most three downloads run at once, and later requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * 每个 ImageView 最后请求的地址（只在主线程读写），列表复用时旧的结果不再覆盖新的
     */
    private static final Map<ImageView, String> REQUESTS = new WeakHashMap<>();

    public static void loadImage(Context context, String url, ImageView target, int placeholderResId) {
        load(context, url, target, placeholderResId, false);
    }

    /**
     * 圆形图片
     */
    public static void loadRoundImage(Context context, String url, ImageView target, int placeholderResId) {
        load(context, url, target, placeholderResId, true);
    }

    private static void load(Context context, String url, ImageView target, int placeholderResId, boolean round) {
        target.setImageResource(placeholderResId);
        // The URL is recorded before the empty check, so an empty URL also makes any earlier
        // download still running for this view discard its result.
        REQUESTS.put(target, url);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Resources res = context.getResources();
        EXECUTOR.execute(() -> {
            Bitmap bitmap = download(url);
            if (bitmap == null) {
                return;
            }
            MyApplication.getMyAppHandler().post(() -> {
                if (!url.equals(REQUESTS.get(target))) {
                    return;
                }
                if (round) {
                    // The circular crop is applied to the drawable at display time; the decoded
                    // bitmap itself stays rectangular.
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, bitmap);
                    drawable.setCircular(true);
                    target.setImageDrawable(drawable);
                } else {
                    target.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 returns null, which leaves the placeholder in place.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data it cannot decode as an image, and that also
                // keeps the placeholder.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
