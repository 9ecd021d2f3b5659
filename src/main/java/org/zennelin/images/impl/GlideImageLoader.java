/*
 * Implements image loading on top of Glide. The ImageView methods scale the image to fit the view;
 * the sized method hands the drawable only to the callback; the notification method decodes a
 * bitmap at the notification icon size and lets Glide's NotificationTarget put it into the
 * RemoteViews. Every request except the notification one starts from the injected Context.
 */
package org.zennelin.images.impl;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.inject.Inject;

import org.zennelin.R;
import org.zennelin.images.ImageLoader;
import org.zennelin.images.LoaderCallback;

import roboguice.inject.ContextSingleton;

/**
 * RoboGuice keeps one instance per Context, so the injected context is the one this loader was
 * created for.
 */
@ContextSingleton
public class GlideImageLoader implements ImageLoader {
    @Inject
    private Context context;

    @Override
    public <T> void getImage(ImageView imageView, T imageModel) {
        // A null model returns before Glide is involved, so the view keeps whatever it already
        // shows.
        if (imageModel == null)
            return;

        // asBitmap decodes a still bitmap rather than a GlideDrawable; fitCenter then scales it to
        // fit inside the view.
        Glide.with(context)
                .load(imageModel)
                .asBitmap()
                .fitCenter()
                .into(imageView);
    }

    @Override
    public <T> void getImage(ImageView imageView, T imageModel, LoaderCallback<Drawable> callback) {
        // With a null model the callback is never called, neither for success nor for failure.
        if (imageModel == null)
            return;

        Glide.with(context)
                .load(imageModel)
                .fitCenter()
                .into(new ImageViewTarget<GlideDrawable>(imageView) {
                    // ImageViewTarget leaves setResource to subclasses, so the drawable must be
                    // set on the view here, before the callback is told.
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        imageView.setImageDrawable(resource);
                        if (callback != null)
                            callback.onLoadComplete(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The super call keeps the base target's error handling, such as showing
                        // errorDrawable, before the callback hears of the failure.
                        super.onLoadFailed(e, errorDrawable);
                        if (callback != null)
                            callback.onLoadFailed(e);
                    }
                });
    }

    @Override
    public <T> void getImage(T imageModel, int widthResId, int heightResId, LoaderCallback<Drawable> callback) {
        // The dimension resource ids are resolved to pixel sizes for the target.
        int widthPx = context.getResources().getDimensionPixelSize(widthResId);
        // getDimensionPixelSize gives whole pixels; on a screen of density 2.0 a 48dp dimension
        // yields 96.
        int heightPx = context.getResources().getDimensionPixelSize(heightResId);
        // The SimpleTarget has no view, so the callback is the only place the loaded drawable
        // goes.
        Glide.with(context)
                .load(imageModel)
                .into(new SimpleTarget<GlideDrawable>(widthPx, heightPx) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (callback != null)
                            callback.onLoadComplete(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (callback != null)
                            callback.onLoadFailed(e);
                    }
                });
    }

    @Override
    public <T> void getNotificationImage(T imageModel, Notification notification, RemoteViews remoteViews, int imageViewId, int notificationId) {
        // The bitmap goes into imageViewId. The target reposts the notification under
        // notificationId once the bitmap arrives.
        NotificationTarget notificationTarget = new NotificationTarget(context, remoteViews, imageViewId, notification, notificationId);
        // Through override, the bitmap is decoded at the icon size from these dimension resources
        // instead of at the image's own size.
        int width = context.getResources().getDimensionPixelSize(R.dimen.notification_icon_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.notification_icon_height);

        // The application context ties the request to the app's lifetime rather than to any
        // screen, so it can finish after an activity has gone.
        Glide.with(context.getApplicationContext())
                .load(imageModel)
                .asBitmap()
                .override(width, height)
                .into(notificationTarget);
    }
}
