// Stand-in for the Facebook SDK's ProfilePictureView: a plain image view holding the profile id; it
// fetches no picture and shows a light placeholder of the preset size (SMALL, the only preset here).
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProfilePictureView extends ImageView {

    public static final int SMALL = -2;

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /** The id is kept as the view's content description. */
    public void setProfileId(String profileId) {
        setContentDescription(profileId);
    }

    public void setPresetSize(int sizeType) {
        int px = Math.round(50 * getResources().getDisplayMetrics().density);
        setMinimumWidth(px);
        setMinimumHeight(px);
    }

    public void setCropped(boolean cropped) {
        setScaleType(cropped ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }
}
