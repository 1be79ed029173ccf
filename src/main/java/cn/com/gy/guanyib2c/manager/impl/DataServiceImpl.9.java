package cn.com.gy.guanyib2c.manager.impl;

import android.util.Log;

import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.model.sys.CheckAppVersion;
import cn.com.gy.guanyib2c.model.sys.CheckAppVersionResult;
import cn.com.gy.guanyib2c.util.GyUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

public class DataServiceImpl implements DataService {
	private final String TAG = getClass().getSimpleName();

	@Override
	public Map<String, List<String>> readSeachHistoryFromSDCard(String textName) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		List<String> codes = new ArrayList<String>();
		try {
			String strOpt = MainApplication.thisApplication.readOptFromSDCard(textName);
			String[] temps = strOpt.split(",");
			if(temps !=null && temps.length>0) {
				for(int i=0; i<temps.length; i++) {
					if(!temps[i].trim().equals("")) {
						codes.add(temps[i]);
					}
				}
			}
			result.put("SUCCESS", codes);
		}catch (Exception e) {
			Log.i(TAG, e.getMessage());
			e.printStackTrace();
			result.put(e.getMessage(), null);
		}
		return result;
	}
	
	@Override
	public Map<String, List<String>> readSeachHistoryFromSDCard(
			String textName, String separator) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		List<String> codes = new ArrayList<String>();
		try {
			String strOpt = MainApplication.thisApplication.readOptFromSDCard(textName);
			String[] temps = strOpt.split(separator);
			if(temps !=null && temps.length>0) {
				for(int i=0; i<temps.length; i++) {
					if(!temps[i].trim().equals("")) {
						codes.add(temps[i]);
					}
				}
			}
			result.put("SUCCESS", codes);
		}catch (Exception e) {
			Log.i(TAG, e.getMessage());
			e.printStackTrace();
			result.put(e.getMessage(), null);
		}
		return result;
	}
	
	
	@Override
	public CheckAppVersionResult getHttpJSON(String url){
		HttpGet httpRequest = new HttpGet(url);
		HttpClient httpclient;
		HttpResponse httpResponse;
		CheckAppVersionResult checkAppVersionResult = new CheckAppVersionResult();
		try {
			
			httpclient = new DefaultHttpClient();
			httpResponse = httpclient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				if(GyUtils.isNotEmpty(strResult)) {
					LinkedHashMap<String, Object> map = new ObjectMapper().readValue(strResult, LinkedHashMap.class);
					if(GyUtils.isNotEmpty(map)) {
						checkAppVersionResult = (CheckAppVersionResult)getEntityByListMap(map, CheckAppVersionResult.class, "CheckAppVersion" );
						List<CheckAppVersion> listCheckAppVersion = new ArrayList<CheckAppVersion>();
						if(GyUtils.isNotEmpty(checkAppVersionResult) 
								&& GyUtils.isNotEmpty((checkAppVersionResult.getCode())) && "SUCCEED".equals( checkAppVersionResult.getCode())) {
							LinkedHashMap<String, Object> Map = checkAppVersionResult.getData();
							if(GyUtils.isNotEmpty(Map) && Map.size()>0) {
								CheckAppVersion checkAppVersion = (CheckAppVersion)getEntityByListMap(Map, CheckAppVersion.class , null);
									if(GyUtils.isNotEmpty(checkAppVersion)) {
										listCheckAppVersion.add(checkAppVersion);
									}
							}
							checkAppVersionResult.setListAppInfo(listCheckAppVersion);
						} else {
							if(GyUtils.isNotEmpty(checkAppVersionResult) && "APP_NOT_EXIST".equals(checkAppVersionResult.getCode())) {
								checkAppVersionResult.setMessage("没有检测到app！");
							} else {
								checkAppVersionResult.setMessage("检测版本失败！");
							}
						}
					}
				}
				
				
			} 
		
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("getHttpJSON() ", e.getMessage());
			checkAppVersionResult.setMessage("检测版本失败！");
		}
		return checkAppVersionResult;
	}
	@Override
	public CheckAppVersionResult getHttpJSON_TWO(String strResult){
		CheckAppVersionResult checkAppVersionResult = new CheckAppVersionResult();
		try {
			if(GyUtils.isNotEmpty(strResult)) {
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(strResult, LinkedHashMap.class);
				if(GyUtils.isNotEmpty(map)) {
					checkAppVersionResult = (CheckAppVersionResult)getEntityByListMap(map, CheckAppVersionResult.class, "CheckAppVersion" );
					List<CheckAppVersion> listCheckAppVersion = new ArrayList<CheckAppVersion>();
					if(GyUtils.isNotEmpty(checkAppVersionResult) ) {
						LinkedHashMap<String, Object> Map = checkAppVersionResult.getData();
						if(GyUtils.isNotEmpty(Map) && Map.size()>0) {
							CheckAppVersion checkAppVersion = (CheckAppVersion)getEntityByListMap(Map, CheckAppVersion.class , null);
							if(GyUtils.isNotEmpty(checkAppVersion)) {
								listCheckAppVersion.add(checkAppVersion);
							}
						}
						checkAppVersionResult.setListAppInfo(listCheckAppVersion);
					} 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("getHttpJSON() ", e.getMessage());
			checkAppVersionResult.setMessage("检测版本失败！");
		}
		return checkAppVersionResult;
	}
}
