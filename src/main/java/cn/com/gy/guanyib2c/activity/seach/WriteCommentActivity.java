/*
 * Shows the comment-writing screen, wiring the back icon to close it and the issue text to an
 * IssueListener.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;

public class WriteCommentActivity extends BaseActivity {

	private ImageView writeComment_back;

	private EditText edt_comment_input;
	private TextView txt_comment_issue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.comment_write);

		initUI();

		initData();

	}

	/**
	 * Views are looked up here and listeners attached right after setContentView in onCreate. If
	 * this ran earlier, findViewById would return null.
	 */
	private void initUI() {
		writeComment_back = (ImageView) findViewById(R.id.writeComment_back);

		edt_comment_input = (EditText) findViewById(R.id.comment_input);
		txt_comment_issue = (TextView) findViewById(R.id.comment_issue);

		// The back icon just finishes the activity, without saving or confirming any typed text.
		writeComment_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 返回
				finish();
			}
		});

		txt_comment_issue.setOnClickListener(new IssueListener());

	}

	private void initData() {

	}

	/**
	 * 监听
	 */
	class IssueListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

		}
	}
}
