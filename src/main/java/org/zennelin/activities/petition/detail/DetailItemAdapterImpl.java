/*
 * Singleton helper that turns DetailItem style strings and raw server values into what the row
 * holders display: dimensions for text and separators, parsed colors, Base64 HTML text, numbers,
 * formatted numbers, URIs, flag image URLs, and YouTube ids and player HTML. Colors, the image
 * height and player HTML are computed once and cached in fields, and every holder shares them
 * because the instance is a singleton. Most parsing methods swallow exceptions and return a
 * default, an empty value or null instead.
 */
package org.zennelin.activities.petition.detail;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.google.common.base.Strings;
import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Format;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zennelin.R;
import org.zennelin.activities.petition.DetailItemAdapter;
import org.zennelin.apiclient.model.DetailItem;

import roboguice.util.Ln;

@Singleton
public class DetailItemAdapterImpl implements DetailItemAdapter {

    @Inject
    Context context;

    @Inject
    @Named("number_format")
    private Format numberFormatter;

    /**
     * Width-to-height ratio, close to 16:9. A width of 1080 px gives 1080 / 1.77 ≈ 610.2, which
     * rounds to 610.
     */
    final private static float IMAGE_HEIGHT_RATIO = 1.77f;

    private int imageHeight;

    /**
     * Keys are either color strings from styles or the decimal text of a color resource id, so
     * both lookups share one map.
     */
    private Map<String,Integer> colorCache = new HashMap<>();
    private Map<String,String> youtubePlayerCache = new HashMap<>();
    private String youtubePlayerTemplate;
    private static final String youtubeVideoPlayerIdPlaceholder = "$VIDEO_ID$";


    final String youTubeUrlRegEx = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/";

    final String[] videoIdRegex = { "\\?vi?=([^&]*)", "watch\\?.*v=([^&]*)", "(?:embed|vi?)/([^/?]*)", "^([A-Za-z0-9\\-]*)"};

    @Override
    public float getTextSize(DetailItem detailItem, int defaultSize) {
        // defaultSize is used only when the item, its style or its size is null. It must be a
        // dimension resource id, since it goes to getDimension.
        int textSizeRes = defaultSize;

        if(detailItem != null && detailItem.getStyle() != null) {
            String size = detailItem.getStyle().getSize();
            if(size != null){
                switch (size){
                    case "small":
                        textSizeRes = R.dimen.text_size_small;
                        break;
                    case "medium":
                    // Any unknown size string falls through to medium, not to defaultSize.
                    default:
                        textSizeRes = R.dimen.text_size_medium;
                        break;
                    case "large":
                        textSizeRes = R.dimen.text_size_large;
                        break;
                }
            }
        }

        return context.getResources().getDimension(textSizeRes);
    }

    @Override
    public int getTextColor(DetailItem detailItem, int defaultColor) {
        Integer textColor = null;

        if(detailItem != null && detailItem.getStyle() != null) {
            String color = detailItem.getStyle().getColor();
            if(color != null){
                if(colorCache.containsKey(color)){
                    textColor = colorCache.get(color);
                }else {
                    // A style color that Color.parseColor cannot parse throws
                    // IllegalArgumentException here instead of falling back to the default.
                    textColor = Color.parseColor(color);
                    colorCache.put(color, textColor);

                }
            }
        }

        // Used when there is no style color. defaultColor is a color resource id, resolved once
        // and cached under its decimal string.
        if(textColor == null){
            String textColorString = String.valueOf(defaultColor);
            if(colorCache.containsKey(textColorString)){
                textColor = colorCache.get(textColorString);
            }else {
                textColor = context.getResources().getColor(defaultColor);
                colorCache.put(textColorString, textColor);
            }
        }

        return textColor;
    }



    @Override
    public int getImageSize() {
        // Computed on the first call from the screen width in pixels and then kept for the life of
        // this singleton.
        if(imageHeight == 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            imageHeight = Math.round(width / IMAGE_HEIGHT_RATIO);
        }
        return imageHeight;
    }

    @Override
    public int getSeparatorSize(DetailItem detailItem, int defaultSize){
        int separatorSizeRes = defaultSize;

        if(detailItem != null && detailItem.getStyle() != null) {
            String size = detailItem.getStyle().getSize();
            if(size != null){
                switch (size){
                    case "small":
                        separatorSizeRes = R.dimen.separator_size_small;
                        break;
                    case "medium":
                    default:
                        separatorSizeRes = R.dimen.separator_size_medium;
                        break;
                    case "large":
                        separatorSizeRes = R.dimen.separator_size_large;
                        break;
                }
            }
        }

        return context.getResources().getDimensionPixelSize(separatorSizeRes);
    }

    /**
     * A decoding failure yields an empty string first, and an Html.fromHtml failure leaves the
     * result as empty text.
     */
    @Override
    public CharSequence decodeBase64Text(String base64) {
        String decoded = decodeBase64String(base64);
        CharSequence result = "";
        try{
            result = Html.fromHtml(decoded);
        }
        catch(Exception e){}
        return result;
    }

    @Override
    public String decodeBase64String(String base64) {
        // Any failure in decoding leaves decoded as "", because the exception is swallowed.
        String decoded = "";
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            decoded = new String(data, "UTF-8");
        } catch (Exception e) {
        }
        return  decoded;
    }


    @Override
    public long textToNumber(String text, long defaultValue) {
        long number = defaultValue;
        try {
            number = Long.parseLong(text);
        }
        catch(Exception e){
        }

        return number;
    }

    @Override
    public String format(Number value, String defaultValue) {
        String result = defaultValue;
        try{
            result = numberFormatter.format(value);
        }
        catch(Exception e){
        }
        return result;
    }

    @Override
    public String getCountryFlagUrl(String country) {
        // Lowercasing with Locale.US keeps locale rules such as the Turkish dotted i from changing
        // the code. A null country becomes "", which leaves only ".png" as the file name.
        return String.format(Locale.US, "http://www.geonames.org/flags/m/%s.png", Strings.nullToEmpty(country).toLowerCase(Locale.US));
    }

    @Override
    public String getYoutubeVideoId(String url){
        if(url == null){
            return null;
        }

        // The domain is stripped first so the id patterns see only what follows the host.
        url = youTubeLinkWithoutProtocolAndDomain(url);
        for(String regex: videoIdRegex){
            Pattern compiledPattern = Pattern.compile(regex);
            Matcher matcher = compiledPattern.matcher(url);
            if(matcher.find()){
                return matcher.group(1);
            }
        }
        return null;
    }

    private String youTubeLinkWithoutProtocolAndDomain(String url){
        Pattern compiledPattern = Pattern.compile(youTubeUrlRegEx);
        Matcher matcher = compiledPattern.matcher(url);
        if(matcher.find()){
            return url.replace(matcher.group(), "");
        }
        return url;
    }

    @Override
    public String getYoutubePlayer(String videoId){
        // Returns null when the template asset cannot be read. Nothing is cached in that case, so
        // the asset is read again on the next call.
        if (videoId == null) {
            return null;
        }

        String html = youtubePlayerCache.get(videoId);

        if(html == null) {
            if (youtubePlayerTemplate == null) {
                youtubePlayerTemplate = readPlayerHtml();
            }

            if (youtubePlayerTemplate != null) {
                // Replaces every occurrence of the placeholder with the id and caches the result
                // per id.
                html = youtubePlayerTemplate.replace(youtubeVideoPlayerIdPlaceholder, videoId);
                youtubePlayerCache.put(videoId, html);
            }
        }

        return html;
    }

    private String readPlayerHtml(){
        String template = null;
        InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("youtube_player.html");
                InputStreamReader in = new InputStreamReader(inputStream);
                template = CharStreams.toString(in);
            } catch (IOException e) {
                Ln.d("failed to read youtube youtube_player.html");
            }
        finally {
            try {
                // Closes quietly; inputStream may still be null if open failed.
                Closeables.close(inputStream, true);
            } catch (IOException e) {}
        }
        return  template;
    }

    @Override
    public Uri parse(String url) {
        Uri uri = null;

        try{
            uri = Uri.parse(url);
        }
        catch (Exception e){
            Ln.v(e, "failed to parse: %s", url);
        }

        return uri;
    }
}
