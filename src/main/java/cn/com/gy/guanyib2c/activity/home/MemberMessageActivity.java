/*
 * Shows the signed-in member's messages in a list of swipeable rows. On create it builds the
 * views, starts a background fetch whose result replaces messageList, and then attaches the
 * adapter, which reads that field on every call. Tapping a row opens a reusable dialog with the
 * message's details; for an unread message it also sends a read request. When that request
 * succeeds, the item is marked read, the unread count in Constants.member_info drops by one, and
 * the shared badges are redrawn. The isSlide flag, set by onSlide, makes the click that follows a
 * swipe do nothing.
 */
package cn.com.gy.guanyib2c.activity.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.login.Message;
import cn.com.gy.guanyib2c.util.BadgeView;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.slidedelete.ListViewCompatTwo;
import cn.com.gy.guanyib2c.util.slidedelete.SlideViewTwo;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class MemberMessageActivity extends BaseActivity implements SlideViewTwo.OnSlideListener {
	
	/**
	 * Log tag taken from the runtime class's simple name.
	 */
	private final String TAG = getClass().getSimpleName();
	private ListViewCompatTwo mListView;
	/**
	 * Row last reported open by onSlide; it is shrunk when a different row reports, so at most one
	 * row stays open.
	 */
	private SlideViewTwo mLastSlideViewWithStatusOn;
	/**
	 * Each task's onPreExecute replaces this with the instance returned by show, and later dismiss
	 * calls act on that instance.
	 */
	private CustomProgress progressDialog;
	/**
	 * Adapter backing list; the query result replaces the reference rather than filling it, so the
	 * adapter must read this field and never cache the list.
	 */
	private List<Message> messageList = new ArrayList<Message>();
	private SlideAdapter adapter;
	private SwipeRefreshLayout swipeLayout;
	private LinearLayout member_message_list_noData_lay;
	private ImageView member_message_back_image;
	private Dialog message_dialog;
	/**
	 * Set true when a row slides open; the next item click only resets it instead of opening the
	 * dialog.
	 */
	private boolean isSlide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_message_list);
		// initUI starts the fetch before initData creates the adapter; this works because
		// onPostExecute runs on the main thread after onCreate has returned.
		initUI();
		initData();
	}

	public void initUI(){
		try {
			progressDialog = new CustomProgress(this);
			swipeLayout = (SwipeRefreshLayout) findViewById(R.id.member_message_list_swipe_container);
			// Pull-to-refresh only stops the spinner at once; it does not reload the list.
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					swipeLayout.setRefreshing(false);
				}
			});
			swipeLayout.setColorScheme(R.color.gray, R.color.gray, R.color.gray,R.color.gray);
			
			// One dialog is built here and reused for every tapped message; its text views are
			// filled again on each click.
			message_dialog = new Dialog(this);
			message_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			message_dialog.setContentView(R.layout.message_dialog);
			message_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			message_dialog.setCanceledOnTouchOutside(true);
			
			member_message_list_noData_lay = (LinearLayout) findViewById(R.id.member_message_list_noData_lay);
			member_message_back_image = (ImageView) findViewById(R.id.member_message_back_image);
			member_message_back_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			mListView =  (ListViewCompatTwo) findViewById(R.id.member_message_list);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// A click that arrives right after a row was swiped open is swallowed and only
					// clears the flag.
					if(!isSlide){
						if(GyUtils.isNotEmpty(messageList)){
							try {
								// arg2 is the clicked position and indexes messageList directly;
								// an out-of-range index is caught and logged below.
								Message message = messageList.get(arg2);	//获取 Item
								// "0" marks an unread message. The local flag changes only when
								// the server answers SUCCESS, so tapping again before then sends a
								// second read request.
								if("0".equals(message.getRsl_is_look())){	//判断该消息是否查阅
									loadMessageReadAsyncTask(message.getSl_id());
								}
								
								message_dialog.show();
								TextView message_dialog_title = (TextView) message_dialog.getWindow().findViewById(R.id.message_dialog_title);
								TextView message_dialog_sendByPeople = (TextView) message_dialog.findViewById(R.id.message_dialog_sendByPeople);
								TextView message_dialog_sendTime = (TextView) message_dialog.findViewById(R.id.message_dialog_sendTime);
								TextView message_dialog_content = (TextView) message_dialog.findViewById(R.id.message_dialog_content);
								TextView message_dialog_back = (TextView) message_dialog.findViewById(R.id.message_dialog_back);
								// The back listener is set again on every click and replaces the
								// previous one.
								message_dialog_back.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										message_dialog.dismiss();
									}
								});
								
								message_dialog_title.setText("标题：【"+message.getSl_title()+"】");
								message_dialog_sendByPeople.setText("发件人：（"+message.getFrom_name()+"）");
								message_dialog_sendTime.setText("发送时间："+message.getSl_create_time());
								// Only the body is rendered as HTML; title, sender and time are
								// shown as plain text.
								message_dialog_content.setText(Html.fromHtml(message.getSl_content()));
								
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "messageList.get(arg2)："+e.getMessage());
							}
						}
					} else {
						isSlide = false;
					}
				}
			});
			
			loadQueryMessageListAsyncTask();	//查询用户的消息列表
			
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	public void initData(){
		try {
			 adapter = new SlideAdapter();
			 mListView.setAdapter(adapter);
		} catch (Exception e) {
			Log.e(TAG, "initData()："+e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/********************************************************************查询会员消息列表_START***********************************************************************/
	private void loadQueryMessageListAsyncTask(){
		// Without a connection no task is started and only a toast is shown.
		if(MainApplication.thisApplication.isConnected()){	//判断网络是否可连接
			new QueryMessageListAsyncTask().execute();
		} else {
			Toast.makeText(MemberMessageActivity.this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The result map holds the list under "SUCCESS"; any other key is treated as the error text.
	 */
	class QueryMessageListAsyncTask extends AsyncTask<Void, Void, Map<String, List<Message>>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(MemberMessageActivity.this, "加载中...", true, null);
		}

		@Override
		protected Map<String, List<Message>> doInBackground(Void... params) {
			Log.i(TAG, "查询消息列表：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<Message>> resultMap = new HashMap<String, List<Message>>();
			try {
				// On an exception the empty map is returned. onPostExecute then finds no "SUCCESS"
				// key and no entries, so it shows a toast with an empty string.
				resultMap = dataService.getMessageList(Constants.member_info.getM_id(), "0", "0", "10000");
			} catch (Exception e) {
				Log.e(TAG, "dataService.deleteMemberAddress(m_id, ra_id)："+e.getMessage());
				PgyCrashManager.reportCaughtException(MemberMessageActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<Message>> resultMap) {
			super.onPostExecute(resultMap);
			
			progressDialog.dismiss();
			if(resultMap.containsKey("SUCCESS")){
				if(GyUtils.isNotEmpty(resultMap.get("SUCCESS")) && resultMap.get("SUCCESS").size()>0){
					// clear() empties the old list before the field is pointed at the new one. For
					// example, 3 old items and 5 returned give an adapter count of 5.
					messageList.clear();
					messageList = resultMap.get("SUCCESS");
					adapter.notifyDataSetChanged();
				} else {
					// An empty success hides the list and shows the no-data layout; nothing in
					// this activity switches them back.
					swipeLayout.setVisibility(View.GONE);
					member_message_list_noData_lay.setVisibility(View.VISIBLE);
				}
			} else {
				// The first key of the map becomes the message. With more than one key, HashMap
				// order decides which one is used.
				String errorMsg = "";
				Iterator<Map.Entry<String, List<Message>>> iterator = resultMap.entrySet().iterator();
				if (iterator.hasNext()) {
					Map.Entry<String, List<Message>> entry = iterator.next();
					errorMsg = entry.getKey();
				}
				Toast.makeText(MemberMessageActivity.this, errorMsg, Toast.LENGTH_SHORT).show(); // 提示错误信息
			}
		}
	}
	
	/**************************************************************查询会员消息列表_END*****************************************************************/
	

	/********************************************************************消息已读_START***********************************************************************/
	private void loadMessageReadAsyncTask(String sl_id){
		if(MainApplication.thisApplication.isConnected()){	//判断网络是否可连接
			new MessageReadAsyncTask(sl_id).execute();
		} else {
			Toast.makeText(MemberMessageActivity.this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Marks one message as read on the server, then mirrors that change in messageList and in the
	 * unread count.
	 */
	class MessageReadAsyncTask extends AsyncTask<Void, Void, Map<String, List<Message>>>{
		
		private String sl_id;
		
		public MessageReadAsyncTask(String sl_id) {
			this.sl_id = sl_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(MemberMessageActivity.this, "加载中...", true, null);
		}

		@Override
		protected Map<String, List<Message>> doInBackground(Void... params) {
			Log.i(TAG, "查询消息列表：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<Message>> resultMap = new HashMap<String, List<Message>>();
			try {
				// Errors here are only logged, so an empty map reaches onPostExecute and ends in
				// the error branch.
				resultMap = dataService.messageRead(Constants.member_info.getM_id(),sl_id);
			} catch (Exception e) {
				Log.e(TAG, "dataService.deleteMemberAddress(m_id, ra_id)："+e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<Message>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();	
			if(resultMap.containsKey("SUCCESS")){
				// Labelled block: the break below leaves the whole search after the first item
				// whose id matches sl_id.
				outerloop:{
					if(GyUtils.isNotEmpty(messageList) && messageList.size()>0){
						for (Iterator<Message> messageIterator = messageList.iterator(); messageIterator.hasNext();) {
							Message message = messageIterator.next();
							// Items with an empty id are skipped, and an empty sl_id matches
							// nothing, so nothing changes in that case.
							if(GyUtils.isNotEmpty(message) && GyUtils.isNotEmpty(message.getSl_id()) && GyUtils.isNotEmpty(sl_id) && sl_id.equals(message.getSl_id())){
								// Flipping to "1" makes getView use the read colours and stops
								// later clicks from sending another read request.
								message.setRsl_is_look("1");
								adapter.notifyDataSetChanged();
								
								try {
									if(GyUtils.isNotEmpty(Constants.member_info)){
										// The count is stored as a string. For example, "3" is
										// parsed, becomes 2, is saved as "2", and the badges show
										// 2. A non-numeric value is caught and logged, and the
										// count stays as it was.
										String num = Constants.member_info.getMessageCount();
										if(GyUtils.isNotEmpty(num)){
											try {
												Integer numInt = Integer.valueOf(num);
												numInt = numInt-1;
												Constants.member_info.setMessageCount(String.valueOf(numInt));
												showBage(numInt);
											} catch (Exception e) {
												e.printStackTrace();
												Log.e(TAG, " 查询消息数："+e.getMessage());
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "后台运行："+e.getMessage());
								}
								
								// Stopping at the first match means each successful request lowers
								// the count by exactly one.
								break outerloop;
							}
						}
					}
				}
				progressDialog.dismiss();
			} else {
				// Same error handling as the query: the first key of the map is shown as the toast
				// text.
				String errorMsg = "";
				Iterator<Map.Entry<String, List<Message>>> iterator = resultMap.entrySet().iterator();
				if (iterator.hasNext()) {
					Map.Entry<String, List<Message>> entry = iterator.next();
					errorMsg = entry.getKey();
				}
				progressDialog.dismiss();
				Toast.makeText(MemberMessageActivity.this, errorMsg, Toast.LENGTH_SHORT).show(); // 提示错误信息
			}
		}
	}
	
	/**************************************************************消息已读_END*****************************************************************/
		
	/********************************************************************消息ListView_START***********************************************************************/
	private class SlideAdapter extends BaseAdapter {
		
		/**
		 * Inflater comes from the enclosing activity and is reused for every new row.
		 */
		private LayoutInflater mInflater = getLayoutInflater();
		
		public int getCount() {
			return messageList.size();
		}

		public Object getItem(int position) {
			return messageList.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the row id, since messages have no numeric id here.
			return position;
		}

		@SuppressLint("InflateParams") 
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// convertView is cast directly because every view this adapter returns is a
			// SlideViewTwo.
			SlideViewTwo slideView = (SlideViewTwo) convertView;
			ViewHolder viewHolder;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.member_message_list_item,null);
				slideView = new SlideViewTwo(MemberMessageActivity.this);
				slideView.setContentView(itemView);
				// The holder searches through slideView, which now contains the inflated item
				// layout.
				viewHolder = new ViewHolder(slideView);
				slideView.setOnSlideListener(MemberMessageActivity.this);
				slideView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) slideView.getTag();
			}

			try {
				Message addItem = messageList.get(position);
				// The message keeps a reference to the row currently drawing it. shrink closes a
				// recycled row so an open state does not carry over to another message.
				addItem.slideView = slideView;
				addItem.slideView.shrink();

				viewHolder.message_sl_title.setText("标题：【"+addItem.getSl_title()+"】");
				viewHolder.message_from_name.setText("发件人：（"+addItem.getFrom_name()+"）");
				// Bodies longer than 10 characters show the first 9 plus "...". For example, 12
				// characters show 9 and "...", while exactly 10 are shown whole.
				if(GyUtils.isNotEmpty(addItem.getSl_content()) && addItem.getSl_content().length()>10){
					String content = addItem.getSl_content().substring(0, 9);
					viewHolder.message_content.setText(content+"...");
				} else {
					viewHolder.message_content.setText(addItem.getSl_content());
				}
				
				// Unread messages get one colour for title and sender; read ones get two other
				// fixed colours.
				if("0".equals(addItem.getRsl_is_look())){
					viewHolder.message_sl_title.setTextColor(Color.parseColor("#E06F0F"));
					viewHolder.message_from_name.setTextColor(Color.parseColor("#E06F0F"));
				}else {
					viewHolder.message_sl_title.setTextColor(Color.parseColor("#494949"));
					viewHolder.message_from_name.setTextColor(Color.parseColor("#696969"));
				}
				
				// The delete area behind the row only shows a toast.
				viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("ShowToast")
					@Override
					public void onClick(View v) {
						Toast.makeText(MemberMessageActivity.this, "该功能稍后开放！", Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(MemberMessageActivity.this, e);
			}
			return slideView;
		}

	}
	/**************************************************************消息ListView_END*****************************************************************/
	
	
	private static class ViewHolder {
		public TextView message_sl_title;
		public TextView message_from_name;
		
		public TextView message_content;
		public ViewGroup deleteHolder;
		
		ViewHolder(View view) {
			message_sl_title = (TextView) view.findViewById(R.id.message_sl_title);
			message_from_name = (TextView) view.findViewById(R.id.message_from_name);
			message_content = (TextView) view.findViewById(R.id.message_content);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder_two);
		}
	}
	
	@Override
	public void onSlide(View view, int status) {
		try {
			// Any report from a different row closes the previously open one.
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}
			
			// Only status 2 records the row and sets isSlide; other statuses leave both unchanged.
			if (status == 2) {	// 滑动展开状态
				isSlide = true;
				mLastSlideViewWithStatusOn = (SlideViewTwo) view;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onSlide()："+e.getMessage());
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Plays the platform slide-in-left and slide-out-right animations on every finish path,
		// including the back image.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	/**************************************************************调用消息数的方法*****************************************************************/
	/**
	 * 调用后台数并显示
	 * @param num	传递消息数
	 */
	public void showBage(int num){
		if(GyUtils.isNotEmpty(Constants.home_mStayEvaluateBadge)){
			Constants.home_mStayEvaluateBadge.setText(num+"");
			Constants.home_mStayEvaluateBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			Constants.home_mStayEvaluateBadge.setTextSize(12);
			if(num>0){
				Constants.home_mStayEvaluateBadge.setIsShow(false);
			}else {
				Constants.home_mStayEvaluateBadge.setIsShow(true);
			}
			Constants.home_mStayEvaluateBadge.toggle();
		}
		
		// The second badge gets the same treatment. Each badge is skipped on its own when its
		// Constants field is empty.
		if(GyUtils.isNotEmpty(Constants.seach_mStayEvaluateBadge)){
			Constants.seach_mStayEvaluateBadge.setText(num+"");
			Constants.seach_mStayEvaluateBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			Constants.seach_mStayEvaluateBadge.setTextSize(12);
			if(num>0){
				Constants.seach_mStayEvaluateBadge.setIsShow(false);
			}else {
				Constants.seach_mStayEvaluateBadge.setIsShow(true);
			}
			Constants.seach_mStayEvaluateBadge.toggle();
		}
	}
}
