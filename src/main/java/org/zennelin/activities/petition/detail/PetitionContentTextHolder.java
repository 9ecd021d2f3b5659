/*
 * Shows the petition body, stored as Base64 HTML, decoded into styled text with clickable links.
 * Color and size come from the item style, with the primary color and medium size as defaults.
 */
package org.zennelin.activities.petition.detail;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.zennelin.R;

import roboguice.inject.InjectView;

class PetitionContentTextHolder extends PetitionDetailHolder {

    @InjectView(R.id.textView)
    private TextView textView;

    protected PetitionContentTextHolder(View view) {
        super(view);
    }

    @Override
    protected void updateViews() {
        int color = adapter.getTextColor(detailItem, R.color.textPrimary);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.getTextSize(detailItem, R.dimen.text_size_medium));

        String text = getPetition().getPetitionText();
        textView.setText(adapter.decodeBase64Text(text));

        // A new movement method is set on each bind. Exceptions from link handling during a touch
        // are swallowed and the touch is reported as handled, so they do not propagate out of the
        // touch event.
        textView.setMovementMethod(new LinkMovementMethod(){
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                boolean handled = true;
                try{
                    handled = super.onTouchEvent(widget, buffer, event);
                } catch (Exception e){
                }
                return handled;
            }
        });
    }
}
