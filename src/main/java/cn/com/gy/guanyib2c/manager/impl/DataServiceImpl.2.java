package cn.com.gy.guanyib2c.manager.impl;
import android.util.Log;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.model.ErrorInfo;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.model.seach.GoodsStandardDetail;
import cn.com.gy.guanyib2c.model.shoppingCar.AryPriceData;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.util.Base64;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

/*
 * Data service methods for product lookup, shopping cart handling and freight calculation.
 */
public class DataServiceImpl implements DataService {

	private final String TAG = getClass().getSimpleName();

	@Override
	public Map<String, List<GoodsInfo>> getGoodsInfo(String g_id) {
		Map<String, List<GoodsInfo>> result = new HashMap<String, List<GoodsInfo>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("fields",
					"title,desc,item_weight,pic_url,num,price,outer_id,list_time,delist_time,created,modified,approve_status,item_imgs,app_desc,app,skus,itemextraunsaleprop,mprice");
			paramsMap.put("num_iid", g_id);
			String resultJson = requestByInterface("fx.item.get", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, List<LinkedHashMap<String, Object>>> map = new ObjectMapper().readValue(
						resultJson, LinkedHashMap.class);

				List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
				if (GyUtils.isNotEmpty(map) && map.containsKey("item") && GyUtils.isNotEmpty(map.get("item"))) {
					list = map.get("item");
				}

				List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
				if (list != null && list.size() > 0) {
					int i, j;
					for (i = 0; i < list.size(); i++) {
						GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap(list.get(i), GoodsInfo.class, null);
						if (list.get(i).containsKey("skus") && GyUtils.isNotEmpty(list.get(i).get("skus"))) {
							@SuppressWarnings("unchecked")
							LinkedHashMap<String, List<LinkedHashMap<String, Object>>> skus = (LinkedHashMap<String, List<LinkedHashMap<String, Object>>>) list
									.get(i).get("skus");
							if (GyUtils.isNotEmpty(skus) && GyUtils.isNotEmpty(skus.get("sku"))) {
								List<GoodsStandardDetail> listSkus = new ArrayList<GoodsStandardDetail>();
								List<LinkedHashMap<String, Object>> sku = skus.get("sku");
								for (j = 0; j < sku.size(); j++) {
									GoodsStandardDetail goodsStandardDetail = (GoodsStandardDetail) getEntityByListMap(
											sku.get(j), GoodsStandardDetail.class, null);
									if (GyUtils.isNotEmpty(goodsStandardDetail)) {
										listSkus.add(goodsStandardDetail);
									}
								}

								if (GyUtils.isNotEmpty(goodsInfo)) {
									goodsInfo.setListSkus(listSkus);
								}
							}
						}

						List<String> detailPictures = new ArrayList<String>();
						if (GyUtils.isNotEmpty(goodsInfo.getG_picture())) {
							detailPictures.add(goodsInfo.getG_picture());
						}

						if (list.get(i).containsKey("item_imgs") && GyUtils.isNotEmpty(list.get(i).get("item_imgs"))) {
							@SuppressWarnings("unchecked")
							LinkedHashMap<String, List<LinkedHashMap<String, Object>>> item_imgs = (LinkedHashMap<String, List<LinkedHashMap<String, Object>>>) list
									.get(i).get("item_imgs");

							if (GyUtils.isNotEmpty(item_imgs) && GyUtils.isNotEmpty(item_imgs.get("item_img"))) {
								List<LinkedHashMap<String, Object>> item_img = item_imgs.get("item_img");
								for (j = 0; j < item_img.size(); j++) {
									if (GyUtils.isNotEmpty(item_img.get(j)) && item_img.get(j).containsKey("url")) {
										detailPictures.add((String) item_img.get(j).get("url"));
									}
								}
							}
						}

						if (GyUtils.isNotEmpty(goodsInfo)) {
							goodsInfo.setDetailPictures(detailPictures);
							listGoodsInfo.add(goodsInfo);
						}
					}
				}

				result.put("SUCCESS", listGoodsInfo);
			} else {
				result.put("查询商品详情or商品图片失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			result.put("查询商品详情or商品图片，遇到内部应用问题", null);
		}

		return result;
	}

	@Override
	public Map<String, List<CarGoodsInfo>> getCarGoodsInfo(String m_id, boolean isChangeSelectStatus) {
		Map<String, List<CarGoodsInfo>> result = new HashMap<String, List<CarGoodsInfo>>();
		try {
			Map<String, String> mapStatus = new HashMap<String, String>();
			if (isChangeSelectStatus && GyUtils.isNotEmpty(Constants.listOrderItem)) {
				for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
					if (carGoodsInfo.isContentSelected()) {
						mapStatus.put(carGoodsInfo.getPdt_id(), null);
					}
				}
			}

			Constants.listOrderItem.clear();

			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			String resultJson = requestByInterface("fx.carts.get", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				List<CarGoodsInfo> listCarGoodsInfo = new ArrayList<CarGoodsInfo>();
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				if (GyUtils.isNotEmpty(map) && map.containsKey("ary_cart")) {
					@SuppressWarnings("unchecked")
					LinkedHashMap<String, Object> mapCarGoods = (LinkedHashMap<String, Object>) map.get("ary_cart");

					Iterator<Map.Entry<String, Object>> iter = mapCarGoods.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, Object> entry = iter.next();
						@SuppressWarnings("unchecked")
						LinkedHashMap<String, Object> val = (LinkedHashMap<String, Object>) entry.getValue();
						CarGoodsInfo carGoodsInfo = (CarGoodsInfo) getEntityByListMap(val, CarGoodsInfo.class, null);

						if (GyUtils.isNotEmpty(carGoodsInfo) && GyUtils.isNotEmpty(carGoodsInfo.getG_id())) {
							carGoodsInfo.setGoodsType("1");
							if (isChangeSelectStatus && mapStatus.containsKey(carGoodsInfo.getPdt_id())) {
								carGoodsInfo.setContentSelected(true);
							}
							listCarGoodsInfo.add(carGoodsInfo);
						}
					}
				}

				Constants.listOrderItem.addAll(listCarGoodsInfo);
				result.put("SUCCESS", listCarGoodsInfo);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取购物车商品，遇到内部应用问题", null);
		}

		return result;
	}

	@Override
	public Map<String, List<AryPriceData>> getCarGoodsInfo(String m_id, String sgp) {
		Map<String, List<AryPriceData>> result = new HashMap<String, List<AryPriceData>>();
		try {

			List<CarGoodsInfo> list = new ArrayList<CarGoodsInfo>();
			if (GyUtils.isNotEmpty(Constants.listOrderItem)) {
				for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
					if ("1".equals(carGoodsInfo.getGoodsType())) {
						list.add(carGoodsInfo);
					}
				}

				Constants.listOrderItem.clear();
				Constants.listOrderItem.addAll(list);
			}

			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			if (GyUtils.isNotEmpty(sgp)) {
				paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
			}
			String resultJson = requestByInterface("fx.carts.get", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				List<CarGoodsInfo> listCarGoodsInfo = new ArrayList<CarGoodsInfo>();
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);

				if (GyUtils.isNotEmpty(map) && map.containsKey("cart_gifts_data")) {
					@SuppressWarnings("unchecked")
					List<LinkedHashMap<String, Object>> listCarGiftsData = (List<LinkedHashMap<String, Object>>) map
							.get("cart_gifts_data");
					if (GyUtils.isNotEmpty(listCarGiftsData)) {
						for (int i = 0; i < listCarGiftsData.size(); i++) {
							CarGoodsInfo carGoodsInfo = (CarGoodsInfo) getEntityByListMap(listCarGiftsData.get(i),
									CarGoodsInfo.class, null);
							if (GyUtils.isNotEmpty(carGoodsInfo) && GyUtils.isNotEmpty(carGoodsInfo.getG_id())) {
								carGoodsInfo.setGoodsType("2");
								listCarGoodsInfo.add(carGoodsInfo);
							}
						}
					}
				}

				List<AryPriceData> listPrice = new ArrayList<AryPriceData>();
				if (GyUtils.isNotEmpty(map) && map.containsKey("ary_price_data")) {
					@SuppressWarnings("unchecked")
					LinkedHashMap<String, Object> aryPriceDataMap = (LinkedHashMap<String, Object>) map
							.get("ary_price_data");
					if (GyUtils.isNotEmpty(aryPriceDataMap)) {
						AryPriceData aryPriceData = (AryPriceData) getEntityByListMap(aryPriceDataMap,
								AryPriceData.class, null);
						if (GyUtils.isNotEmpty(aryPriceData)) {
							listPrice.add(aryPriceData);
						}
					}
				}

				Constants.listOrderItem.addAll(listCarGoodsInfo);
				result.put("SUCCESS", listPrice);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取购物车商品，遇到内部应用问题", null);
		}

		return result;
	}

	@Override
	public Map<String, List<CarGoodsInfo>> addCarGoodsInfo(String m_id, String pdt_id, String num) {
		Map<String, List<CarGoodsInfo>> result = new HashMap<String, List<CarGoodsInfo>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("pdt_id", pdt_id);
			paramsMap.put("num", num);
			String resultJson = requestByInterface("fx.add.cart", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("success")) {
				result = getCarGoodsInfo(m_id, false);
			} else {
				result.put("加入购物车失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("加入购物车，遇到内部应用问题", null);
		}

		return result;
	}

	@Override
	public Map<String, List<AryPriceData>> editCarGoodsInfo(String m_id, String pdt_id, String num, String sgp) {
		Map<String, List<AryPriceData>> result = new HashMap<String, List<AryPriceData>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("pdt_id", pdt_id);
			paramsMap.put("num", num);
			String resultJson = requestByInterface("fx.edit.cart", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("success")) {
				if (GyUtils.isNotEmpty(sgp)) {
					getCarGoodsInfo(m_id, true);
					result = getCarGoodsInfo(m_id, sgp);
				} else if (getCarGoodsInfo(m_id, false).containsKey("SUCCESS")) {
					result.put("SUCCESS", null);
				}
			} else {
				result.put("加入购物车失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("编辑购物车商品，遇到内部应用问题", null);
		}

		return result;
	}

	@Override
	public Map<String, List<CarGoodsInfo>> deleteCarGoodsInfo(String m_id, String pdt_id) {
		Map<String, List<CarGoodsInfo>> result = new HashMap<String, List<CarGoodsInfo>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("pdt_id", pdt_id);
			String resultJson = requestByInterface("fx.remove.cart", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("success")) {
				result = getCarGoodsInfo(m_id, false);
			} else {
				result.put("加入购物车失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("删除购物车商品，遇到内部应用问题", null);
		}

		return result;
	}

	@Override
	public Map<String, String> getOrderFreight(String m_id, String ra_id, String sgp) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("ra_id", ra_id);
			paramsMap.put("lt_id", "1");
			paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
			String resultJson = requestByInterface("fx.freight.total", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				result.put("SUCCESS", resultJson);
			} else {
				result.put("计算运费失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("计算运费，遇到内部应用问题", null);
		}

		return result;
	}
}
