/*
 * Wraps a view holding an icon and a count label, both found by id when constructed, together with
 * a caller-supplied id. setBadge writes the count as text, capped at 99+, and hides the label when
 * the count is zero.
 */
package org.zennelin.widget;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.zennelin.R;

/**
 * Badge holder to show the amount of new notification items
 */
public class BadgeHolder {

    private long id;
    private View view;
    private ImageView imageView;
    private TextView badgeView;

    public BadgeHolder(View view, long id) {
        this.id = id;
        this.view = view;
        imageView = view.findViewById(R.id.imageView);
        badgeView = view.findViewById(R.id.badgeView);
        // Tints the label's background with textRed using MULTIPLY; the label must have a
        // background or this line throws.
        badgeView.getBackground().setColorFilter(view.getContext().getResources().getColor(R.color.textRed), PorterDuff.Mode.MULTIPLY);
    }

    public long getId() {
        return id;
    }

    public void setBadge(int badge) {

        // For example 150 shows 99+ and 7 shows 7; negative counts are shown as written and stay
        // visible.
        if (badge > 99) {
            setBadge("99+");
        } else {
            setBadge(String.valueOf(badge));
        }

        // INVISIBLE keeps the label's layout space, so surrounding views do not shift when the
        // count drops to zero.
        if (badge == 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    private void setBadge(String badge) {
        badgeView.setText(badge);
    }

    public void setIcon(int resId) {
        imageView.setImageResource(resId);
    }

}
