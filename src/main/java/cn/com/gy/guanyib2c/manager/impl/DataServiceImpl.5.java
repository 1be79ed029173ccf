package cn.com.gy.guanyib2c.manager.impl;

import android.util.Log;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.model.ErrorInfo;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.AfterSale;
import cn.com.gy.guanyib2c.model.center.AfterSaleGoodsInfo;
import cn.com.gy.guanyib2c.model.login.CommonInfo;
import cn.com.gy.guanyib2c.model.seach.GoodsComment;
import cn.com.gy.guanyib2c.model.shoppingCar.LogisticInfo;
import cn.com.gy.guanyib2c.util.Base64;
import cn.com.gy.guanyib2c.util.GyUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

public class DataServiceImpl implements DataService{
	private final String TAG = getClass().getSimpleName();
	
	@Override
	public Map<String, List<AfterSale>> getRefunseList(String m_id, String page,String pagesize) {
		Map<String, List<AfterSale>> result = new HashMap<String, List<AfterSale>>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("page", page);
			paramsMap.put("pagesize", pagesize);
			String resultJson = requestByInterface("fx.refunse.list.get", paramsMap, "json");
			
			/**远程服务系统错误**/
			if(GyUtils.isNotEmpty(resultJson)&&resultJson.contains("Remote service error")){
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo=(ErrorInfo)getEntityByListMap(map, ErrorInfo.class,null);
				if(GyUtils.isNotEmpty(errorInfo)&&GyUtils.isNotEmpty(errorInfo.getSub_msg())){
					result.put(errorInfo.getSub_msg(), null);
				}
			}else if(GyUtils.isNotEmpty(resultJson)){ //成功
				LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map =new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				List<LinkedHashMap<String, Object>>list = new ArrayList<LinkedHashMap<String, Object>>();
				if(GyUtils.isNotEmpty(map)&&map.containsKey("lists")
						&&GyUtils.isNotEmpty(map.get("lists"))&&GyUtils.isNotEmpty(map.get("lists").containsKey("list"))){
					list = map.get("lists").get("list");
				}
				List<AfterSale> listAfterSale = new ArrayList<AfterSale>();
				if(list!=null&&list.size()>0){
					for(int i=0;i<list.size();i++){
						AfterSale afterSale=(AfterSale) getEntityByListMap(list.get(i), AfterSale.class,"AfterSale");
						if(GyUtils.isNotEmpty(afterSale)){
							List<AfterSaleGoodsInfo> listAfterSaleGoodsInfo=new ArrayList<AfterSaleGoodsInfo>();
							if(GyUtils.isNotEmpty(afterSale.getGoods_info())){
								for(int j=0;j<afterSale.getGoods_info().size();j++){
									AfterSaleGoodsInfo afterSaleGoodsInfo=(AfterSaleGoodsInfo) getEntityByListMap((LinkedHashMap<String, Object>) afterSale.getGoods_info().get(j), AfterSaleGoodsInfo.class,null);
									if(GyUtils.isNotEmpty(afterSaleGoodsInfo)&&GyUtils.isNotEmpty(afterSaleGoodsInfo.getG_id())){
										listAfterSaleGoodsInfo.add(afterSaleGoodsInfo);
									}
								}
								afterSale.setListAfterSaleGoodsInfo(listAfterSaleGoodsInfo);
							}
							listAfterSale.add(afterSale);	
						}
					}
				}
				result.put("SUCCESS", listAfterSale);
			}else{
				/**未知错误*/
				result.put("获取售后列表失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取售后列表，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, OtherParams> getOrderPayCallBack(String m_id, String bankback,String code) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("bankback", bankback);
			paramsMap.put("code", code);
			String resultJson = requestByInterface("fx.order.pay.call.back", paramsMap, "json");
			
			/**远程服务系统错误**/
			if(GyUtils.isNotEmpty(resultJson)&&resultJson.contains("Remote service error")){
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo=(ErrorInfo)getEntityByListMap(map, ErrorInfo.class,null);
				if(GyUtils.isNotEmpty(errorInfo)&&GyUtils.isNotEmpty(errorInfo.getSub_msg())){
					result.put(errorInfo.getSub_msg(), null);
				}
			}else if(GyUtils.isNotEmpty(resultJson)){ //成功
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				OtherParams otherParams=(OtherParams) getEntityByListMap(map, OtherParams.class, null);
				result.put("SUCCESS", otherParams);
			}else{
				/**未知错误*/
				result.put("获订单回调失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获订单回调，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, List<LogisticInfo>> getLogisticList(String ra_id, String sgp) {
		Map<String, List<LogisticInfo>> result = new HashMap<String, List<LogisticInfo>>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("ra_id", ra_id);
			paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
			String resultJson = requestByInterface("fx.get.logistic.list", paramsMap, "json");
			
			/**远程服务系统错误**/
			if(GyUtils.isNotEmpty(resultJson)&&resultJson.contains("Remote service error")){
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo=(ErrorInfo)getEntityByListMap(map, ErrorInfo.class,null);
				if(GyUtils.isNotEmpty(errorInfo)&&GyUtils.isNotEmpty(errorInfo.getSub_msg())){
					result.put(errorInfo.getSub_msg(), null);
				}
			}else if(GyUtils.isNotEmpty(resultJson)){ //成功
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				List<LogisticInfo> listLogisticInfo = new ArrayList<LogisticInfo>();
				if(GyUtils.isNotEmpty(map)){
					Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
				    while (iter.hasNext()) {
						Map.Entry<String, Object> entry  = (Map.Entry<String, Object>) iter.next();
						@SuppressWarnings("unchecked")
						LinkedHashMap<String, Object> linkedHashMap = (LinkedHashMap<String, Object>) entry.getValue();
						LogisticInfo logisticInfo = (LogisticInfo) getEntityByListMap(linkedHashMap, LogisticInfo.class, null);
						if(GyUtils.isNotEmpty(logisticInfo)){
							listLogisticInfo.add(logisticInfo);
						}
				    }
				}
				result.put("SUCCESS", listLogisticInfo);
			}else{
				/**未知错误*/
				result.put("获取物流公司失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, List<LogisticInfo>> getLogisticListByTgMs(String m_id,String ra_id, String sgp) {
		Map<String, List<LogisticInfo>> result = new HashMap<String, List<LogisticInfo>>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("ra_id", ra_id);
			paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
			paramsMap.put("from", "android");
			String resultJson = requestByInterface("fx.logistic.list.get", paramsMap, "json");
			
			/**远程服务系统错误**/
			if(GyUtils.isNotEmpty(resultJson)&&resultJson.contains("Remote service error")){
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo=(ErrorInfo)getEntityByListMap(map, ErrorInfo.class,null);
				if(GyUtils.isNotEmpty(errorInfo)&&GyUtils.isNotEmpty(errorInfo.getSub_msg())){
					result.put(errorInfo.getSub_msg(), null);
				}
			}else if(GyUtils.isNotEmpty(resultJson)){ //成功
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				List<LogisticInfo> listLogisticInfo = new ArrayList<LogisticInfo>();
				if(GyUtils.isNotEmpty(map)){
					Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
				    while (iter.hasNext()) {
						Map.Entry<String, Object> entry  = (Map.Entry<String, Object>) iter.next();
						@SuppressWarnings("unchecked")
						LinkedHashMap<String, Object> linkedHashMap = (LinkedHashMap<String, Object>) entry.getValue();
						LogisticInfo logisticInfo = (LogisticInfo) getEntityByListMap(linkedHashMap, LogisticInfo.class, null);
						if(GyUtils.isNotEmpty(logisticInfo)){
							listLogisticInfo.add(logisticInfo);
						}
				    }
				}
				result.put("SUCCESS", listLogisticInfo);
			}else{
				/**未知错误*/
				result.put("获取物流公司失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, CommonInfo> getCommonInfo() {
		Map<String, CommonInfo> result = new HashMap<String, CommonInfo>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			String resultJson = requestByInterface("fx.get.common.info", paramsMap, "json");
			
			/**远程服务系统错误**/
			if(GyUtils.isNotEmpty(resultJson)&&resultJson.contains("Remote service error")){
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo=(ErrorInfo)getEntityByListMap(map, ErrorInfo.class,null);
				if(GyUtils.isNotEmpty(errorInfo)&&GyUtils.isNotEmpty(errorInfo.getSub_msg())){
					result.put(errorInfo.getSub_msg(), null);
				}
			}else if(GyUtils.isNotEmpty(resultJson)){ //成功
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				CommonInfo commonInfo =(CommonInfo)getEntityByListMap(map, CommonInfo.class, null);
				result.put("SUCCESS", commonInfo);
			}else{
				/**未知错误*/
				result.put("获取物流公司失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, List<String>> getPicToQn(String picture, int width,int height) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("picture", picture);
			String resultJson = requestByInterface("fx.get.pic.to.qn", paramsMap, "json");
			
			/**远程服务系统错误**/
			if(GyUtils.isNotEmpty(resultJson)&&resultJson.contains("Remote service error")){
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo=(ErrorInfo)getEntityByListMap(map, ErrorInfo.class,null);
				if(GyUtils.isNotEmpty(errorInfo)&&GyUtils.isNotEmpty(errorInfo.getSub_msg())){
					result.put(errorInfo.getSub_msg(), null);
				}
			}else if(GyUtils.isNotEmpty(resultJson)){ //成功
				List<String> resultListStr =new ArrayList<String>();
				List<String> list = new ObjectMapper().readValue(resultJson, List.class);
				if(GyUtils.isNotEmpty(list)&&list.size()>0){
					for(String str:list){
						if(GyUtils.isNotEmpty(str)){
							resultListStr.add(str);
						}
					}
				}
				result.put("SUCCESS", resultListStr);
			}else{
				/**未知错误*/
				result.put("获取第三方服务器图片失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取第三方服务器图片，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, GoodsComment> addGoodsComment(String m_id, String g_id,String o_id, String gcom_content, String gcom_title,String gcom_star_score) {
		Map<String, GoodsComment> result = new HashMap<String, GoodsComment>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("g_id", g_id);
			paramsMap.put("o_id", o_id);
			paramsMap.put("gcom_content", gcom_content);
			paramsMap.put("gcom_title", gcom_title);
			paramsMap.put("gcom_star_score", gcom_star_score);
			String resultJson = requestByInterface("fx.add.goods.comment", paramsMap, "json");
			
			/**远程服务系统错误**/
			if(GyUtils.isNotEmpty(resultJson)&&resultJson.contains("Remote service error")){
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo=(ErrorInfo)getEntityByListMap(map, ErrorInfo.class,null);
				if(GyUtils.isNotEmpty(errorInfo)&&GyUtils.isNotEmpty(errorInfo.getSub_msg())){
					result.put(errorInfo.getSub_msg(), null);
				}
			}else if(GyUtils.isNotEmpty(resultJson)){ //成功
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				GoodsComment goodsComment =(GoodsComment) getEntityByListMap(map, GoodsComment.class, null);
				result.put("SUCCESS", goodsComment);
			}else{
				/**未知错误*/
				result.put("商品评论提交失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("商品评论提交，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, OtherParams> itemCollectAdd(String m_id, String g_id) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("g_id", g_id);
			String resultJson = requestByInterface("fx.item.collect.add", paramsMap, "json");
			
			/**远程服务系统错误**/
			if(GyUtils.isNotEmpty(resultJson)&&resultJson.contains("Remote service error")){
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo=(ErrorInfo)getEntityByListMap(map, ErrorInfo.class,null);
				if(GyUtils.isNotEmpty(errorInfo)&&GyUtils.isNotEmpty(errorInfo.getSub_msg())){
					result.put(errorInfo.getSub_msg(), null);
				}
			}else if(GyUtils.isNotEmpty(resultJson)){ //成功
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				OtherParams otherParams=(OtherParams) getEntityByListMap(map, OtherParams.class, null);
				result.put("SUCCESS", otherParams);
			}else{
				/**未知错误*/
				result.put("商品加入收藏失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("商品加入收藏，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, OtherParams> itemCollectDelete(String m_id, String g_id) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("g_id", g_id);
			String resultJson = requestByInterface("fx.item.collect.delete", paramsMap, "json");
			
			/**远程服务系统错误**/
			if(GyUtils.isNotEmpty(resultJson)&&resultJson.contains("Remote service error")){
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo=(ErrorInfo)getEntityByListMap(map, ErrorInfo.class,null);
				if(GyUtils.isNotEmpty(errorInfo)&&GyUtils.isNotEmpty(errorInfo.getSub_msg())){
					result.put(errorInfo.getSub_msg(), null);
				}
			}else if(GyUtils.isNotEmpty(resultJson)){ //成功
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				OtherParams otherParams=(OtherParams) getEntityByListMap(map, OtherParams.class, null);
				result.put("SUCCESS", otherParams);
			}else{
				/**未知错误*/
				result.put("商品取消收藏失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("商品取消收藏，遇到内部应用问题", null);
		}
		return result;
	}
	
}
