/*
 * Declares string keys, action names, notification type values and integer codes shared by other
 * classes. NotificationsService reads petition_id, notification_type, title and message from a
 * remote message's data map. It compares the type against the new and petition values to choose
 * between showing a petition notification and broadcasting.
 */
package org.zennelin.utils;

/**
 * Collect constants
 */
public final class Constants {

    public static final String EXTRA_DATA_STRING = "data_string";
    public static final String EXTRA_DATA_USER_JSON = "data_user_json";
    public static final String EXTRA_DATA_OAUTH_UID = "oauth_id";
    public static final String EXTRA_DATA_EMAIL = "email";
    public static final String EXTRA_DATA_NAME = "name";
    public static final String EXTRA_PROVIDER = "provider";

    public static final String ACTION_USER_UPDATED = "user_updated";
    public static final String ACTION_SIGN_PETITION = "sign_petition";
    public static final String ACTION_SHOW_INTERSTITIAL_AD = "show_interstitial_ad";
    public static final String ACTION_DISMISS_INTERSTITIAL_AD = "dismiss_interstitial_ad";

    public static final String ACTION_HANDLE_NOTIFICATION = "handle_notification";
    public static final String ACTION_SHOW_PETITION = "show_petition";
    public static final String ACTION_SHOW_NEW_PETITIONS = "show_new_petitions";
    public static final String ACTION_SHOW_PETITIONS = "show_petitions";
    public static final String ACTION_SHOW_YOUSIGN_MENU_ITEM = "show_yousign_menu_item";

    /**
     * EXTRA_PETITION_ID and EXTRA_NOTIFICATION_PETITION_ID hold the same string, so code using
     * either one reads or writes the same key.
     */
    public static final String EXTRA_PETITION_ID = "petition_id";
    public static final String EXTRA_NOTIFICATION_TYPE = "notification_type";
    public static final String EXTRA_NOTIFICATION_MESSAGE = "notification_message";
    /**
     * These two keys, unlike the notification_ prefixed ones around them, are looked up directly
     * in the remote message data map.
     */
    public static final String EXTRA_NOTIFICATION_REMOTE_TITLE = "title"; // for remote message
    public static final String EXTRA_NOTIFICATION_REMOTE_MESSAGE = "message"; // for remote message
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_ITEM = "item";
    public static final String EXTRA_NOTIFICATION_PETITION_ID = "petition_id";

    /**
     * A received type of petition with a positive id is shown through the HTTP proxy; new is
     * broadcast and also requests important petitions.
     */
    public static final String NOTIFICATION_TYPE_NEW_PETITIONS = "new";
    public static final String NOTIFICATION_TYPE_PETITION = "petition";
    public static final String NOTIFICATION_TYPE_WEB = "web_view";
    public static final String DEFAULT = "default";

    /**
     * The request codes 101, 102, 103 and 1001 are all distinct, as are the result codes 11 and
     * 12.
     */
    public static final int REQUEST_CODE_SUSI = 101;
    public static final int REQUEST_CODE_SUSI_SIGN = 102;
    public static final int REQUEST_CODE_SUSI_CONFIRM_SIGN_USER = 103;

    public static final int REQUEST_CODE_REMOTE_NOTIFICATION = 1001;

    public static final String FORMAT_DATE_PRETTY = "date_format_pretty";
    public static final String FORMAT_DATE_MEDIUM = "date_format_medium";
    public static final String FORMAT_NUMBER = "number_format";
    public static final String FORMAT_PERCENT = "format_percent";

    public static final int RESULT_CODE_LOGIN = 11;
    public static final int RESULT_CODE_SIGN = 12;
}
