package org.zennelin.activities.petition;

import android.net.Uri;

import org.zennelin.apiclient.model.DetailItem;

public interface DetailItemAdapter {
  String getCountryFlagUrl(String country);

  float getTextSize(DetailItem detailItem, int dpToPx);

  int getTextColor(DetailItem detailItem, int darkGrey);

  Uri parse(String data);

  int getSeparatorSize(DetailItem detailItem, int dpToPx);

  String getYoutubeVideoId(String url);

  String getYoutubePlayer(String videoId);

  String format(Number average, String decimalFormat);

  int getImageSize();

  long textToNumber(String text, long defaultValue);

  String decodeBase64String(String value);

  CharSequence decodeBase64Text(String text);
}
