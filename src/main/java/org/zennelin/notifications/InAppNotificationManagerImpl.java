/*
 * Delivers incoming notifications either as an in-app banner or as a system notification.
 * broadcastNotification posts a NotificationEvent on the event bus when the user settings allow
 * it, and the subscriber picks the banner while startCount shows a started screen, otherwise the
 * system notification with its sound and vibration. init has to run first: it sets up the sound
 * player, vibrator, channels and the settings query, and registers this object on the bus. Each
 * onStart needs a matching onStop for the count to stay accurate.
 */
package org.zennelin.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.concurrent.atomic.AtomicInteger;

import org.zennelin.R;
import org.zennelin.activities.ActivityNavigator;
import org.zennelin.apiclient.model.UserSettings;
import org.zennelin.images.ImageLoader;

/**
 * One shared instance, so startCount counts started screens across the whole app.
 */
@Singleton
class InAppNotificationManagerImpl implements InAppNotificationManager {
    @Inject
    @Named("default")
    EventBus eventBus;

    @Inject
    Provider<Realm> realmProvider;

    @Inject
    ActivityNavigator activityNavigator;

    @Inject
    Context context;

    @Inject
    ImageLoader imageLoader;

    @Inject
    AudioManager audioManager;

    @Inject
    NotificationManager notificationManager;

    NotificationManagerCompat notificationManagerCompat;

    /**
     * Realm results belong to the thread that queried them; this cached set, from init, is used by
     * isEnabled only on the main thread.
     */
    RealmResults<UserSettings> settings;

    /**
     * Null when MediaPlayer.create failed in init; playNotificationSound then returns without
     * playing.
     */
    private MediaPlayer player;

    /**
     * Example: screen A starts (1), screen B starts (2), A stops (1); the count is still above
     * zero, so banners are used.
     */
    private AtomicInteger startCount = new AtomicInteger();

    private Vibrator vibrator;

    /**
     * Called by the event bus for each posted NotificationEvent once init has registered this
     * object.
     */
    @Subscribe
    void onNotificationReceived(NotificationEvent event) {
        // a started screen means the app is in the foreground: show the in-app banner
        if (startCount.get() > 0) {
            showLocalNotification(event);
        } else {
            showHomeScreenNotification(event);
        }
    }

    @Override
    public void init() {
        try {
            // MediaPlayer.create returns null on failure, and exceptions are dropped here too, so
            // player may stay null.
            player = MediaPlayer.create(context, R.raw.notification);
        } catch (Exception e) {
        }

        try {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
        }

        notificationManagerCompat = NotificationManagerCompat.from(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(context.getString(R.string.default_notification_channel_id),
                    "Petitions", NotificationManager.IMPORTANCE_HIGH);
            androidChannel.enableLights(true);
            androidChannel.enableVibration(true);

            notificationManager.createNotificationChannel(androidChannel);

            NotificationChannel silentChannel = new NotificationChannel(context.getString(R.string.silent_notification_channel_id),
                    "Petitions", NotificationManager.IMPORTANCE_LOW);
            androidChannel.enableLights(false);
            androidChannel.enableVibration(false);

            notificationManager.createNotificationChannel(silentChannel);
        }

        settings = getSettings();
        eventBus.register(this);
    }

    private RealmResults<UserSettings> getSettings() {
        return realmProvider.get().where(UserSettings.class).findAll();
    }

    @Override
    public boolean isEnabled() {
        // The main thread reuses the cached results; any other thread runs a fresh query, since
        // Realm results can't be read across threads.
        RealmResults<UserSettings> settings = Looper.getMainLooper() == Looper.myLooper()
                ? this.settings
                : getSettings();

        // No settings row at all counts as enabled; otherwise the first row's flag decides.
        return settings.isEmpty() || settings.first().isNotificationsEnabled();
    }

    private void showLocalNotification(final NotificationEvent event) {
        InAppNotification.Builder builder = new InAppNotification.Builder(context);
        builder.setId(event.id);
        builder.setTitle(event.title);
        builder.setMessage(event.message);
        builder.setImageUrl(event.imageUrl);
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id, title and message come from the banner via the view tag, the type from the
                // event.
                InAppNotification notification = (InAppNotification) v.getTag(R.id.notification);
                activityNavigator.navigateToNotification(notification.id, event.type, notification.title, notification.message);
            }
        });

        builder.show();
    }

    private void showHomeScreenNotification(NotificationEvent event) {
        Intent intent = activityNavigator.notificationIntent(event.id, event.type, event.title, event.message);
        // The request code is the id cast to int, so each id gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras for a repeated id. The cast keeps the low 32
        // bits: id 4294967297 becomes 1.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) event.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_home_screen_notification);
        remoteViews.setImageViewResource(R.id.remoteview_notification_icon, R.drawable.not_icon);
        remoteViews.setTextViewText(R.id.remoteview_notification_headline, event.title);
        remoteViews.setTextViewText(R.id.remoteview_notification_short_message, event.message);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));
        builder.setSmallIcon(R.drawable.not_icon);
        builder.setContentTitle(event.title);
        builder.setContentText(event.message);
        builder.setContent(remoteViews);
        // The same RemoteViews serve the collapsed and expanded layouts.
        builder.setCustomBigContentView(remoteViews);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        // The pattern starts with a 200 ms pause, then alternates on and off durations in ms, 7000
        // ms in total.
        builder.setVibrate(new long[]{200, 400, 600, 800, 1000, 1000, 1000, 800, 600, 400, 200});
        builder.setLights(Color.GREEN, 1500, 1500);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.defaults |= Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;

        // The id passed here matches the one given to the image loader, so the loaded image
        // reposts this same notification instead of adding another.
        notificationManager.notify((int) event.id, notification);

        String imageUrl = event.imageUrl;
        // Only a null URL is skipped; the image loads into the icon view after the notification is
        // already posted.
        if (imageUrl != null) {
            imageLoader.getNotificationImage(imageUrl, notification, remoteViews, R.id.remoteview_notification_icon, (int) event.id);
        }

        // Sound and vibration run only while the user allows this app's notifications.
        if (notificationManagerCompat.areNotificationsEnabled()) {
            playNotificationSound();
            vibrate();
        }
    }

    private void playNotificationSound() {
        try {
            int ringerMode = audioManager.getRingerMode();
            // Only silent mode stops the sound; vibrate mode still plays it. Without a player, or
            // while it still plays an earlier sound, the volume is left as it is.
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || player == null || player.isPlaying()) {
                return;
            }

            // play at full volume, then restore the previous volume once done
            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            // From Lollipop on, AudioAttributes takes the place of the stream type; both route
            // playback through the music stream whose volume was just raised.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                );
            } else {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            // Set on each play so the restore uses the volume saved by this call.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
            });

            player.start();
        } catch (Exception e) {
        }
    }

    private void vibrate() {
        try {
            // Without vibration hardware nothing happens; a null vibrator throws here, and the
            // catch absorbs it.
            if (!vibrator.hasVibrator()) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(3000L, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(3000L);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void broadcastNotification(long id, final String type, String title, String message, String imageUrl) {
        // When disabled, no event is posted and nothing is shown.
        if (isEnabled()) {
            eventBus.post(new NotificationEvent(id, type, title, message, imageUrl));
        }
    }

    @Override
    public void onStart() {
        startCount.incrementAndGet();
    }

    @Override
    public void onStop() {
        startCount.decrementAndGet();
    }
}
