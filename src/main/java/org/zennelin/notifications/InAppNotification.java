/*
 * Shows a transient banner for one notification as a window of its own, built through the Builder.
 * Builder.show creates the object, whose constructor injects the ImageLoader; createView then
 * inflates the layout, fills the texts and image and wires tap and swipe, and the view is added to
 * the WindowManager with removal scheduled after 5000 ms. Every removal goes through dismiss,
 * which keeps at most one pending removal on the Handler, so a tap or swipe replaces the timed
 * one.
 */
package org.zennelin.notifications;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.inject.Inject;

import org.zennelin.R;
import org.zennelin.images.ImageLoader;

import roboguice.RoboGuice;

/**
 * Banner added straight to the WindowManager above the current screen. It removes itself after a
 * timeout or when tapped or swiped.
 */
class InAppNotification {
    /**
     * Set only by createView; dismiss and Builder.show read it, so createView has to run first.
     */
    private View view;
    /**
     * new Handler() binds to the looper of the thread running the constructor, so the Builder has
     * to be used on a thread with a looper, such as the main thread.
     */
    private Handler handler;
    /**
     * The removal currently scheduled, kept so a later dismiss can cancel it before posting its
     * own.
     */
    private Runnable dismissTask;

    final long id;

    final String title;

    final String message;

    final String imageUrl;

    @Inject
    ImageLoader imageLoader;


    private InAppNotification(Builder builder) {
        id = builder.id;
        title = builder.title;
        message = builder.message;
        imageUrl = builder.imageUrl;
        handler = new Handler();

        // Member injection fills imageLoader, which createView uses, so this must finish before
        // the view is built.
        RoboGuice.getInjector(builder.context).injectMembers(this);
    }

    private View createView(Builder builder) {
        final GestureDetectorCompat detector = new GestureDetectorCompat(builder.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Positive velocityX means a fling to the right, which removes the banner at once;
                // other flings go to the default handler.
                if (velocityX > 0) {
                    dismiss(0);
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        view = LayoutInflater.from(builder.context).inflate(R.layout.view_notification, null);
        // The tag lets a click listener that only has the view get this notification back.
        view.setTag(R.id.notification, this);
        // A swipe to the right dismisses it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector reports a touch as handled only when a listener method returns
                // true, here a rightward fling, so taps fall through to the view's click handling.
                return detector.onTouchEvent(event);
            }
        });

        ImageView imageView = view.findViewById(R.id.imageView);
        TextView titleView = view.findViewById(R.id.title);
        TextView subtitleView = view.findViewById(R.id.subtitle);
        titleView.setText(title);
        subtitleView.setText(message);
        // With a null or empty URL no load starts and the image view keeps what the layout gives
        // it.
        if (!Strings.isNullOrEmpty(imageUrl))
            imageLoader.getImage(imageView, imageUrl);

        return view;
    }

    private WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = android.R.style.Animation_Translucent;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        return params;
    }

    /**
     * Cancels any pending removal and posts a new one after timeout ms. Example: show posts a 5000
     * ms removal; a tap after 2 s cancels it and posts one at 0 ms.
     */
    private void dismiss(long timeout) {
        final WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (dismissTask != null) {
            handler.removeCallbacks(dismissTask);
        }

        dismissTask = new Runnable() {
            @Override
            public void run() {
                // removeView throws when the view isn't attached, for instance after an earlier
                // removal; such errors are ignored.
                try {
                    windowManager.removeView(view);
                } catch (Throwable e) {
                }
            }
        };

        handler.postDelayed(dismissTask, timeout);
    }

    /**
     * Collects the banner's fields; show builds, displays and returns the notification.
     */
    static class Builder {
        private long id;
        private String title;
        private String message;
        private String imageUrl;
        private Context context;

        View.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            clickListener = listener;
            return this;
        }

        /**
         * Adds the view as its own window with the layout params, then schedules removal after
         * 5000 ms, that is 5 seconds.
         */
        private void show(InAppNotification notification) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(notification.view, notification.getLayoutParams());
            notification.dismiss(5000);
        }

        public InAppNotification show() {
            final InAppNotification notification = new InAppNotification(this);
            notification.createView(this)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The banner is removed first, then the listener runs.
                            notification.dismiss(0);

                            // clickListener is read from the Builder at tap time, not at the
                            // moment show was called.
                            View.OnClickListener listener = clickListener;
                            if (listener != null) {
                                listener.onClick(v);
                            }
                        }
                    });

            show(notification);
            return notification;
        }
    }
}
