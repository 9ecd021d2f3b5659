// Stand-in for the Facebook SDK's ShareButton: a plain button that, when clicked, sends its content's
// link through the system share sheet.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.share.model.ShareContent;

public class ShareButton extends Button {

    private ShareContent shareContent;

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Share");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.send(getContext(), shareContent);
            }
        });
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }
}
