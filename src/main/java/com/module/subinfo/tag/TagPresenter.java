package com.module.subinfo.tag;

import com.app.iview.IView;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;
import com.app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tag picker of one tag row: the tags the server offers for it, those chosen (starting from
 * the row's), and how many may be chosen.
 */
public class TagPresenter extends BasePresenter {
    private final TagView view;
    private EditInfoB editInfo;
    private UserOptionP userOption;
    /**
     * The row's tags are copied in here, so choosing or leaving a tag never changes editInfo's own
     * list.
     */
    private final List<String> selectedTags = new ArrayList<>();

    public TagPresenter(TagView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void setEditInfo(EditInfoB editInfo) {
        this.editInfo = editInfo;
        // Cleared first, so a second call starts from the new row instead of adding to the old
        // choices.
        selectedTags.clear();
        if (editInfo.getTagData() != null && editInfo.getTagData().getList() != null) {
            selectedTags.addAll(editInfo.getTagData().getList());
        }
    }

    public void setUserOption(UserOptionP userOption) {
        this.userOption = userOption;
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    /** The tags offered for the row. */
    public List<String> getTags() {
        // Offered tags are looked up by the row's key, so setEditInfo must come before this.
        List<String> tags = userOption == null ? null : userOption.getOptions(editInfo.getKey());
        return tags == null ? Collections.<String>emptyList() : tags;
    }

    public List<String> getSelectedTags() {
        return selectedTags;
    }

    public int getMaxTagCount() {
        // Needs setUserOption to have been called first.
        return userOption.getMax_tag_count();
    }

    /** Chooses the tag at position, or leaves it. */
    public void toggle(int position) {
        String tag = getTags().get(position);
        // remove returns false when the tag was not chosen, so one call either drops the tag or
        // adds it at the end.
        if (!selectedTags.remove(tag)) {
            selectedTags.add(tag);
        }
        // Only the tapped row is redrawn, because no other row's mark changes.
        view.refreshItem(position);
    }
}
