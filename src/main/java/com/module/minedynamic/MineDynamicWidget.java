package com.module.minedynamic;

import android.content.Context;
import android.util.AttributeSet;

import com.app.model.BaseRuntimeData;
import com.app.model.form.UserForm;
import com.module.userdynamic.UserDynamicWidget;

/**
 * The signed-in user's own posts: a user's posts (UserDynamicWidget, which knows them as one's
 * own) of the signed-in user.
 */
public class MineDynamicWidget extends UserDynamicWidget {

    public MineDynamicWidget(Context context) {
        super(context);
    }

    public MineDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Built fresh on each call, so it always carries the id of whoever is signed in now.
     */
    @Override
    public Object getParam() {
        UserForm form = new UserForm();
        form.setUserid(BaseRuntimeData.getInstance().getUserId());
        return form;
    }
}
