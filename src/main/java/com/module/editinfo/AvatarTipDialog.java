/*
 * A full-width dialog docked at the bottom of the screen with OK and Cancel. OK dismisses the
 * dialog and then passes it to an optional confirm listener; Cancel only dismisses.
 */
package com.module.editinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.dialog.BaseDialog;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;

public class AvatarTipDialog extends BaseDialog {

	/**
	 * Optional; while it is null, OK just closes the dialog.
	 */
	private ConfirmListener confirmListener;

	public AvatarTipDialog(Context context) {
		// Defaults to the bottom_dialog style.
		this(context, R.style.bottom_dialog);

	}

	public AvatarTipDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_editinfo_avatartip);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.tv_ok).setOnClickListener(clickListener);
		findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
		// This view is wired to the same listener, but onViewClick has no branch for its id, so a
		// click on it neither dismisses nor confirms.
		findViewById(R.id.ll_bottom_view).setOnClickListener(clickListener);
	}

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	private ViewClickListener clickListener = new ViewClickListener() {
		@Override
		public void onViewClick(View view) {
			if (view.getId() == R.id.tv_ok) {
				// The dialog is dismissed before the listener runs, so the listener gets an
				// already dismissed dialog.
				dismiss();
				if (confirmListener != null)
					confirmListener.confirm(AvatarTipDialog.this);
			} else if (view.getId() == R.id.tv_cancel) {
				dismiss();
			}
		}
	};

}
