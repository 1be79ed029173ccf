/*
 * Shows the signed-in member's saved items in a pull-to-refresh XListView and opens an item's
 * detail screen when a row is tapped. onCreate wires the views, then initData starts a
 * QueryItemCollectListTask that fetches a page from DataService on a background thread.
 * onPostExecute appends that page to listData and then either builds or notifies the adapter, or
 * shows the no-data layout or a toast. It always ends with onLoad, which stops the list's refresh
 * and load-more indicators. Pull-to-refresh and load-more both run through mHandler after a 200 ms
 * delay and share the nowSize page counter.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.activity.seach.adapter.CollectListItemAdapter;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.ItemCollect;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.listView.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *   我的收藏
 *  
 *
 */
public class CollectActivity extends BaseActivity implements XListView.IXListViewListener{
	
	/**
	 * Log tag taken from the runtime class name.
	 */
	private final String TAG = getClass().getSimpleName();
	
	private CustomProgress progressDialog;// 自定义加载圈
	
	/**返回键*/
	private ImageView collect_back;
	/**XListView*/
	private XListView collect_list_xListView;
	/**没有资料时，显示*/
	private LinearLayout collect_list_noData_lay;
	/**Adapter*/
	private CollectListItemAdapter mAdapter;
	
	/**
	 * Created in initData on the main thread, so the delayed refresh and load-more runnables also
	 * run on the main thread, where listData and the adapter are used.
	 */
	private Handler mHandler;  
	
	/**
	 * Page number kept as a string and passed straight to the service; refresh resets it to "1"
	 * and each load-more adds one, so "1" becomes "2".
	 */
	private String nowSize = "1";// 当前第几页
	/**
	 * With 10000 records per page, one request normally returns the whole collection.
	 */
	private String pageSize = "10000";// 每页记录数
	
	/**
	 * Holds every row shown in the list; refresh clears it and each successful load appends to it.
	 */
	private List<ItemCollect> listData;// 显示商品列表数据
	/**
	 * Holds only the latest page returned by a task.
	 */
	private List<ItemCollect> listDataMore;// 查询数据
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期格式化
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		
		initUI();
		initData();
	}
	
	/**
	 *  初始化控件
	 *  
	 */
	public void initUI(){
		//初始化加载圈
		progressDialog = new CustomProgress(CollectActivity.this);
		//返回键
		collect_back = (ImageView)findViewById(R.id.collect_back);
		collect_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//没有资料
		collect_list_noData_lay = (LinearLayout)findViewById(R.id.collect_list_noData_lay);
		collect_list_xListView = (XListView)findViewById(R.id.collect_list_xListView);
		//下拉加载更多
		collect_list_xListView.setPullLoadEnable(true);
		collect_list_xListView.setXListViewListener(this);
	}
	
	/**
	 *  初始化数据
	 *  
	 */
	public void initData(){
		//初始化数据集合
		listData = new ArrayList<ItemCollect>();
		//初始化handler
		mHandler = new Handler();
		//XListVeiw点击监听事件
		collect_list_xListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemCollect entity = (ItemCollect)parent.getItemAtPosition(position);
				// Taps on positions that yield no item are ignored; otherwise the item's g_id is
				// passed as the "g_id" extra.
				if(GyUtils.isNotEmpty(entity)){
					//跳转到商品详情界面
					Intent intent = new Intent(CollectActivity.this, ItemInfoSlidingActivity.class);
					intent.putExtra("g_id", entity.getG_id());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
		});
		//加载商品列表
		loadQueryItemCollectListTask(true);
	}
	
	/**
	 * 加载收藏商品任务
	 * @param isShowDialogMsg 是否显示加载圈
	 * 
	 */
	private void loadQueryItemCollectListTask(boolean isShowDialogMsg){
		// Without a connection no task runs, but onLoad still stops any pull indicator that
		// triggered the call.
		if(MainApplication.thisApplication.isConnected()){
			QueryItemCollectListTask queryItemCollectListTask = new QueryItemCollectListTask(isShowDialogMsg);
		    queryItemCollectListTask.execute();
		}else{
			Toast.makeText(CollectActivity.this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}
	
	/**
	 * 加载商品列表方法
	 *  
	 */
	private void fillListView(){	
			// Builds the adapter around listData and hands it the progress dialog, the list and
			// the no-data layout; the list listener is bound again after setAdapter.
			try {
				//实例化收藏列表Adapter
				mAdapter = new CollectListItemAdapter(CollectActivity.this, listData, progressDialog, 
						collect_list_xListView, collect_list_noData_lay);
				collect_list_xListView.setAdapter(mAdapter);
				collect_list_xListView.setXListViewListener(this);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "fillListView()："+e.getMessage());
			}
	}
	
	/**
	 * 下拉刷新执行方法
	 *  
	 */
	@Override
	public void onRefresh() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Clearing and notifying first empties the visible list, so the reloaded first
					// page is not appended after the old rows.
					listData.clear();// 先清空列表数据
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
					nowSize = "1";//初始设置为第一页
					//加载收藏列表
					loadQueryItemCollectListTask(false);
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onRefresh()："+e.getMessage());
		}
	}
	
	/**
	 *  加载更多回调接口
	 *  
	 */
	@Override
	public void onLoadMore() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Parses the current page number, adds one and stores it back before the
					// request is made.
					nowSize = String.valueOf(Integer.valueOf(nowSize).intValue()+1);// 当前第几页
					//加载收藏列表
					loadQueryItemCollectListTask(false);
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoadMore()："+e.getMessage());
		}
	}
	
	/**
	 * 加载完成
	 *
	 */
	private void onLoad() {
		try {
			collect_list_xListView.stopRefresh();
			collect_list_xListView.stopLoadMore();
			// Stamps the list header with the current time in the sdf pattern.
			collect_list_xListView.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoad()："+e.getMessage());
		}
	}
	
	//结束当前界面
	@Override
	public void finish() {
		super.finish();
		// Applies the slide-out animation on every close, whether from the back arrow or any other
		// finish call.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Finishes the activity before restoring state, so an instance recreated from saved state
		// closes instead of staying on screen.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * 加载收藏列表任务
	 *  
	 *
	 */
	class QueryItemCollectListTask extends AsyncTask<Void, Void,Map<String,List<ItemCollect>>>{
		
		/**
		 * True only for the first load from initData, which shows the dialog, forces a new adapter
		 * and shows the no-data layout on an empty result; refresh and load-more pass false.
		 */
		public boolean isShowDialogMsg = false;
		
		public QueryItemCollectListTask(boolean isShowDialogMsg){
			this.isShowDialogMsg = isShowDialogMsg;  
	    }
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isShowDialogMsg){//显示加载圈
			   // The instance returned by show replaces the field, so the dismiss in onPostExecute
			   // acts on it.
			   progressDialog = progressDialog.show(CollectActivity.this, "加载中...", true, null);
			}
		}
		
		@Override
		protected Map<String,List<ItemCollect>>  doInBackground(Void... params) {
				Log.i(TAG, "查询商品信息：");
				//实现Service接口类（注：对于接口不能new，只能有类的实例对象引用）
			    DataService dataService = new DataServiceImpl();
				Map<String,List<ItemCollect>> resultMap = new HashMap<String,List<ItemCollect>>();
				//查询结果
				try {
					// Uses the logged-in member id from Constants together with the current page
					// and size; if this throws, the empty map created above is returned.
					resultMap = dataService.itemCollectListGet(
							Constants.member_info.getM_id(), nowSize, pageSize);// 查询商品列表
				} catch (Exception e) {
					Log.e(TAG, "dataService.getGoodsInfoByPage(seachType, typeParams , field, orderBy, nowSize, pageSize)"+e.getMessage());
				}
				return resultMap;
		}
		@Override
		protected void onPostExecute(Map<String, List<ItemCollect>> result) {
		    super.onPostExecute(result);
		    
		    // Called on every result, even when no dialog was shown.
		    progressDialog.dismiss();// 关闭加载框
			// Makes the list visible again in case an earlier empty first load hid it.
			collect_list_xListView.setVisibility(View.VISIBLE);
		    
		    listDataMore = new ArrayList<ItemCollect>();
		    
		    //获取返回类型
		    if(result.containsKey("SUCCESS")){// 查询成功 
		    	//加载赋值
		    	if(GyUtils.isNotEmpty(result) && result.get("SUCCESS").size() > 0){
		    		
		    		listDataMore = result.get("SUCCESS");
		    		
			    	listData.addAll(listDataMore);
		    		
		    		// The first load, or a missing adapter, builds the adapter; later loads only
		    		// notify it after listData has grown.
		    		if(isShowDialogMsg || mAdapter == null){//显示加载圈
		    			fillListView();// 加载列表
			    	}else{ 
			    		mAdapter.notifyDataSetChanged();
			    	}
		    	}else{// 查询为null 
			    	// An empty first load swaps the list for the no-data layout; an empty later
			    	// page only shows a toast.
			    	if(isShowDialogMsg){//显示加载圈
			    		collect_list_xListView.setVisibility(View.GONE);
			    		collect_list_noData_lay.setVisibility(View.VISIBLE);
			    	}else{
			    		Toast.makeText(CollectActivity.this, "没有更多信息！", Toast.LENGTH_SHORT).show();
			    	}
			    }
			}else{// 其他
				String errorMsg = "";
				//获取查询错误信息
				Iterator<Map.Entry<String, List<ItemCollect>>> it = result.entrySet().iterator();
				// Only the first key of the result map is read as the error text; if the map is
				// empty, as after a failed query, errorMsg stays empty and the toast shows just
				// the punctuation mark.
				while (it.hasNext()) {// 跳出一次循环
				   Map.Entry<String, List<ItemCollect>> entry =  it.next();
				   Object key = entry.getKey();
				   errorMsg = String.valueOf(key);
				   break;
				}
				// The empty-data key becomes either a first-load message or a no-more message,
				// depending on isShowDialogMsg.
				if("查询数据为空".equals(errorMsg)){
			    	if(isShowDialogMsg){
			    		errorMsg = "没有相关信息";
			    	}else{
			    		errorMsg = "没有更多商品";
			    	}
			    }
				Toast.makeText(CollectActivity.this, errorMsg+"！", Toast.LENGTH_SHORT).show();
			}
				
			onLoad();// 加载数据成功后停止滑动
		}
	}
}
