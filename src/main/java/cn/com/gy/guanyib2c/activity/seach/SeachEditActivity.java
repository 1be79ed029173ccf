/*
 * Shows the search-input screen. It has an edit box, a button that either clears the text or marks
 * an empty box, a search button, and two tabs hosting SeachHistoryActivity and SeachHotActivity. A
 * search first updates a comma-joined history file, "seachHistory.txt", putting the new term first
 * and keeping at most ten entries. It then hides the keyboard, opens ItemListSlidingActivity with
 * the term and closes this activity. The finish override adds a fade transition to every close,
 * including the one triggered on state restore.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索信息页面
 *
 */
public class SeachEditActivity extends TabActivity {
	private final String	TAG	= getClass().getSimpleName();
	private EditText seach_edit_edit;
	private Button seach_edit_btnSearch;
	private ImageView seach_edit_image;

	// ----------系统生命周期----------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seach_edit);
		initUI();
	}
	
	// ----------自定义函数----------
	@SuppressLint("InflateParams")
	public void initUI() {
		try {
			seach_edit_image = (ImageView) findViewById(R.id.seach_edit_image);
			seach_edit_edit = (EditText) findViewById(R.id.seach_edit_edit);
			seach_edit_btnSearch = (Button) findViewById(R.id.seach_edit_btnSearch);
			seach_edit_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag set by the TextWatcher decides what this image does: with "del" a
					// click clears the text, and with "seach" a click does nothing.
					String str=seach_edit_image.getTag().toString();
					if(GyUtils.isNotEmpty(str) && "del".equals(str)){
						seach_edit_edit.setText("");
					}
				}
			});
			seach_edit_edit.addTextChangedListener(new TextWatcher(){
	            public void afterTextChanged(Editable arg0){
	            	if(arg0.length() == 0){
	            		seach_edit_image.setImageResource(R.drawable.search_btn_bg);
	            		seach_edit_image.setTag("seach");
	            	}else{
	            		seach_edit_image.setImageResource(R.drawable.seach_btn_delete);
	            		seach_edit_image.setTag("del");
	            	}
	            }

	            public void beforeTextChanged(CharSequence s,int start,int count,int after){
	            }
	            public void onTextChanged(CharSequence arg0,int arg1,int arg2,int arg3){
	            }
	        });
			
			seach_edit_btnSearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// An empty box only shows a toast, so nothing is saved and no search is
					// started.
					if(seach_edit_edit.getText().toString() != null && !"".equals(seach_edit_edit.getText().toString())){
						DataService ds = new DataServiceImpl();
						Map<String, List<String>> map = ds.readSeachHistoryFromSDCard("seachHistory.txt");
						List<String> seachHistoryItem = new ArrayList<String>();
						// The history list is used only under the "SUCCESS" key. Under any other
						// key it stays empty, so the duplicate check below finds no match and the
						// term is written.
						if(map.containsKey("SUCCESS")){
							seachHistoryItem = map.get("SUCCESS");
						}else{
							Iterator<Map.Entry<String, List<String>>> it = map.entrySet().iterator();
							if(it.hasNext()){
								Map.Entry<String,List<String>> entry = it.next();
								String key = entry.getKey();
							}
						}
						boolean isSet = false;
						String seachItemStr = seach_edit_edit.getText().toString();
						if(seachHistoryItem != null && seachHistoryItem.size()>0){
							for(String temp : seachHistoryItem){
								if(seachItemStr.equals(temp)){
									isSet = true;
									break;
								}
							}
						}
						// A term already in the history is not written again, and the file order
						// is left unchanged.
						if(!isSet){
							StringBuffer sb = new StringBuffer("");
							List<String> listData = GyUtils.getSdCard("seachHistory.txt");
							List<String> listDataNew = new ArrayList<String>();
							listDataNew.add(seachItemStr);
							if(GyUtils.isNotEmpty(listData)){
								for(int i=0;i<listData.size();i++){
									// The new term plus at most nine older entries are kept, ten
									// in total. For example, with old entries a to j and new term
									// k, the list becomes k, a to i.
									if(i==9){
										break;
									}
									listDataNew.add(listData.get(i));
								}
							}
							// Each entry is appended followed by a comma, so new term c with
							// history a, b gives "c,a,b,".
							if(GyUtils.isNotEmpty(listDataNew)){
								for(int i=0;i<listDataNew.size();i++){
									if(i==listDataNew.size()){
										sb.append(listDataNew.get(i));
									}else{
										sb.append(listDataNew.get(i)+",");
									}
								}
							}
							MainApplication.thisApplication.writeOptToSDCard(sb.toString(), "seachHistory.txt",true) ;  
						}
						// The keyboard is hidden before leaving so it does not stay open over the
						// result list.
						InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
						    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
						}
						Intent itemListActivity = new Intent(SeachEditActivity.this, ItemListSlidingActivity.class);
						itemListActivity.putExtra("seachType", "goodsName");
				        itemListActivity.putExtra("typeParams",seachItemStr);
				        startActivity(itemListActivity);
				        // Finishing here removes the search page from the back stack, so pressing
				        // back from the results skips it.
				        finish();
					}else{
						Toast.makeText(SeachEditActivity.this, "请输入商品名称！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			
			// 最近搜索
			RelativeLayout historyTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
			TextView achievementsText = (TextView) historyTab.findViewById(R.id.tab_label);
			achievementsText.setText("最近搜索");
			achievementsText.setTextColor(Color.parseColor("#696969"));
			// 热门搜索
			RelativeLayout hotTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
			TextView stateText = (TextView) hotTab.findViewById(R.id.tab_label);
			stateText.setText("热门搜索");
			stateText.setTextColor(Color.parseColor("#696969"));

			// Two tabs are built from the same minitab layout, and each hosts a whole activity
			// through its Intent. Tab 0, recent searches, is shown first.
			TabHost tabHost = getTabHost();
			// 建立最近搜索TabSpec并加入TabHost
			Intent WinIntent = new Intent().setClass(this, SeachHistoryActivity.class);
			TabHost.TabSpec WinTabSpec = tabHost.newTabSpec("historyTab").setIndicator(historyTab).setContent(WinIntent);
			tabHost.addTab(WinTabSpec);
			// 建立热门搜索TabSpec并加入TabHost
			Intent MatchIntent = new Intent().setClass(this, SeachHotActivity.class);
			WinTabSpec = tabHost.newTabSpec("hotTab").setIndicator(hotTab).setContent(MatchIntent);
			tabHost.addTab(WinTabSpec);
			// 设定目前的Tab
			tabHost.setCurrentTab(0);

		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// When the activity is recreated from saved state, it closes at once instead of rebuilding
		// its tabs.
		super.finish();//直接finish父类即可
		super.onRestoreInstanceState(savedInstanceState);
	}
}
