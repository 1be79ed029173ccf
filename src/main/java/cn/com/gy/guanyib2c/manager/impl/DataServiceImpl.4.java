package cn.com.gy.guanyib2c.manager.impl;
import android.util.Log;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.model.ErrorInfo;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.OrderParams;
import cn.com.gy.guanyib2c.model.login.Message;
import cn.com.gy.guanyib2c.model.seach.ItemCategory;
import cn.com.gy.guanyib2c.model.seach.ItemCategoryDetail;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.thoughtworks.xstream.core.util.Base64Encoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

public class DataServiceImpl implements DataService {

	private final String TAG = getClass().getSimpleName();

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getGoodsInfoCommentAvg(String g_id) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("g_id", g_id);
			String resultJson = this.requestByInterface("fx.get.goods.comment.stars", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) this.getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				if(GyUtils.isNotEmpty(map) && map.containsKey("score")){
					Object avg = map.get("score");
					if(GyUtils.isNotEmpty(avg)){
						result.put("SUCCESS", avg.toString());
					}else{
						result.put("SUCCESS", "");
					}
				}else{
					result.put("SUCCESS", "");
				}
			} else {
				result.put("查询商品平均分失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			result.put("查询商品平均分，遇到内部应用问题", null);
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getHomePageHtml(String m_id) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("type", "0");
			String resultJson = this.requestByInterface("fx.mobile.home.page", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) this.getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				// the home page html arrives Base64 encoded
				byte[] home = new Base64Encoder().decode(resultJson);
				result.put("SUCCESS", new String(home,"UTF-8"));
			} else {
				result.put("获取首页html失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取首页html，遇到内部应用问题", null);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, OrderParams> orderPayParams(String m_id, String o_id, String po_id) {
		Map<String, OrderParams> result = new HashMap<String, OrderParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("oid", o_id);
			paramsMap.put("payment_id", "9");
			String resultJson = this.requestByInterface("fx.order.pay.params", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) this.getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				OrderParams orderParams = new OrderParams();
				orderParams.setHtml(resultJson);
				result.put("SUCCESS", orderParams);
			} else {
				result.put("获取订单参数失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取订单参数，遇到内部应用问题", null);
		}
		return result;
	}

	@SuppressWarnings({ "unchecked", "unlikely-arg-type", "rawtypes" })
	@Override
	public Map<String, List<ItemCategory>> getGoodsCategory() {
		Map<String, List<ItemCategory>> result = new HashMap<String, List<ItemCategory>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			String resultJson = this.requestByInterface("fx.get.goods.cat", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) this.getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				List<LinkedHashMap<String, Object>> list = new ObjectMapper().readValue(resultJson,
						List.class);
				List<ItemCategory> listItemCategory = new ArrayList<ItemCategory>();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						ItemCategory itemCategory = (ItemCategory) this.getEntityByListMap(list.get(i),
								ItemCategory.class, "ItemCategoryDetail");
						if (GyUtils.isNotEmpty(itemCategory)) {
							List<ItemCategoryDetail> listItemCategoryDetail = new ArrayList<ItemCategoryDetail>();
							if (GyUtils.isNotEmpty(itemCategory.getSub())) {
								for (int j = 0; j < itemCategory.getSub().size(); j++) {
									ItemCategoryDetail itemCategoryDetail = (ItemCategoryDetail) this.getEntityByListMap(
											(LinkedHashMap) itemCategory.getSub().get(j), ItemCategoryDetail.class, null);
									if (GyUtils.isNotEmpty(itemCategoryDetail)
											&& GyUtils.isNotEmpty(itemCategoryDetail.getCid())) {
										listItemCategoryDetail.add(itemCategoryDetail);
									}
								}
								itemCategory.setListCategoryDetail(listItemCategoryDetail);
							}
							listItemCategory.add(itemCategory);
						}
					}
				}
				result.put("SUCCESS", listItemCategory);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("查询商品规格，遇到内部应用问题", null);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getMessageCount(String m_id) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			String resultJson = this.requestByInterface("fx.message.count", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) this.getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				OtherParams otherParams = (OtherParams) this.getEntityByListMap(map,
						OtherParams.class, null);
				String num = "";
				if (GyUtils.isNotEmpty(otherParams)) {
					num = otherParams.getNum();
				}
				if (GyUtils.isNotEmpty(Constants.member_info)) {
					Constants.member_info.setMessageCount(num);
				}
				result.put("SUCCESS", num);
			} else {
				result.put("获取会员消息数", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取会员消息数，遇到内部应用问题", null);
		}
		return result;
	}

	@SuppressWarnings({ "unchecked", "unlikely-arg-type", "rawtypes" })
	@Override
	public Map<String, List<Message>> getMessageList(String m_id, String is_look, String page,
			String pagesize) {
		Map<String, List<Message>> result = new HashMap<String, List<Message>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("is_look", is_look);
			paramsMap.put("page", page);
			paramsMap.put("pagesize", pagesize);
			String resultJson = this.requestByInterface("fx.message.list", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) this.getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				List<LinkedHashMap<String, Object>> list = new ObjectMapper().readValue(resultJson,
						List.class);
				List<Message> listMessage = new ArrayList<Message>();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						Message message = (Message) this.getEntityByListMap(list.get(i), Message.class,
								null);
						if (GyUtils.isNotEmpty(message)) {
							listMessage.add(message);
						}
					}
				}
				result.put("SUCCESS", listMessage);
			} else {
				result.put("获取消息列表失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取消息列表，遇到内部应用问题", null);
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, List<Message>> messageRead(String m_id,String sl_id) {
		Map<String, List<Message>> result = new HashMap<String, List<Message>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("sl_id", sl_id);
			String resultJson = this.requestByInterface("fx.message.read", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) this.getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				result.put("SUCCESS", null);
			} else {
				result.put("确认收货失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("取消订单，遇到内部应用问题", null);
		}
		return result;
	}

	@SuppressWarnings({ "unchecked", "unlikely-arg-type", "rawtypes" })
	@Override
	public Map<String, List<String>> getRefunseReason(String type) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type", type);
			String resultJson = this.requestByInterface("fx.refunse.reason.get", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) this.getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				List<String> resultListStr = new ArrayList<String>();
				List<String> list = new ObjectMapper().readValue(resultJson, List.class);
				if (GyUtils.isNotEmpty(list) && list.size() > 0) {
					for (String str : list) {
						if (GyUtils.isNotEmpty(str)) {
							resultListStr.add(str);
						}
					}
				}
				result.put("SUCCESS", resultListStr);
			} else {
				result.put("获取退货款理由失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取退货款理由，遇到内部应用问题", null);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> refunseApply(String o_id, String m_id, String application_money,
			String sh_radio, String th_radio, String od_logi_no, String or_picture,
			String or_buyer_memo, String or_refund_type,String ary_reason,String inputNum) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("o_id", o_id);
			paramsMap.put("m_id", m_id);
			paramsMap.put("application_money", application_money);
			paramsMap.put("sh_radio", sh_radio);
			paramsMap.put("th_radio", th_radio);
			paramsMap.put("od_logi_no", od_logi_no);
			paramsMap.put("or_picture", or_picture);
			paramsMap.put("or_buyer_memo", or_buyer_memo);
			paramsMap.put("or_refund_type", or_refund_type);
			paramsMap.put("ary_reason", ary_reason);
			paramsMap.put("inputNum", inputNum);
			String resultJson = this.requestByInterface("fx.refunse.apply", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
						LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) this.getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				if(resultJson.contains("SUCCESS")){
					result.put("SUCCESS", null);
				}else{
					result.put("申请退货退款失败", null);
				}
			} else {
				result.put("申请退货退款失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("申请退货退款失败，遇到内部应用问题", null);
		}
		return result;
	}

}
