/*
 * Builds a loading dialog entirely in code: a dark translucent rounded panel holding an
 * indeterminate spinner and an optional message. The static show method creates the dialog,
 * requests no title, builds the content and applies the cancel settings and window styling. It
 * then shows the dialog and returns it for the caller to dismiss later.
 */
package cn.com.gy.guanyib2c.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自定义加载进度框：半透明圆角背景 + 转圈进度条 + 提示文字，内容在代码中构建。
 * <p>
 * 用法（show 为静态方法，返回新建并已显示的对话框）：
 * <pre>
 * progressDialog = CustomProgress.show(context, "加载中...", true, null);
 * ...
 * progressDialog.dismiss();
 * </pre>
 */
public class CustomProgress extends Dialog {

	/** 提示文字 */
	private TextView mMessageView;

	public CustomProgress(Context context) {
		super(context);
	}

	public CustomProgress(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Converts dp to whole pixels for the current screen density, rounding to the nearest pixel;
	 * for example, 16 dp at density 2.0 gives 32 px.
	 */
	private static int dp(Context context, float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics()));
	}

	/** 构建对话框内容 */
	private void buildContent(CharSequence message) {
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		int padding = dp(context, 16);
		root.setPadding(padding, padding, padding, padding);
		root.setMinimumWidth(dp(context, 120));
		GradientDrawable bg = new GradientDrawable();
		// #CC000000 is black at alpha 0xCC, about 80% opaque.
		bg.setColor(Color.parseColor("#CC000000"));
		bg.setCornerRadius(dp(context, 8));
		root.setBackground(bg);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mMessageView = new TextView(context);
		mMessageView.setTextColor(Color.WHITE);
		mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mMessageView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		msgLp.topMargin = dp(context, 10);
		root.addView(mMessageView, msgLp);
		// Called only after mMessageView exists, so the message is applied to the new view.
		setMessage(message);

		setContentView(root);
	}

	/**
	 * 设置提示文字，为空时隐藏
	 */
	private void setMessage(CharSequence message) {
		// Before buildContent has run there is no view to update, so the call does nothing.
		if (mMessageView == null) {
			return;
		}
		// A null or zero-length message collapses the text view with GONE, leaving the spinner
		// centred on its own.
		if (message == null || message.length() == 0) {
			mMessageView.setVisibility(View.GONE);
		} else {
			mMessageView.setText(message);
			mMessageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建并显示进度框
	 *
	 * @param context        上下文（Activity）
	 * @param message        提示文字
	 * @param cancelable     是否可按返回键取消
	 * @param cancelListener 取消监听，可为 null
	 * @return 已显示的进度框
	 */
	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		// This must come before buildContent, because Android requires window features to be
		// requested before any content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.buildContent(message);
		dialog.setCancelable(cancelable);
		// Touching outside never dismisses the dialog; only the back key can, and only when
		// cancelable is true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		Window window = dialog.getWindow();
		if (window != null) {
			// A transparent window background lets only the rounded panel show, instead of the
			// default dialog frame.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.CENTER;
			lp.dimAmount = 0.2f;
			window.setAttributes(lp);
		}
		dialog.show();
		return dialog;
	}
}
