/*
 * Displays the member's reviews in a ListView inside a SwipeRefreshLayout, with a back arrow that
 * closes the screen. The adapter is built from only the activity and the progress dialog. Pulling
 * to refresh loads nothing, because the listener just clears the refreshing state.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.center.adapter.CommentsListItemAdapter;
import cn.com.gy.guanyib2c.util.CustomProgress;

/**
 *  我的 -- 的评价管理
 *  
 *
 */
public class CommentsActivity extends BaseActivity{
	
	private CustomProgress progressDialog;// 自定义加载圈
	private SwipeRefreshLayout swipeLayout;//下拉刷新
	
	/**返回键*/
	private ImageView comments_back;
	/**评价列表*/
	private ListView comments_list;
	/**评价列表适配器*/
	private CommentsListItemAdapter commentsListItemAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		
		initUI();
		initData();
	}
	
	/**
	 *  初始化控件
	 *  
	 */
	public void initUI(){
		//初始化加载圈
		progressDialog = new CustomProgress(CommentsActivity.this);
		//下拉刷新
		swipeLayout = (SwipeRefreshLayout)findViewById(R.id.comments_swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//直接结束刷新状态
				swipeLayout.setRefreshing(false);
			}
		});
		// All four refresh indicator colours use the same gray resource.
		swipeLayout.setColorScheme(R.color.gray,R.color.gray,
				R.color.gray, R.color.gray);
		//返回键
		comments_back = (ImageView)findViewById(R.id.comments_back);
		comments_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		comments_list = (ListView)findViewById(R.id.comments_list);
	}
	
	/**
	 *  初始化数据
	 *  
	 */
	public void initData(){
		// No data list is passed in here, so the rows that appear depend on the adapter alone.
		commentsListItemAdapter = new CommentsListItemAdapter(CommentsActivity.this, progressDialog);
		comments_list.setAdapter(commentsListItemAdapter);
	}
	
	/**
	 *  结束当前界面
	 *  
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Finishes before restoring state, so a recreated instance closes at once rather than
		// redisplaying the reviews.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
