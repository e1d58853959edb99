/*
 * Shows the top three entries of a couple ranking as three fixed slots, each with two avatars, two
 * shortened nicknames, a rank value text and a fixed level label. setData stores the list, hides
 * all three slot containers, then fills and reveals one slot per list element in order, stopping
 * after the third. Filling a slot also attaches the shared click listener to its two avatars. A
 * tap looks up the stored list by slot index and asks the presenter's router to open the page for
 * that side's user id, so setPresenter must be called before any avatar is tapped.
 */
package com.draviria.family.ranking;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Love;
import com.app.presenter.ImagePresenter;
import com.draviria.family.R;

import java.util.HashMap;
import java.util.List;

/**
 * 最佳CP界面头部排行（1、2、3）
 */
public final class LoveRankingHeaderView extends ConstraintLayout {
    /**
     * Assigned from outside through setPresenter and read through getPresenter, which throws while
     * this is still null, so avatar taps depend on it being set first.
     */
    public LoveRankingPresenter presenter;
    /**
     * Created lazily by findCachedView; maps a boxed view id to the child found for it, so
     * repeated calls to setData search the tree for each container only once.
     */
    private HashMap viewCache;
    /**
     * One loader for all six avatars, built with the default circle avatar resource.
     */
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_circle_avatar_default);
    /**
     * Last list passed to setData, kept so a tap can map a slot back to its user ids; null until
     * setData runs or when setData was given null.
     */
    private List<Love> loves;
    /**
     * Tree the slot setters search for their children; set once in the constructor.
     */
    private final View rootView;
    /**
     * Nickname cut-off passed to ellipsize: a name longer than 5 characters is shown as its first
     * 5 followed by three dots.
     */
    private final int maxLen = 5;
    /**
     * One listener for all six avatars, told apart by view id: slot 1 reads element 0, slot 2
     * element 1 and slot 3 element 2, and the left or right avatar picks the matching user id.
     */
    private final ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            int viewId = view.getId();
            if (viewId == R.id.iv_first_left_avatar) {
                // Returns quietly when no list is stored; the listener is only attached to avatars
                // whose slot received an element in a setter.
                if (loves == null) return;
                getPresenter().getRouter().openPage(loves.get(0).getLeft_user_id());
            } else if (viewId == R.id.iv_first_right_avatar) {
                if (loves == null) return;
                getPresenter().getRouter().openPage(loves.get(0).getRight_user_id());
            } else if (viewId == R.id.iv_second_left_avatar) {
                if (loves == null) return;
                getPresenter().getRouter().openPage(loves.get(1).getLeft_user_id());
            } else if (viewId == R.id.iv_second_right_avatar) {
                if (loves == null) return;
                getPresenter().getRouter().openPage(loves.get(1).getRight_user_id());
            } else if (viewId == R.id.iv_third_left_avatar) {
                if (loves == null) return;
                getPresenter().getRouter().openPage(loves.get(2).getLeft_user_id());
            } else if (viewId == R.id.iv_third_right_avatar) {
                if (loves == null) return;
                getPresenter().getRouter().openPage(loves.get(2).getRight_user_id());
            }
        }
    };

    /**
     * Constructor.
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public LoveRankingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate adds the header children to this view and returns this
        // view itself, so rootView and this are the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_love_ranking_header, this, true);
        // Throws if the inflate result is null, so rootView is never null once construction
        // finishes.
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(getC\u2026nking_header, this, true)");
        rootView = view;
    }

    /**
     * Default-filling constructor driven by a bit mask: bit 2 replaces attrs with null and bit 4
     * replaces defStyleAttr with 0. The one-argument constructor passes 6, so both are replaced;
     * the two-argument one passes 4, so only the style is replaced. The marker argument is
     * ignored.
     */
    public LoveRankingHeaderView(Context context, AttributeSet attrs, int defStyleAttr,
                                 int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Throws an uninitialized-property exception instead of returning null when setPresenter has
     * not been called.
     */
    public final LoveRankingPresenter getPresenter() {
        LoveRankingPresenter loveRankingPresenter = presenter;
        if (loveRankingPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return loveRankingPresenter;
    }

    public final void setPresenter(LoveRankingPresenter presenter) {
        Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
        this.presenter = presenter;
    }

    public final ImagePresenter getImagePresenter() {
        return imagePresenter;
    }

    public final View getView() {
        return rootView;
    }

    public final int getMAX_LEN() {
        return maxLen;
    }

    /**
     * Returns the same listener instance that the slot setters attach to the avatars.
     */
    public final ViewClickListener getOnClickListener() {
        return clickListener;
    }

    /**
     * Resets the header to match the given list: all three containers are hidden first so slots
     * left from an earlier, longer list disappear, then one slot is filled per element. A
     * two-element list shows slots 1 and 2 and leaves slot 3 gone; a null or empty list leaves all
     * three gone.
     */
    public final void setData(List<Love> loves) {
        this.loves = loves;
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(R.id.cl_first_container);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "cl_first_container");
        constraintLayout.setVisibility(View.GONE);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedView(R.id.cl_second_container);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "cl_second_container");
        constraintLayout2.setVisibility(View.GONE);
        ConstraintLayout constraintLayout3 = (ConstraintLayout) findCachedView(R.id.cl_third_container);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout3, "cl_third_container");
        constraintLayout3.setVisibility(View.GONE);
        // A null list leaves every container hidden and stores null, which the tap handler checks.
        if (loves == null) {
            return;
        }
        // i is the element's position; only positions 0, 1 and 2 are shown.
        int i = 0;
        for (Love love : loves) {
            if (i == 0) {
                setFirst(love);
            } else if (i == 1) {
                setSecond(love);
            } else if (i == 2) {
                setThird(love);
                // Leaves right after the third slot, so a ten-element list still fills only three
                // slots and the remaining elements are never read.
                return;
            }
            i++;
        }
    }

    /**
     * Fills slot 1 from one entry, makes its container visible and attaches the shared listener to
     * both avatars.
     */
    private final void setFirst(Love love) {
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_first_container);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "view.cl_first_container");
        constraintLayout.setVisibility(View.VISIBLE);
        ((ImageView) rootView.findViewById(R.id.iv_first_left_avatar)).setOnClickListener(clickListener);
        ((ImageView) rootView.findViewById(R.id.iv_first_right_avatar)).setOnClickListener(clickListener);
        // Both avatars load through the shared ImagePresenter built with the default circle avatar
        // resource.
        imagePresenter.displayImage(love.getLeft_avatar(), (ImageView) rootView.findViewById(R.id.iv_first_left_avatar));
        imagePresenter.displayImage(love.getRight_avatar(), (ImageView) rootView.findViewById(R.id.iv_first_right_avatar));
        TextView textView = (TextView) rootView.findViewById(R.id.tv_first_left_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.tv_first_left_name");
        // Both names pass through ellipsize with maxLen, so a 7-character nickname is shown as its
        // first 5 characters plus three dots.
        textView.setText(ellipsize(love.getLeft_nickname(), maxLen));
        TextView textView2 = (TextView) rootView.findViewById(R.id.tv_first_right_name);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "view.tv_first_right_name");
        textView2.setText(ellipsize(love.getRight_nickname(), maxLen));
        TextView textView3 = (TextView) rootView.findViewById(R.id.tv_first_left_name);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "view.tv_first_left_name");
        // Each name view is marked selected when that side's sex value is 0 and unselected
        // otherwise; the state is set on every call, so a refilled slot does not keep an earlier
        // value.
        textView3.setSelected(love.getLeft_sex() == 0);
        TextView textView4 = (TextView) rootView.findViewById(R.id.tv_first_right_name);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "view.tv_first_right_name");
        textView4.setSelected(love.getRight_sex() == 0);
        TextView textView5 = (TextView) rootView.findViewById(R.id.tv_first_love_value);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "view.tv_first_love_value");
        textView5.setText(love.getRank_value_text());
        TextView textView6 = (TextView) rootView.findViewById(R.id.tv_first_love_level);
        Intrinsics.checkExpressionValueIsNotNull(textView6, "view.tv_first_love_level");
        // The level label is a fixed string per slot, not read from the entry.
        textView6.setText("1");
    }

    /**
     * Same steps as setFirst, using the slot 2 ids and level label 2.
     */
    private final void setSecond(Love love) {
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_second_container);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "view.cl_second_container");
        constraintLayout.setVisibility(View.VISIBLE);
        ((ImageView) rootView.findViewById(R.id.iv_second_left_avatar)).setOnClickListener(clickListener);
        ((ImageView) rootView.findViewById(R.id.iv_second_right_avatar)).setOnClickListener(clickListener);
        imagePresenter.displayImage(love.getLeft_avatar(), (ImageView) rootView.findViewById(R.id.iv_second_left_avatar));
        imagePresenter.displayImage(love.getRight_avatar(), (ImageView) rootView.findViewById(R.id.iv_second_right_avatar));
        TextView textView = (TextView) rootView.findViewById(R.id.tv_second_left_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.tv_second_left_name");
        textView.setText(ellipsize(love.getLeft_nickname(), maxLen));
        TextView textView2 = (TextView) rootView.findViewById(R.id.tv_second_right_name);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "view.tv_second_right_name");
        textView2.setText(ellipsize(love.getRight_nickname(), maxLen));
        TextView textView3 = (TextView) rootView.findViewById(R.id.tv_second_left_name);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "view.tv_second_left_name");
        textView3.setSelected(love.getLeft_sex() == 0);
        TextView textView4 = (TextView) rootView.findViewById(R.id.tv_second_right_name);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "view.tv_second_right_name");
        textView4.setSelected(love.getRight_sex() == 0);
        TextView textView5 = (TextView) rootView.findViewById(R.id.tv_second_love_value);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "view.tv_second_love_value");
        textView5.setText(love.getRank_value_text());
        TextView textView6 = (TextView) rootView.findViewById(R.id.tv_second_love_level);
        Intrinsics.checkExpressionValueIsNotNull(textView6, "view.tv_second_love_level");
        textView6.setText("2");
    }

    /**
     * Same steps as setFirst, using the slot 3 ids and level label 3.
     */
    private final void setThird(Love love) {
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_third_container);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "view.cl_third_container");
        constraintLayout.setVisibility(View.VISIBLE);
        ((ImageView) rootView.findViewById(R.id.iv_third_left_avatar)).setOnClickListener(clickListener);
        ((ImageView) rootView.findViewById(R.id.iv_third_right_avatar)).setOnClickListener(clickListener);
        imagePresenter.displayImage(love.getLeft_avatar(), (ImageView) rootView.findViewById(R.id.iv_third_left_avatar));
        imagePresenter.displayImage(love.getRight_avatar(), (ImageView) rootView.findViewById(R.id.iv_third_right_avatar));
        TextView textView = (TextView) rootView.findViewById(R.id.tv_third_left_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.tv_third_left_name");
        textView.setText(ellipsize(love.getLeft_nickname(), maxLen));
        TextView textView2 = (TextView) rootView.findViewById(R.id.tv_third_right_name);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "view.tv_third_right_name");
        textView2.setText(ellipsize(love.getRight_nickname(), maxLen));
        TextView textView3 = (TextView) rootView.findViewById(R.id.tv_third_left_name);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "view.tv_third_left_name");
        textView3.setSelected(love.getLeft_sex() == 0);
        TextView textView4 = (TextView) rootView.findViewById(R.id.tv_third_right_name);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "view.tv_third_right_name");
        textView4.setSelected(love.getRight_sex() == 0);
        TextView textView5 = (TextView) rootView.findViewById(R.id.tv_third_love_value);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "view.tv_third_love_value");
        textView5.setText(love.getRank_value_text());
        TextView textView6 = (TextView) rootView.findViewById(R.id.tv_third_love_level);
        Intrinsics.checkExpressionValueIsNotNull(textView6, "view.tv_third_love_level");
        textView6.setText("3");
    }

    /**
     * Returns the text unchanged when it is null or at most length characters long; otherwise
     * keeps the first length characters and appends three dots. With length 5, a 5-character name
     * stays as it is and a 6-character name becomes 5 characters plus the dots, 8 in total.
     */
    private final String ellipsize(String text, int length) {
        if (text != null && text.length() > length) {
            return text.substring(0, length) + "...";
        }
        return text;
    }

    /**
     * Code-only constructor: mask 6 makes the default-filling constructor pass null attrs and
     * style 0.
     */
    public LoveRankingHeaderView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Constructor for layout inflation: mask 4 keeps attrs and sets the style to 0.
     */
    public LoveRankingHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4,null);
    }

    /**
     * Looks the id up in viewCache first and falls back to findViewById, storing the result. A
     * null lookup is stored too, but get returns null for it, so the tree is searched again on
     * every later call for that id.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
