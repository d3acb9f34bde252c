/*
 * Turns a text string into a SpannableString for display. When the text holds a [URL]...[/URL] tag
 * whose body is a JSON object, the tag is replaced by a tappable, coloured link with no underline;
 * any other text is parsed as HTML. Tapping the link opens its URL through an ACTION_VIEW intent.
 * Null or empty input, a null context or any parsing error gives null.
 */
package com.lz.localgamehxfcsdq.utils.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * description:html解析
 */
public class HtmlTextUtil {



    public static SpannableString getClickableSpan(Context context, String detail) {
        if (TextUtils.isEmpty(detail) || context == null) {
            return null;
        }
        SpannableString sp = null;
        try {
            //如果包含此标签，说明有点击
            if (detail.contains("[URL]") && detail.contains("[/URL]")) {
                // Only the first opening tag and the first closing tag are used; if the closing
                // tag comes first, substring throws and the method returns null.
                int startIndex = detail.indexOf("[URL]");
                int endIndex = detail.indexOf("[/URL]");
                String subString = detail.substring(startIndex + "[URL]".length(), endIndex);
                JSONObject jsonObject = new JSONObject(subString);

                String name = "";
                String url = "";
                // The JSON keys text, url and color are all optional, and a missing text gives an
                // empty, zero-length link.
                String color = "#0000ff";

                if (jsonObject.has("text")) {

                    name = jsonObject.getString("text");
                }
                if (jsonObject.has("url")) {

                    url = jsonObject.getString("url");
                }
                if (jsonObject.has("color")) {

                    color = jsonObject.getString("color");
                }
                String before = detail.substring(0, startIndex);
                String after = detail.substring(endIndex + "[/URL]".length());

                // For detail Go [URL]{"text":"here"}[/URL] now, str is Go here now, start is 3 and
                // end is 7.
                String str = before + name + after;
                //查找点击的起始位置
                // The link text starts where the tag stood, even if the same text came earlier.
                int start = before.length();
                int end = start + name.length();
                sp = new SpannableString(str);
                sp.setSpan(new Clickable(context, url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(color)) {

                    // The colour is URL-decoded before parsing, so %23ff0000 becomes #ff0000; a
                    // value Color.parseColor rejects throws and makes the whole result null.
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(URLDecoder.decode(color)));
                    //ARGB.
                    sp.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                // Cancels, over the same range, the underline that ClickableSpan draws by default.
                sp.setSpan(new NoUnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {

                // Without a complete tag pair the whole text goes through Html.fromHtml; in the
                // tag branch, text around the tag is not HTML-parsed.
                sp = new SpannableString(Html.fromHtml(detail));
            }

        } catch (Exception e) {

            e.printStackTrace();
            sp = null;
        }


        return sp;
    }

    /**
     * For taps to reach this span, the TextView showing it needs a movement method such as
     * LinkMovementMethod.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {

        private Context context;
        private String url;

        public Clickable(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            try {
                //点击后用系统浏览器打开链接
                Intent intent = new Intent();
                intent.setData(Uri.parse(URLDecoder.decode(url)));
                intent.setAction(Intent.ACTION_VIEW);
                // Failures such as no app handling the URI are printed and swallowed, so the tap
                // then does nothing.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    //去掉下划线
    public static class NoUnderlineSpan extends UnderlineSpan {


        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
