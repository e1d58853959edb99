/*
 * Text view that renders HTML with inline images, emoticons and clickable links. setHtmlText runs
 * parseHtml, which loads images through HtmlImageGetter with the configured size, corner and
 * offsets. parseHtml also turns each link into a ClickableSpan and notes ranges whose URL asks for
 * an underline. Emoticons are then applied if a map is set, and the noted ranges get underlines
 * while all other text gets none. Clicks go to the LinkClickListener if one is set, otherwise to
 * AppController.openUrl.
 */
package com.app.views;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import com.ansen.chatinput.emoticon.Emoticon;
import com.app.controller.AppController;
import com.app.util.HtmlImageGetter;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HtmlTextView extends androidx.appcompat.widget.AppCompatTextView {

    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    /**
     * Both arrays are handed unchanged to HtmlImageGetter by parseHtml.
     */
    private int[] drawableOffset = new int[]{10, -12, 12, -10};//图片偏移量
    private int[] urlDrawableOffset = new int[]{10, -25, 22, -5};//图片偏移量,外链

    private LinkClickListener linkCallback;
    /**
     * Start and end pairs of link text whose URL contains "underline=1", refilled by each
     * setHtmlText.
     */
    private List<int[]> underlineRanges;
    private Map<String, Emoticon> emoticonMap;

    private int imageCorner = 0;
    private int imageWidth = 0, imageHeight = 0;

    public void setContent(String content) {
        if (emoticonMap == null) {
            new RuntimeException("emoticonMap is not null");
        }
        // Plain text only: emoticons are parsed here with no HTML handling.
        setText(EmoticonParser.parse(getContext(), content, emoticonMap, 20));
    }

    public void setEmoticonMap(Map<String, Emoticon> emoticonMap) {
        this.emoticonMap = emoticonMap;
    }


    public HtmlTextView(Context context) {
        this(context, null);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHtmlText(String html) {
        if (underlineRanges == null) {
            underlineRanges = new ArrayList<>();
        }
        // Cleared before parsing because replaceUrlSpan appends to it for each link.
        underlineRanges.clear();
        SpannableStringBuilder spannable = parseHtml(html);
        if (emoticonMap != null) {
            setText(EmoticonParser.parse(getContext(), spannable, emoticonMap, 20));
        } else {
            setText(spannable);
        }
        // Setting a movement method makes the TextView keep its text as a Spannable, which the
        // cast below relies on.
        setMovementMethod(LinkMovementProvider.getInstance());

        Spannable result = (Spannable) getText();
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // When there are marked ranges, only those get an underline span; otherwise the whole text
        // gets one that turns underlining off.
        if (underlineRanges != null && !underlineRanges.isEmpty()) {
            for (int[] range : underlineRanges) {
                result.setSpan(new NoUnderlineSpan(true), range[0], range[1], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            result.setSpan(new NoUnderlineSpan(false), 0, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public void setImageSize(int imageWidth, int imageHeight) {
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
    }

    public void setDrawableOffsets(int[] drawableOffset, int[] urlDrawableOffset) {
        this.drawableOffset = drawableOffset;
        this.urlDrawableOffset = urlDrawableOffset;
    }

    public SpannableStringBuilder parseHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return new SpannableStringBuilder("");
        }
        // Sizes of 0 or less fall back to 12, e.g. setImageSize(0, 30) gives images 12 wide by 30
        // high.
        int imageWidth = this.imageWidth <= 0 ? 12 : this.imageWidth;
        int imageHeight = this.imageHeight <= 0 ? 12 : this.imageHeight;
        HtmlImageGetter imgGetter = new HtmlImageGetter(this, imageWidth, imageHeight);
        imgGetter.setRoundPx(imageCorner);
        imgGetter.setDrawableOffset(drawableOffset);
        imgGetter.setUrlDrawableOffset(urlDrawableOffset);

        Spanned spanned = Html.fromHtml(html, imgGetter, null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);

        // getSpans returns an array, so replacing spans inside the loop does not disturb the
        // iteration.
        URLSpan[] spans = builder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan oSpan : spans) {
            replaceUrlSpan(builder, oSpan);
        }
        // Covers the whole parsed text with underlining turned off.
        builder.setSpan(new NoUnderlineSpan(false), 0, spanned.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Extends UnderlineSpan but draws an underline only when its flag is true, so false removes
     * underlining.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        boolean underline = false;

        NoUnderlineSpan(boolean underline) {
            this.underline = underline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(underline);
        }
    }

    public void replaceUrlSpan(SpannableStringBuilder builder, URLSpan span) {
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        // E.g. a link "p?underline=1" over characters 3 to 8 records {3, 8}; the list must already
        // exist, which setHtmlText ensures.
        if (span.getURL().contains("underline=1")) {
            int[] range = new int[2];
            range[0] = start;
            range[1] = end;
            underlineRanges.add(range);
        }
        ClickableSpan c = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // An empty URL is logged and ignored.
                if (TextUtils.isEmpty(span.getURL())) {
                    MLog.i("jdoe", "onClick url is null");
                    return;
                }
                MLog.i("jdoe", "onClick url:" + span.getURL() + " callback:" + linkCallback);
                MLog.i("rroe", "onClick url:" + span.getURL() + " underline :  "+ span.getURL().contains("underline=1"));
                if (linkCallback == null) {
                    AppController.getInstance().openUrl(span.getURL(), null);
                } else {
                    linkCallback.onLinkClick(span.getURL());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This span draws link text without an underline; setHtmlText adds one for marked
                // ranges.
                ds.setUnderlineText(false);
            }
        };

        // Same range and flags as the URLSpan it replaces, so the link keeps its place once the
        // old span is removed.
        builder.setSpan(c, start, end, flags);
        builder.removeSpan(span);
    }

    public void setCallback(LinkClickListener callback) {
        this.linkCallback = callback;
    }

    public void setImageCorner(int imageCorner) {
        this.imageCorner = imageCorner;
    }
}
