/*
 * First registration step: collects a nickname, has a NicknameChecker validate it, and on success
 * stores it in NRegActivity's shared form map before moving to Step2SelfInfoF. onCreateView
 * inflates and binds the views and creates a NicknamePresenter with this fragment as its
 * NicknameView. From then on the view callbacks carry the flow. showLoading wires the text watcher
 * and the button, and showData supplies the checker that a button click calls. showSuccess and
 * showFailure handle the outcome of that check.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseFragment;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;
import com.midalio.android.fate_it.utils.DialogHelper;

public class Step1NickNameF extends BaseFragment implements View.OnClickListener, NicknameView {

    @Bind(R.id.a33)
    TextView textView11;
    @Bind(R.id.a34)
    TextView textView12;
    @Bind(R.id.gs)
    MaterialEditText edtNickName;
    @Bind(R.id.vw)
    Button nRegeditBt;

    private NicknameChecker presenter2;

    @Override
    public void showLoading() {
        // Each edit clears any earlier error and enables the button only while the text is
        // non-empty. For example, deleting the last remaining character disables it again.
        edtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edtNickName.setError(null);
                if (charSequence.length() > 0) {
                    nRegeditBt.setEnabled(true);
                } else {
                    nRegeditBt.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Starts disabled, so no click can reach the checker until the watcher has seen at least
        // one character.
        nRegeditBt.setEnabled(false);
        nRegeditBt.setOnClickListener(this);
    }

    @Override
    public void showFailure(String code, String message) {
        // Closes the shared progress dialog first. code and message are not used, so every failure
        // shows the same fixed error on the field.
        DialogHelper.getInstance().dismissProgressDialog();
        edtNickName.setError("昵称不合法,重新填写");
    }

    @Override
    public void showSuccess() {
        // The nickname goes under formKeys[0] in the activity's static map, which the later step
        // submits as a whole; only then is the next step shown.
        NRegActivity.formData.put(NRegActivity.formKeys[0], edtNickName.getText().toString());
        ((NRegActivity) getActivity()).showFragment(Step2SelfInfoF.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // presenter2 is set only through showData, which the presenter created in onCreateView
        // is expected to call; a click before that would hit a null reference.
        presenter2.checkNickname(edtNickName.getText().toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg, container, false);
        ButterKnife.bind(this, view);
        // The instance isn't kept here; the fragment gets its reference back through showData.
        new NicknamePresenter(getActivity(), this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the binder's unbind, so nothing may touch them until
        // the next bind.
        ButterKnife.unbind(this);
    }

    @Override
    public void showData(NicknameChecker presenter) {
        // This is the only assignment of presenter2, which onClick depends on.
        this.presenter2 = presenter;
    }
}
