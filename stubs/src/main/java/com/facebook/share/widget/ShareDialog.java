// Stand-in for the Facebook SDK's ShareDialog: sends the content's link through the system share sheet
// (ACTION_SEND, text/plain, the URL as EXTRA_TEXT).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.share.model.ShareContent;

public final class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Every content type here is a link, which the system share sheet can always take. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void show(ShareContent content) {
        send(activity, content);
    }

    static void send(Context context, ShareContent content) {
        if (content == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        context.startActivity(Intent.createChooser(send, null));
    }
}
