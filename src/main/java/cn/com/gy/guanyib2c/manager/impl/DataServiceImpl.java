package cn.com.gy.guanyib2c.manager.impl;

import android.util.Log;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.model.ErrorInfo;
import cn.com.gy.guanyib2c.model.center.MemberAddress;
import cn.com.gy.guanyib2c.model.login.Member;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.model.seach.GoodsStandard;
import cn.com.gy.guanyib2c.model.seach.GoodsStandardDetail;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.ResolutionHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

// Data service methods for member login, member addresses, and goods listing and standards,
// which call the remote interface and map the JSON reply onto model objects.
public class DataServiceImpl implements DataService {
	private final String TAG = getClass().getSimpleName();

	@Override
	public Map<String, Member> memberLogin(String m_name, String m_password) {
		Map<String, Member> result = new HashMap<String, Member>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("login_type", "3");
			paramsMap.put("m_name", null != m_name ? m_name.trim() : "");
			paramsMap.put("m_password", null != m_password ? GyUtils
					.stringToMD5(m_password.trim()) : "");
			String resultJson = requestByInterface("fx.do.login",
					paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> errorMap = mapper.readValue(
						resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> map = mapper.readValue(
						resultJson, LinkedHashMap.class);
				Member member = (Member) getEntityByListMap(map, Member.class,
						null);
				result.put("SUCCESS", member);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			result.put("用户登录，遇到内部应用问题",null);
		}
		return result;
	}

	@Override
	public Map<String, List<MemberAddress>> getMemberAddress(String m_id) {
		Map<String, List<MemberAddress>> result = new HashMap<String, List<MemberAddress>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			String resultJson = requestByInterface(
					"fx.member.address.get", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> errorMap = mapper.readValue(
						resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				ObjectMapper mapper = new ObjectMapper();
				List<LinkedHashMap<String, Object>> list = mapper.readValue(
						resultJson, List.class);
				List<MemberAddress> listMemberAddress = new ArrayList<MemberAddress>();
				if (null != list && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						MemberAddress memberAddress = (MemberAddress) getEntityByListMap(
								list.get(i), MemberAddress.class, null);
						if (GyUtils.isNotEmpty(memberAddress)) {
							String district = memberAddress.getDistrict();
							if (GyUtils.isEmpty(district)
									|| "null".equals(district)) {
								district = "";
							}
							if (GyUtils.isNotEmpty(memberAddress.getRa_status())
									&& "1".equals(memberAddress.getRa_status())) {
								memberAddress.setCountry_province_city_district(memberAddress
										.getProvince()
										+ " "
										+ memberAddress
												.getCity()
										+ " "
										+ district);
								listMemberAddress.add(memberAddress);
							}
						}
					}
				}
				result.put("SUCCESS", listMemberAddress);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("查询会员收货地址，遇到内部应用问题",null);
		}
		return result;
	}

	@Override
	public Map<String, List<MemberAddress>> deleteMemberAddress(String m_id,
			String ra_id) {
		Map<String, List<MemberAddress>> result = new HashMap<String, List<MemberAddress>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("ra_id", ra_id);
			String resultJson = requestByInterface(
					"fx.member.address.del", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> errorMap = mapper.readValue(
						resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				ObjectMapper mapper = new ObjectMapper();
				List<LinkedHashMap<String, Object>> list = mapper.readValue(
						resultJson, List.class);
				List<MemberAddress> listMemberAddress = new ArrayList<MemberAddress>();
				if (null != list && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						MemberAddress memberAddress = (MemberAddress) getEntityByListMap(
								list.get(i), MemberAddress.class, null);
						if (GyUtils.isNotEmpty(memberAddress)
								&& GyUtils.isNotEmpty(memberAddress
										.getRa_status())
								&& "1".equals(memberAddress.getRa_status())) {
							String district = memberAddress.getDistrict();
							if (GyUtils.isEmpty(district)
									|| "null".equals(district)) {
								district = "";
							}
							memberAddress.setCountry_province_city_district(memberAddress
									.getProvince()
									+ " "
									+ memberAddress.getCity()
									+ " " + district);
							listMemberAddress.add(memberAddress);
						}
					}
				}
				result.put("SUCCESS", listMemberAddress);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("删除会员收货地址，遇到内部应用问题",null);
		}
		return result;
	}

	@Override
	public Map<String, List<MemberAddress>> addMemberAddress(
			MemberAddress entity) {
		Map<String, List<MemberAddress>> result = new HashMap<String, List<MemberAddress>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", entity.getM_id());
			paramsMap.put("ra_name", entity.getRa_name());
			paramsMap.put("province_id", entity.getProvince_id());
			paramsMap.put("city_id", entity.getCity_id());
			paramsMap.put("district_id", entity.getDistrict_id());
			paramsMap.put("ra_detail", entity.getRa_detail());
			paramsMap.put("ra_mobile_phone", entity.getRa_mobile_phone());
			paramsMap.put("ra_phone", entity.getRa_phone());
			paramsMap.put("ra_post_code", entity.getRa_post_code());
			paramsMap.put("ra_is_default", entity.getRa_is_default());
			String resultJson = "";
			if ("add".equals(entity.getIsAddOrUpdate())) {
				resultJson = requestByInterface(
						"fx.member.address.add", paramsMap, "json");
			} else if ("update".equals(entity.getIsAddOrUpdate())) {
				paramsMap.put("ra_id", entity.getRa_id());
				resultJson = requestByInterface(
						"fx.member.address.edit", paramsMap, "json");
			}

			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> errorMap = mapper.readValue(
						resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				ObjectMapper mapper = new ObjectMapper();
				List<LinkedHashMap<String, Object>> list = mapper.readValue(
						resultJson, List.class);
				List<MemberAddress> listMemberAddress = new ArrayList<MemberAddress>();
				if (null != list && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						MemberAddress memberAddress = (MemberAddress) getEntityByListMap(
								list.get(i), MemberAddress.class, null);
						if (GyUtils.isNotEmpty(memberAddress)
								&& GyUtils.isNotEmpty(memberAddress
										.getRa_status())
								&& "1".equals(memberAddress.getRa_status())) {
							String district = memberAddress.getDistrict();
							if (GyUtils.isEmpty(district)
									|| "null".equals(district)) {
								district = "";
							}
							memberAddress.setCountry_province_city_district(memberAddress
									.getProvince()
									+ " "
									+ memberAddress.getCity()
									+ " " + district);
							listMemberAddress.add(memberAddress);
						}
					}
				}
				result.put("SUCCESS", listMemberAddress);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("新增or修改会员收货地址，遇到内部应用问题",null);
		}
		return result;
	}

	@Override
	public Map<String, List<GoodsInfo>> getGoodsInfoByPage(String type,
			String typeParams, String field, String orderBy, String nowSize,
			String pageSize) {
		Map<String, List<GoodsInfo>> result = new HashMap<String, List<GoodsInfo>>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		String price = "0";
		String salenum = "0";
		String updatetime = "0";
		if (GyUtils.isNotEmpty(field) && field.contains("g_on_sale_time")) {
			if ("DESC".equals(orderBy) || "desc".equals(orderBy)) {
				updatetime = "2";
			} else {
				if ("ASC".equals(orderBy) || "asc".equals(orderBy)) {
					updatetime = "1";
				}
			}
		} else {
			if (GyUtils.isNotEmpty(field) && field.contains("g_price")) {
				if ("DESC".equals(orderBy) || "desc".equals(orderBy)) {
					price = "2";
				} else {
					if ("ASC".equals(orderBy) || "asc".equals(orderBy)) {
						price = "1";
					}
				}
			} else {
				if (GyUtils.isNotEmpty(field) && field.contains("g_salenum")) {
					if ("DESC".equals(orderBy) || "desc".equals(orderBy)) {
						salenum = "2";
					} else {
						if ("ASC".equals(orderBy) || "asc".equals(orderBy)) {
							salenum = "1";
						}
					}
				} else {
					updatetime = "2";
				}
			}
		}

		if (GyUtils.isNotEmpty(type) && "goodsName".equals(type)) {
			paramsMap.put("cate_id", "");
			paramsMap.put("brand_id", "");
			paramsMap.put("g_id", "");
			paramsMap.put("keyword", typeParams);
			paramsMap.put("price", price);
			paramsMap.put("salenum", salenum);
			paramsMap.put("updatetime", updatetime);
			paramsMap.put("page", nowSize);
			paramsMap.put("pagesize", pageSize);
		} else if (GyUtils.isNotEmpty(type) && "cate".equals(type)) {
			paramsMap.put("cate_id", typeParams);
			paramsMap.put("brand_id", "");
			paramsMap.put("g_id", "");
			paramsMap.put("keyword", "");
			paramsMap.put("price", price);
			paramsMap.put("salenum", salenum);
			paramsMap.put("updatetime", updatetime);
			paramsMap.put("page", nowSize);
			paramsMap.put("pagesize", pageSize);
		} else if (GyUtils.isNotEmpty(type) && "cate_brand".equals(type)) {
			String gc_id = "";
			String gb_id = "";
			if (GyUtils.isNotEmpty(typeParams) && typeParams.contains(",")) {
				String[] str = typeParams.split(",");
				gc_id = str[0];
				gb_id = str[1];
			}
			paramsMap.put("cate_id", gc_id);
			paramsMap.put("brand_id", gb_id);
			paramsMap.put("g_id", "");
			paramsMap.put("keyword", "");
			paramsMap.put("price", price);
			paramsMap.put("salenum", salenum);
			paramsMap.put("updatetime", updatetime);
			paramsMap.put("page", nowSize);
			paramsMap.put("pagesize", pageSize);
		} else if (GyUtils.isNotEmpty(type) && "norule".equals(type)) {
			paramsMap.put("cate_id", "");
			paramsMap.put("brand_id", "");
			paramsMap.put("g_id", typeParams);
			paramsMap.put("keyword", "");
			paramsMap.put("price", price);
			paramsMap.put("salenum", salenum);
			paramsMap.put("updatetime", updatetime);
			paramsMap.put("page", nowSize);
			paramsMap.put("pagesize", pageSize);
		}
		paramsMap.put("w", "" + ResolutionHelper.rTgetHeight(120));
		paramsMap.put("h", "" + ResolutionHelper.rTgetHeight(120));
		try {
			String resultJson = requestByInterface(
					"fx.goods.list.get", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> errorMap = mapper.readValue(
						resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				ObjectMapper mapper = new ObjectMapper();
				List<LinkedHashMap<String, Object>> list = mapper.readValue(
						resultJson, List.class);
				List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
				if (null != list && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap(
								list.get(i), GoodsInfo.class, null);
						if (GyUtils.isNotEmpty(goodsInfo)
								&& GyUtils.isNotEmpty(goodsInfo.getG_id())) {
							listGoodsInfo.add(goodsInfo);
						}
					}
				}
				result.put("SUCCESS", listGoodsInfo);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("查询商品列表，遇到内部应用问题",null);
		}
		return result;
	}

	@Override
	public Map<String, List<GoodsStandard>> getGoodsStandard(String g_id) {
		Map<String, List<GoodsStandard>> result = new HashMap<String, List<GoodsStandard>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("g_id", g_id);
			String resultJson = requestByInterface("fx.Good.Spec.Get",
					paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> errorMap = mapper.readValue(
						resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				ObjectMapper mapper = new ObjectMapper();
				List<LinkedHashMap<String, Object>> list = mapper.readValue(
						resultJson, List.class);
				List<GoodsStandard> listGoodsStandard = new ArrayList<GoodsStandard>();
				if (null != list && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						GoodsStandard goodsStandard = (GoodsStandard) getEntityByListMap(
								list.get(i), GoodsStandard.class,
								"GoodsStandard");
						if (GyUtils.isNotEmpty(goodsStandard)) {
							if (GyUtils.isNotEmpty(goodsStandard.getSku_value())
									&& goodsStandard.getSku_value().size() > 0) {
								List<String> listTemp = new ArrayList<String>();
								for (String str : goodsStandard.getSku_value()) {
									if (GyUtils.isNotEmpty(str)) {
										listTemp.add(str);
									}
								}
								goodsStandard.getSku_value().clear();
								goodsStandard.getSku_value().addAll(listTemp);
								String[] standardArr = new String[goodsStandard
										.getSku_value().size()];
								goodsStandard.setValueArr(standardArr);
								for (int j = 0; j < goodsStandard.getSku_value()
										.size(); j++) {
									String value = null;
									if (GyUtils.isNotEmpty(goodsStandard
											.getSku_value().get(j))) {
										value = goodsStandard.getSku_value()
												.get(j).trim();
										// drop a trailing "|http..." image link from the value
										if (value.contains("|http")) {
											value = value.substring(0,
													value.indexOf("|http"));
										}
									}
									if (GyUtils.isNotEmpty(value)) {
										goodsStandard.getValueArr()[j] = value;
									}
								}
							}
							listGoodsStandard.add(goodsStandard);
						}
					}
				}
				result.put("SUCCESS", listGoodsStandard);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("查询商品规格，遇到内部应用问题",null);
		}
		return result;
	}

	@Override
	public Map<String, List<GoodsStandardDetail>> getGoodsStandardDetail(
			String g_id, String spec) {
		Map<String, List<GoodsStandardDetail>> result = new HashMap<String, List<GoodsStandardDetail>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("g_id", g_id);
			paramsMap.put("spec", spec);
			String resultJson = requestByInterface(
					"fx.Get.Pdt.Detail", paramsMap, "json");
			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> errorMap = mapper.readValue(
						resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> map = mapper.readValue(
						resultJson, LinkedHashMap.class);
				List<GoodsStandardDetail> listGoodsStandardDetail = new ArrayList<GoodsStandardDetail>();
				if (GyUtils.isNotEmpty(map)) {
					GoodsStandardDetail goodsStandardDetail = (GoodsStandardDetail) getEntityByListMap(
							map, GoodsStandardDetail.class, null);
					if (GyUtils.isNotEmpty(goodsStandardDetail)) {
						listGoodsStandardDetail.add(goodsStandardDetail);
					}
				}
				result.put("SUCCESS", listGoodsStandardDetail);
			} else {
				result.put("查询商品规格详情失败",null );
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("查询商品规格详情，遇到内部应用问题",null);
		}
		return result;
	}
}
