/*
 * Loads images from a model of any type: into an ImageView, into an ImageView with a callback,
 * into a callback at sizes given by dimension resource ids, or into a notification's RemoteViews.
 */
package org.zennelin.images;

import android.app.Notification;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

public interface ImageLoader {
    <T> void getImage(ImageView imageView, T imageModel);

    <T> void getImage(ImageView imageView, T imageModel, LoaderCallback<Drawable> callback);

    <T> void getImage(T imageModel, int widthResId, int heightResId, LoaderCallback<Drawable> callback);

    <T> void getNotificationImage(T imageModel, Notification notification, RemoteViews remoteViews, int imageViewId, int notificationId);
}
