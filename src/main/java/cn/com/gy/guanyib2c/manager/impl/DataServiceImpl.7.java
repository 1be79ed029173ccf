package cn.com.gy.guanyib2c.manager.impl;

import android.annotation.SuppressLint;
import android.util.Log;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.model.ErrorInfo;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.Coupon;
import cn.com.gy.guanyib2c.model.shoppingCar.CouponPrice;
import cn.com.gy.guanyib2c.model.shoppingCar.OrdersPayments;
import cn.com.gy.guanyib2c.util.Base64;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.codehaus.jackson.map.ObjectMapper;

public class DataServiceImpl implements DataService {

	private final String TAG = this.getClass().getSimpleName();

	@Override
	public Map<String, List<Coupon>> checkoutAvailableCoupons(String m_id,
			String sgp) {
		Map<String, List<Coupon>> result = new HashMap<String, List<Coupon>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("cart_items", sgp);
			String resultJson = requestByInterface(
					"fx.checkout.available.coupons.get", paramsMap, "json");

			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				List<LinkedHashMap<String, Object>> map = new ObjectMapper()
						.readValue(resultJson, List.class);
				List<Coupon> listCoupon = new ArrayList<Coupon>();
				if (GyUtils.isNotEmpty(map)) {
					for (int i = 0; i < map.size(); i++) {
						Coupon coupon = (Coupon) getEntityByListMap(
								map.get(i), Coupon.class, null);
						if (GyUtils.isNotEmpty(coupon)) {
							listCoupon.add(coupon);
						}
					}
				}
				result.put("SUCCESS", listCoupon);
			} else {
				result.put("获取本次订单可使用的优惠券失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取本次订单可使用的优惠券，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, OtherParams> checkoutAvailablePoints(String m_id,
			String pdt_ids) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("p_ids", pdt_ids);

			String resultJson = requestByInterface(
					"fx.checkout.available.points.get", paramsMap, "json");

			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				LinkedHashMap<String, Object> map = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);

				if (GyUtils.isNotEmpty(map)) {
					OtherParams otherParams = (OtherParams) getEntityByListMap(
							map, OtherParams.class, null);
					result.put("SUCCESS", otherParams);
				} else {
					result.put("获取本次订单可使用的积分失败", null);
				}
			} else {
				result.put("获取本次订单可使用的积分失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取本次订单可使用的积分，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, OtherParams> getCouponPointStatus() {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();

			String resultJson = requestByInterface(
					"fx.couponpoint.status.get", paramsMap, "json");

			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				LinkedHashMap<String, Object> map = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				if (GyUtils.isNotEmpty(map)) {
					OtherParams otherParams = (OtherParams) getEntityByListMap(
							map, OtherParams.class, null);
					result.put("SUCCESS", otherParams);
				} else {
					result.put("取积分和优惠券启动状态失败", null);
				}
			} else {
				result.put("取积分和优惠券启动状态失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("取积分和优惠券启动状态，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, OtherParams> usePromotionsDoit(String m_id, String lt_id,
			String sgp, String type, String csn) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("lt_id", lt_id);
			paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
			paramsMap.put("type", type);
			paramsMap.put("csn", csn);

			String resultJson = requestByInterface("fx.use.promotions.doit",
					paramsMap, "json");

			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				LinkedHashMap<String, Object> map = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				if (GyUtils.isNotEmpty(map)) {
					OtherParams otherParams = (OtherParams) getEntityByListMap(
							map, OtherParams.class, null);
					result.put("SUCCESS", otherParams);
				} else {
					result.put("使用优惠券(折扣券)失败", null);
				}
			} else {
				result.put("使用优惠券(折扣券)失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("使用优惠券(折扣券)，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, CouponPrice> OrderConfirmVal(String m_id, String ra_id,
			String pc_id, String sgp, String lt_id, String point, String csn,
			String bonus, String cards) {
		Map<String, CouponPrice> result = new HashMap<String, CouponPrice>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("ra_id", ra_id);
			paramsMap.put("pc_id", pc_id);
			paramsMap.put("lt_id", lt_id);
			paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
			paramsMap.put("resource","android");
			paramsMap.put("point", point);
			paramsMap.put("csn", csn);
			paramsMap.put("bonus", bonus);
			paramsMap.put("cards", cards);
			String resultJson = requestByInterface(
					"fx.confirm.order", paramsMap, "json");

			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				LinkedHashMap<String, Object> map = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				if (GyUtils.isNotEmpty(map) && map.size() > 0) {
					CouponPrice couponPrice = (CouponPrice) getEntityByListMap(
							map, CouponPrice.class, null);
					result.put("SUCCESS", couponPrice);
				} else {
					result.put("获取订单价格失败", null);
				}
			} else {
				result.put("获取订单价格失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取订单价格，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<OrdersPayments>> getOrdersPayments() {
		Map<String, List<OrdersPayments>> result = new HashMap<String, List<OrdersPayments>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("from","app");

			String resultJson = requestByInterface("fx.orders.payments.get",
					paramsMap, "json");

			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				List<OrdersPayments> listOrdersPayments = new ArrayList<OrdersPayments>();
				LinkedHashMap<String, Object> map = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				if (GyUtils.isNotEmpty(map) && map.size() > 0) {
					if (GyUtils.isNotEmpty(map) && map.containsKey("order_payments")) {
						List<LinkedHashMap<String, Object>> listOrderPayments = (List<LinkedHashMap<String, Object>>) map.get("order_payments");
						if(GyUtils.isNotEmpty(listOrderPayments)){
							for (int i = 0; i < listOrderPayments.size(); i++) {
								OrdersPayments ordersPayments = (OrdersPayments) getEntityByListMap(listOrderPayments.get(i), OrdersPayments.class,null);		
								if(GyUtils.isNotEmpty(ordersPayments) && GyUtils.isNotEmpty(ordersPayments.getPc_id())){
									listOrdersPayments.add(ordersPayments);
								}
							}
						}
					}
				}
				result.put("SUCCESS", listOrdersPayments);
			} else {
				result.put("获取支付类型失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取支付类型，遇到内部应用问题", null);
		}
		return result;
	}
	@SuppressLint("DefaultLocale")
	public Object getEntityByListMap(LinkedHashMap<String, Object> linkMap,
			Class<?> entity, String classType) throws Exception {
		Object obj = entity.newInstance();
		Field[] field = obj.getClass().getDeclaredFields(); // 获取实体类的所有属性，返回Field数组
		Map<String, String> mapFieldName = new HashMap<String, String>();
		for (int j = 0; j < field.length; j++) { // 遍历所有属性
			mapFieldName.put(field[j].getName(), null);
		}
		Method m = null;
		if (linkMap != null) {
			Set<String> set = linkMap.keySet();
			for (Iterator<String> it = set.iterator(); it.hasNext();) {

				String key = it.next();
				if(mapFieldName.containsKey(key)){
					String fieldName = new StringBuilder().append(
							key.substring(0, 1).toUpperCase()).append(key.substring(1)).toString();// 将属性的首字符大写，方便构造get，set方法
					if ("shopInfoData".equals(classType) && "data".equals(key)) {
						Map<String, List<Map<String, Object>>> value = (Map<String, List<Map<String, Object>>>) linkMap
								.get(key);
						List<Map<String, Object>> valueArr = value.get("goods");
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, valueArr);
					} else if ("orderData".equals(classType)
							&& "goods_data".equals(key)) {
						List<Map<String, Object>> value = (List<Map<String, Object>>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
					} else if ("ItemCategoryDetail".equals(classType)
							&& "sub".equals(key)) {
						List<Map<String, Object>> value = (List<Map<String, Object>>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
					} else if ("GoodsStandard".equals(classType)
							&& "sku_value".equals(key)) {
						List<Object> value = (List<Object>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
					} else if ("AfterSale".equals(classType)
							&& "goods_info".equals(key)) {
						List<Object> value = (List<Object>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
					} else if ("CheckAppVersion".equals(classType)
							&& "data".equals(key)) {
						Map<String, Object> value = (Map<String, Object>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), LinkedHashMap.class);
						m.invoke(obj, value);
					} else if ("GoodsComment".equals(classType)
							&& "recomment".equals(key)) {
						List<Map<String, Object>> value = (List<Map<String, Object>>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
					} else if ("GoodsComment".equals(classType)
							&& "reply".equals(key)) {
						Map<String, Object> value = (Map<String, Object>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), LinkedHashMap.class);
						m.invoke(obj, value);
					} else if ("Recomment".equals(classType)
							&& "reply".equals(key)) {
						Map<String, Object> value = (Map<String, Object>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), LinkedHashMap.class);
						m.invoke(obj, value);
					} else {
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), String.class);
						String value = String.valueOf(linkMap.get(key));
						m.invoke(obj, value);
					}
				}
			}
			return obj;
		}
		return obj;
	}

	public String requestBySql(String sql, String format) {
		TreeMap<String, String> apiparamsMap = new TreeMap<String, String>();
		apiparamsMap.put("format", format);
		apiparamsMap.put("method", "fx.all.powerful.get");
		apiparamsMap.put("sign_method", "md5");
		apiparamsMap.put("app_key", "YOUR_APP_KEY");
		apiparamsMap.put("v", "2.0");
		apiparamsMap.put("timestamp", GyUtils.getNowDate());
		if (GyUtils.isNotEmpty(sql)) {
			apiparamsMap.put("sql", Base64.encode(sql.getBytes()));
		}
		String sign = GyUtils.md5Signature(apiparamsMap,
				"YOUR_APP_SECRET");
		apiparamsMap.put("sign", sign);
		StringBuilder param = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> it = apiparamsMap.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			param.append("&").append(e.getKey()).append("=")
					.append(e.getValue());
		}
		String paramStr = param.toString().substring(1);
		String result = GyUtils.getResult("http://api.mall.example/Erpapi/Index/index", paramStr);
		if (GyUtils.isEmpty(result)) {
			result = "{\"code\":10101,\"msg\":\"Remote service error\",\"sub_code\":[],\"sub_msg\":\"服务器请求超时！\"}";
		}
		if ("xml".equals(apiparamsMap.get("format"))) {
			if (result.contains("?>"))
				result = result.substring(result.indexOf("?>") + 2,
						result.length());
			if (result.contains("<data_response>")
					&& result.contains("</data_response>"))
				result = result.substring(
						result.indexOf("<data_response>") + 15,
						result.length() - 16);
		} else if ("json".equals(apiparamsMap.get("format"))) {
			if (result.contains("{\"data_response\":"))
				result = result.substring(
						result.indexOf("{\"data_response\":") + 17,
						result.length() - 1);
			if (result.contains("{\"data_info\":"))
				result = result.substring(
						result.indexOf("{\"data_info\":") + 13,
						result.length() - 1);
			if (result.contains("{\"error_response\":"))
				result = result.substring(
						result.indexOf("{\"error_response\":") + 18,
						result.length() - 1);
		}
		return result;
	}
}
