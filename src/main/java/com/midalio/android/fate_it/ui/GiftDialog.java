/*
 * Bottom-sheet dialog that lets the user pick a gift from either the regular gift list or the
 * user's bag and hand it to a listener with a quantity. onCreate sizes the window, then initViews
 * wires the tabs and buttons, then refreshGifts rebuilds the shared items list, one grid page per
 * eight items and one indicator dot per page. All pages share the single selectedItem, so a tap on
 * any page clears the old selection and redraws every page. tabMode picks the data source (0
 * regular, 1 bag) and also decides whether the send button asks for a quantity.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.PagedGiftAdapter;
import com.midalio.android.fate_it.adapter.ViewPagerAdapter;
import com.midalio.android.fate_it.bean.BagGift;
import com.midalio.android.fate_it.bean.Gift;
import com.midalio.android.fate_it.bean.GiftItem;
import com.midalio.android.fate_it.chatsession.GiftCache;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog extends Dialog implements View.OnClickListener {

    /**
     * Backing list for every page adapter; refreshGifts clears and refills it in place.
     */
    private List<GiftItem> items = new ArrayList<GiftItem>();

    private GiftItem selectedItem;

    /**
     * Items per page; the grid uses pageSize / 2 columns, so eight items lay out as two rows of
     * four.
     */
    private int pageSize = 8;
    private int pageCount;
    private List<View> pages;
    private List<ImageView> dots = new ArrayList<ImageView>();

    private ViewPagerFixed pager;
    private LinearLayout indicatorLayout;
    /**
     * Index of the page whose dot is highlighted, or -1 before the first refresh.
     */
    private int currentPage = -1;

    /**
     * Number shown in countText; setCount must be called before the dialog is first shown, because
     * initViews reads it only once.
     */
    private int count;
    private TextView countText;

    private View closeButton;

    private GiftSelectListener listener;

    public GiftDialog(Context context) {
        super(context, R.style.nl);
    }

    /**
     * Each page is its own GridView whose adapter gets the shared items list plus the page index,
     * and in bag mode (tabMode 1) a true flag.
     */
    private View createGridPage(int position) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(pageSize / 2);
        grid.setSelector(R.color.hw);
        PagedGiftAdapter adapter;
        adapter = new PagedGiftAdapter(getContext(), items, position, pageSize, tabMode == 1 ? true : false);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lambda's position is the cell index within this page's grid, not the page
                // index captured by createGridPage.
                GiftItem item = (GiftItem) grid.getItemAtPosition(position);
                item.setSelected(true);
                // Items are compared by id, so tapping the already selected gift leaves it
                // selected rather than toggling it off.
                if (selectedItem != null && selectedItem.getId() != item.getId()) {
                    selectedItem.setSelected(false);
                }
                selectedItem = item;
                // The previous selection may sit on another page, so every page adapter is
                // refreshed to redraw its highlight.
                for (int i = 0; i < pages.size(); i++) {
                    GridView grid = (GridView) pages.get(i);
                    PagedGiftAdapter adapter = (PagedGiftAdapter) grid.getAdapter();
                    adapter.notifyDataSetChanged();
                }
            }

        });
        return grid;
    }

    private ImageView createIndicatorDot(int index) {
        ImageView dot = new ImageView(getContext());
        dot.setScaleType(ImageView.ScaleType.CENTER);
        dot.setLayoutParams(new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(getContext(), 15.0F),
                DensityUtils.dp2px(getContext(), 15.0F)));
        int padding = DensityUtils.dp2px(getContext(), 5.0F);
        dot.setPadding(padding, padding, padding, padding);
        dot.setImageResource(R.drawable.cm);
        return dot;
    }

    /**
     * Rebuilds pages and dots for the current tab; pager and indicatorLayout must already be bound
     * by initViews.
     */
    private void refreshGifts() {
        // An empty regular list asks the cache to load again and returns before rebuilding, so any
        // pages already built stay on screen.
        if (GiftCache.getInstance().getGifts().size() == 0 && tabMode == 0) {
            GiftCache.getInstance().loadGifts();
            ToastHelper.showShortText("礼物列表为空，请重试");
            return;
        }
        // An empty bag swaps the pager for the empty text; the regular tab's click handler
        // restores both.
        if (GiftCache.getInstance().getBagGifts().size() == 0 && tabMode == 1) {
            pager.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }

        items.clear();
        if (tabMode == 0) {
            for (int i = 0; i < GiftCache.getInstance().getGifts().size(); i++) {
                items.add(new GiftItem((Gift) GiftCache.getInstance().getGifts().get(i)));
            }
        } else {
            for (int i = 0; i < GiftCache.getInstance().getBagGifts().size(); i++) {
                items.add(new GiftItem((BagGift) GiftCache.getInstance().getBagGifts().get(i)));
            }
        }
        // The first item starts selected, so the send button has a gift even if the user taps
        // nothing.
        if (items.size() > 0) {
            items.get(0).setSelected(true);
            selectedItem = items.get(0);
        }

        indicatorLayout.removeAllViews();
        dots.clear();
        // Rounds up so a partial last page still gets a grid, e.g. 17 items / 8 = 2.125, giving 3
        // pages and 3 dots.
        pageCount = (int) Math.ceil(items.size() * 1.0 / pageSize);
        pages = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            pages.add(createGridPage(i));
            ImageView dot = createIndicatorDot(i);
            indicatorLayout.addView(dot);
            dots.add(dot);
        }
        pager.setAdapter(new ViewPagerAdapter(pages));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (currentPage != position) {
                    // The bounds check covers the initial -1 and a page index left over from a
                    // larger list before the rebuild.
                    if (currentPage >= 0 && currentPage < dots.size()) {
                        ImageView dot = dots.get(currentPage);
                        dot.setImageResource(R.drawable.cm);
                    }
                    ImageView dot = dots.get(position);
                    dot.setImageResource(R.drawable.cl);
                }
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        //默认设置第一个点为选中态
        if (dots.size() > 0) {
            dots.get(0).setImageResource(R.drawable.cl);
        }
        // Matches the first dot highlighted just above, so the next page change resets dot 0.
        currentPage = 0;
    }

    private TextView emptyText;
    private TextView normalTab;
    private TextView bagTab;
    private TextView bagCountLabel;
    private EditText numInput;
    private TextView numTip;

    private void initViews() {
        countText = (TextView) findViewById(R.id.a6j);
        closeButton = findViewById(R.id.a6k);
        normalTab = (TextView) findViewById(R.id.a6e);
        bagTab = (TextView) findViewById(R.id.a59);
        emptyText = (TextView) findViewById(R.id.a_l);
        bagCountLabel = (TextView) findViewById(R.id.a8f);
        numInput = (EditText) findViewById(R.id.hd);
        numTip = (TextView) findViewById(R.id.a8x);

        countText.setText(String.valueOf(count));

        // Unlike the other dismiss button, this one also reports a cancel to the listener.
        closeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });

        // Restores the pager and indicator that an empty bag may have hidden, and hides the
        // quantity input used only in bag mode.
        normalTab.setOnClickListener(v -> {
            tabMode = 0;
            normalTab.setTextColor(getContext().getResources().getColor(R.color.dj));
            bagTab.setTextColor(getContext().getResources().getColor(R.color.cx));
            emptyText.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            bagCountLabel.setVisibility(View.GONE);
            numInput.setVisibility(View.GONE);
            numTip.setVisibility(View.GONE);
            refreshGifts();
        });

        // The bag tab shows the quantity input; the send handler reads it only while tabMode is 1.
        bagTab.setOnClickListener(v -> {
            tabMode = 1;
            bagTab.setTextColor(getContext().getResources().getColor(R.color.dj));
            normalTab.setTextColor(getContext().getResources().getColor(R.color.cx));
            countText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            bagCountLabel.setVisibility(View.VISIBLE);
            numInput.setVisibility(View.VISIBLE);
            numTip.setVisibility(View.VISIBLE);
            refreshGifts();
        });

        // Bound after the tab handlers are set, but before onCreate calls refreshGifts, which is
        // the first code that needs them.
        pager = (ViewPagerFixed) findViewById(R.id.adm);
        pager.setPageMargin(0);
        indicatorLayout = (LinearLayout) findViewById(R.id.sg);
        findViewById(R.id.a6l).setOnClickListener(this);

        findViewById(R.id.bs).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    private int tabMode = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bs:
                dismiss();
                break;
            // With no listener the dialog still closes, but no gift is reported.
            case R.id.a6l:
                if (selectedItem == null) {
                    return;
                }

                if (listener != null) {
                    // Regular gifts are always sent one at a time; only the bag tab reads a count.
                    int num = 1;
                    if (tabMode == 1) {
                        // Empty or zero input is rejected before the stock check. For example,
                        // typing 5 with 3 in the bag fails the stock check. Typing 25 with 30 in
                        // the bag passes it but fails the 20-per-send limit.
                        if (TextUtils.isEmpty(numInput.getText().toString().trim()) || Integer.parseInt(numInput.getText().toString().trim()) == 0) {
                            ToastHelper.showShortText("礼物数量错误");
                            return;
                        }
                        num = Integer.parseInt(numInput.getText().toString().trim());
                        if (num > selectedItem.getNum()) {
                            ToastHelper.showShortText("礼物数量不够，请重新输入");
                            return;
                        }
                        if (num > 20) {
                            ToastHelper.showShortText("礼物数量超出限制，一次最多赠送20个");
                            return;
                        }
                    }

                    // The type passed on is tabMode, so receivers see 0 for a regular gift and 1
                    // for a bag gift.
                    listener.onGiftSelected(selectedItem, tabMode, num);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clearing the decor padding and using MATCH_PARENT width lets the bottom-gravity dialog
        // span the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setContentView(R.layout.a4);
        // initViews must run before refreshGifts because the refresh uses pager, indicatorLayout
        // and emptyText.
        initViews();
        refreshGifts();
    }

    public interface GiftSelectListener {
        void onGiftSelected(GiftItem gift, int type, int num);

        void onCancel();
    }
}
