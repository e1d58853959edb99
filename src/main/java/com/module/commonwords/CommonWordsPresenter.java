/*
 * Keeps the loaded phrases and the last page reply, fetches pages, and deletes phrases by id.
 * loadPage clears the list on page 1 and appends otherwise. onDataChanged is called after every
 * reply, with true only for pages after the first. A successful delete removes the phrase locally
 * and calls onDataChanged(false). getFastWord checks bounds, so the adapter and deleteFastWord get
 * null for a stale or -1 position.
 */
package com.module.commonwords;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.bean.FastWord;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's phrases and the user's own, page by page; the user's own can be deleted.
 */
public class CommonWordsPresenter extends BasePresenter {
    private final CommonWordsView view;
    private final List<FastWord> fastWords = new ArrayList<>();
    private FastWordListP pageData = new FastWordListP();

    public CommonWordsPresenter(CommonWordsView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public FastWordListP getPageData() {
        return pageData;
    }

    public List<FastWord> getFastWords() {
        return fastWords;
    }

    /** The phrase at the position, or null past the end. */
    public FastWord getFastWord(int position) {
        // With 5 phrases, positions 0 to 4 return a phrase, and 5 or -1 return null.
        return position >= 0 && position < fastWords.size() ? fastWords.get(position) : null;
    }

    public void loadFirstPage() {
        loadPage(1);
    }

    public void loadNextPage() {
        // This uses the last successful page. A failed load leaves pageData unchanged, so the next
        // call asks for the same page again.
        loadPage(pageData.getCurrent_page() + 1);
    }

    private void loadPage(final int page) {
        HTTPCaller.Instance().get(FastWordListP.class, BaseConst.API.API_FAST_WORDS + "?page=" + page, new RequestDataCallback<FastWordListP>() {
            @Override
            public void dataCallback(FastWordListP data) {
                if (checkCallbackData(data)) {
                    pageData = data;
                    if (page == 1) {
                        fastWords.clear();
                    }
                    if (data.getFast_words() != null) {
                        fastWords.addAll(data.getFast_words());
                    }
                }
                // Tells the view whether this was a later page, whether or not it succeeded: false
                // for page 1, true for page 2.
                view.onDataChanged(page > 1);
            }
        });
    }

    public void deleteFastWord(int position) {
        // The phrase is taken before the request, so the removal on reply targets the same object
        // even if positions change in the meantime.
        final FastWord fastWord = getFastWord(position);
        if (fastWord == null) {
            // A stale position sends no request.
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", String.valueOf(fastWord.getId())));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAST_WORDS_DELETE, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    fastWords.remove(fastWord);
                    view.onDataChanged(false);
                }
            }
        });
    }
}
