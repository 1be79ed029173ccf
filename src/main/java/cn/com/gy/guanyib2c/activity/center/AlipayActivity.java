/*
 * Shows a payment page in an embedded WebView and turns the payment's return URL into an
 * order-status result screen. initUI reads the page HTML and order total from the launching
 * Intent, loads the HTML, and installs the two WebView clients. When the page navigates to the
 * shop's synPayReturn path, the URL's query string is sent to the data service on a background
 * task. Its result opens PayResultActivity, or shows a toast on failure. The task then sets
 * payCompleted, which finish() reads to pick the exit animation.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.PayResultActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.HashMap;
import java.util.Map;

public class AlipayActivity extends BaseActivity {
	
	private final String TAG = getClass().getSimpleName();
	
	private ImageView alipay_back_image;
	
	private String alipayUrl,o_all_price;
	
	/**
	 * Set to true only by OrderPayCallBackAsyncTask when it finishes; finish() uses it to choose
	 * between the app's slide animation and the platform default.
	 */
	private boolean payCompleted = false;
	
	private WebView webview;
	
	private SwipeRefreshLayout swipeLayout;
	
	private CustomProgress progressDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay);
        
        initUI();
        initData();
    }
    
	@SuppressLint("SetJavaScriptEnabled")
	public void initUI(){
		progressDialog = new CustomProgress(this);
		//获取传递的值
		Intent intent = getIntent();
		// The "alipayUrl" extra carries HTML markup rather than an address, because it is loaded
		// below as page content.
		alipayUrl = intent.getStringExtra("alipayUrl");
		o_all_price = intent.getStringExtra("o_all_price");
		
		alipay_back_image = (ImageView) findViewById(R.id.alipay_back_image);
		alipay_back_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.alipay_swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				
			}
		});
		// The refresh indicator is driven only by page-load progress in RefreshWebChromeClient; a
		// pull gesture leaves the page unchanged.
		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, 
			    R.color.holo_orange_light, R.color.holo_red_light);
		
		webview = (WebView) findViewById(R.id.alipay_webview);
		WebSettings set = webview.getSettings();
        set.setJavaScriptEnabled(true);
    	webview.requestFocus();
    	webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    	if(GyUtils.isNotEmpty(alipayUrl)){
    		// Turns JSON-style escaped slashes back into "/" and strips every double quote, so
    		// markup that arrives as a quoted string can be rendered.
    		alipayUrl = alipayUrl.replace("\\/", "/");
    		alipayUrl = alipayUrl.replace("\"", "");
    		// The empty base URL means no real origin is attached, so relative links in the markup
    		// do not resolve against a server.
    		webview.loadDataWithBaseURL("", alipayUrl, "text/html", "utf-8", "");
    	}
    	//使webview变为当前窗口的webview ，而不是跳到系统一个新的浏览器窗口
    	webview.setWebViewClient(new HelloWebViewClient());
    	//刷新动画
    	webview.setWebChromeClient(new RefreshWebChromeClient());
	}
	
    public void initData(){
    	
    }
    
    class RefreshWebChromeClient extends WebChromeClient{
    	@Override
	    public void onProgressChanged(WebView view, int newProgress) {
    		try {
    			 // At 100 the page is fully loaded and the spinner stops. Any lower value turns it
    			 // on, and the isRefreshing check avoids restarting it on every progress tick.
    			 if(newProgress == 100){
            		swipeLayout.setRefreshing(false);
            	}else{
            		if(!swipeLayout.isRefreshing()){
            			swipeLayout.setRefreshing(true);
            		}
            	}
	             super.onProgressChanged(view, newProgress);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG,"RefreshWebChromeClient onProgressChanged()："+e.getMessage());
			}
	    } 
    }
    
    class HelloWebViewClient extends WebViewClient {   
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {   
        	try {
        		Log.e("go_url", url);
        		// Both substrings must be present, so only the shop's own payment-return URL
        		// triggers the order callback. Other URLs fall through to the success-page check
        		// or are loaded in place.
        		if(GyUtils.isNotEmpty(url) && url.contains("http://www.shop.example") && url.contains("Ucenter/Payment/synPayReturn")){
        			//获取订单支付回调
        			LoadOrderPayCallBackAsyncTask(url);
        		}else if(GyUtils.isNotEmpty(url) && url.contains("Wap/Orders/OrderSuccess")){
            		finish();
            	}else{
            		view.loadUrl(url);   
            	}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG,"HelloWebViewClient shouldOverrideUrlLoading()："+e.getMessage());
			}
        	// Returns true on every path, including after an exception. The WebView therefore
        	// never loads the URL by itself, and the else branch above reloads it in this same
        	// view instead of an external browser.
        	return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	
        }  
  
        @Override  
        public void onPageFinished(WebView view, String url) {   
        	super.onPageFinished(view, url);  
        }  
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the base class, so this activity adds no key
		// handling of its own.
		return false;
    }
    
    /**************获取订单支付回调****************/
	private void LoadOrderPayCallBackAsyncTask(String url) {
		// When offline, no task starts and the page remains showing; only a toast reports it.
		if (MainApplication.thisApplication.isConnected()) {
			new OrderPayCallBackAsyncTask(url).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	class OrderPayCallBackAsyncTask extends AsyncTask<Void, Void, Map<String, OtherParams>> {

		private String url;
		
		public OrderPayCallBackAsyncTask(String url){
			this.url = url;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show() returns the dialog in use, and it is stored back in the field so
			// onPostExecute dismisses the same instance.
			progressDialog = progressDialog.show(AlipayActivity.this,"请稍等...", true, null);
		}

		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {
			Log.i(TAG, "获取订单回调：");
			DataService dataService = new DataServiceImpl();
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			try {
				String bankback = "";
				String code = "WAPALIPAY";
				
				if(GyUtils.isNotEmpty(url) && url.contains("?")){
					int begin = url.indexOf("?");
					// Keeps everything after the first "?": for example,
					// "…/synPayReturn?out_trade_no=7&sign=x" yields "out_trade_no=7&sign=x". A URL
					// with no "?" sends an empty string.
					bankback = url.substring(begin + 1, url.length());
				}
				
				if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
					// When no member is logged in the map stays empty. onPostExecute then shows a
					// toast reading only "！" and still closes the activity.
					resultMap = dataService.getOrderPayCallBack(Constants.member_info.getM_id(),bankback,code);
				}
			} catch (Exception e) {
				Log.e(this.getClass().getSimpleName(), "获取订单回调异常", e);
				resultMap.clear();
				// On failure the error text is stored as the only key with a null value, so the
				// else branch in onPostExecute shows it as the toast.
				resultMap.put("获取订单回调失败", null);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if (resultMap.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				OtherParams otherParams = resultMap.get("SUCCESS");
				if(GyUtils.isNotEmpty(otherParams) && GyUtils.isNotEmpty(otherParams.getOrderStatus())){
					Intent intent = new Intent(AlipayActivity.this,PayResultActivity.class);
					// Only "success" passes the order total and state "2". "fail" and any other
					// status both produce state "3".
					if("success".equals(otherParams.getOrderStatus())){
						intent.putExtra("tradePrice", o_all_price);
						intent.putExtra("state", "2");
					}else if("fail".equals(otherParams.getOrderStatus())){//支付失败
						intent.putExtra("state", "3");
					}else{
						intent.putExtra("state", "3");
					}
					startActivity(intent);
				}else{
					Toast.makeText(AlipayActivity.this, "获取订单回调失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				String errorMsg = "";
				// Takes the first key the map iterates. With the single-entry error map built
				// above, that is the error text.
				for(Map.Entry<String, OtherParams> entry:resultMap.entrySet()){
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(AlipayActivity.this, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
			// This runs on every outcome, success or not. payCompleted is set before finish() so
			// that the override picks the app's slide animation.
			MainApplication.finishAllActivity(false, false);
			payCompleted = true;
			finish();
		}
	}
	
	/**************结束****************/
	
	@Override
    public void finish() {
        super.finish();
        if(payCompleted){
        	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }else{
        	overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A recreated instance closes at once. It calls the base finish() directly, so the
        // animation choice in the override is skipped.
        super.finish();  
        super.onRestoreInstanceState(savedInstanceState); 
    }
	
}
