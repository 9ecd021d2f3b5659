/*
 * Declares the rendering helpers for detail items: text size, color and separator size with caller
 * defaults, URL and video handling, number formatting and parsing, and base64 decoding.
 */
package org.zennelin.activities.petition;

import android.net.Uri;

import org.zennelin.apiclient.model.DetailItem;

public interface DetailItemAdapter {
  String getCountryFlagUrl(String country);

  float getTextSize(DetailItem detailItem, int defaultSize);

  int getTextColor(DetailItem detailItem, int defaultColor);

  Uri parse(String url);

  int getSeparatorSize(DetailItem detailItem, int defaultSize);

  String getYoutubeVideoId(String url);

  String getYoutubePlayer(String videoId);

  String format(Number value, String defaultValue);

  int getImageSize();

  long textToNumber(String text, long defaultValue);

  String decodeBase64String(String value);

  CharSequence decodeBase64Text(String text);
}
