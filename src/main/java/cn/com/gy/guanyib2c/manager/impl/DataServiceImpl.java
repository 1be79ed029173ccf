/*
 * Implements the data service by turning each call into a signed request to one remote interface
 * and mapping the JSON reply onto model objects. Each service method fills a parameter map and
 * passes it with a method name to requestByInterface. That method copies only the parameters
 * listed for that name into a sorted map with the common fields, MD5-signs it, sends it through
 * GyUtils.getResult and peels known wrapper objects off the reply. The service method then checks
 * for the text "Remote service error", parses the rest with Jackson into LinkedHashMaps, and
 * converts them through getEntityByListMap, which calls model setters by reflection. Results come
 * back as a map keyed "SUCCESS" with the payload, or keyed by an error message with a null value.
 * The cart methods share Constants.listOrderItem, and a few others write to Constants.member_info
 * and Constants.listItemCollect.
 */
package cn.com.gy.guanyib2c.manager.impl;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Log;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.model.ErrorInfo;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.AfterSale;
import cn.com.gy.guanyib2c.model.center.AfterSaleGoodsInfo;
import cn.com.gy.guanyib2c.model.center.Coupon;
import cn.com.gy.guanyib2c.model.center.CouponType;
import cn.com.gy.guanyib2c.model.center.ItemCollect;
import cn.com.gy.guanyib2c.model.center.MemberAddress;
import cn.com.gy.guanyib2c.model.center.Order;
import cn.com.gy.guanyib2c.model.center.OrderParams;
import cn.com.gy.guanyib2c.model.login.CommonInfo;
import cn.com.gy.guanyib2c.model.login.Member;
import cn.com.gy.guanyib2c.model.login.Message;
import cn.com.gy.guanyib2c.model.seach.GoodsComment;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.model.seach.GoodsStandard;
import cn.com.gy.guanyib2c.model.seach.GoodsStandardDetail;
import cn.com.gy.guanyib2c.model.seach.GroupPurchase;
import cn.com.gy.guanyib2c.model.seach.ItemCategory;
import cn.com.gy.guanyib2c.model.seach.ItemCategoryDetail;
import cn.com.gy.guanyib2c.model.seach.Recomment;
import cn.com.gy.guanyib2c.model.seach.Reply;
import cn.com.gy.guanyib2c.model.seach.SeckillPurchase;
import cn.com.gy.guanyib2c.model.shoppingCar.AryPriceData;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.model.shoppingCar.CouponPrice;
import cn.com.gy.guanyib2c.model.shoppingCar.LogisticInfo;
import cn.com.gy.guanyib2c.model.shoppingCar.OrderConfirmResult;
import cn.com.gy.guanyib2c.model.shoppingCar.OrdersPayments;
import cn.com.gy.guanyib2c.model.sys.CheckAppVersion;
import cn.com.gy.guanyib2c.model.sys.CheckAppVersionResult;
import cn.com.gy.guanyib2c.util.Base64;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.ResolutionHelper;
import com.thoughtworks.xstream.core.util.Base64Encoder;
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
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

// Data service methods for member login, member addresses, and goods listing and standards,
// which call the remote interface and map the JSON reply onto model objects.
public class DataServiceImpl implements DataService {
	/**
	 * Tag for every Log call in this class. It comes from the runtime class's simple name, so a
	 * subclass logs under its own name.
	 */
	private final String TAG = getClass().getSimpleName();

	/**
	 * Logs a member in with login type "3". It sends the trimmed name and the MD5 of the trimmed
	 * password, and a null name or password is sent as an empty string rather than failing. On
	 * success the reply object is mapped onto a Member stored under "SUCCESS". A remote error puts
	 * its sub_msg as the key with a null value, and any exception gives a fixed failure key
	 * instead.
	 */
	@Override
	public Map<String, Member> memberLogin(String m_name, String m_password) {
		// The result map carries the outcome in its key: "SUCCESS" with a payload, or a message
		// with null. Callers must test for the key rather than for a non-null value.
		Map<String, Member> result = new HashMap<String, Member>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("login_type", "3");
			paramsMap.put("m_name", null != m_name ? m_name.trim() : "");
			// The password is hashed before requestByInterface runs, so the hashed text, not the
			// plain one, is what gets signed and sent.
			paramsMap.put("m_password", null != m_password ? GyUtils
					.stringToMD5(m_password.trim()) : "");
			// For "fx.do.login", requestByInterface copies login_type, m_name and m_password into
			// the request. It removes the Login_response wrapper before returning.
			String resultJson = requestByInterface("fx.do.login",
					paramsMap, "json");
			// An empty transport reply is rewritten by requestByInterface into a synthetic error
			// carrying this text, so a timeout also lands in this branch with its own sub_msg.
			if (GyUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> errorMap = mapper.readValue(
						resultJson, LinkedHashMap.class);
				// ErrorInfo is filled by reflection and only sub_msg is read. If sub_msg is empty,
				// the result map is returned with no entry at all, which callers must also treat
				// as failure.
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (GyUtils.isNotEmpty(errorInfo)
						&& GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
					// The server's message becomes the map key and the value is null. This is the
					// same shape every method here uses for a remote error.
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (GyUtils.isNotEmpty(resultJson)) {
				ObjectMapper mapper = new ObjectMapper();
				LinkedHashMap<String, Object> map = mapper.readValue(
						resultJson, LinkedHashMap.class);
				// Every reply key that matches a declared Member field goes through its String
				// setter. A JSON null therefore arrives as the four-letter text "null", and a
				// number as its decimal text.
				Member member = (Member) getEntityByListMap(map, Member.class,
						null);
				result.put("SUCCESS", member);
			}
		} catch (Exception e) {
			// String.valueOf turns a missing exception message into the text "null", so the log
			// call still gets a string.
			Log.e(TAG, String.valueOf(e.getMessage()));
			result.put("用户登录，遇到内部应用问题",null);
		}
		return result;
	}

	/**
	 * Fetches a member's addresses and returns only those whose ra_status is "1". Each one gets a
	 * display string of province, city and district joined by single spaces. The reply must be a
	 * JSON array, and an empty array gives "SUCCESS" with an empty list.
	 */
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
				// If the reply is a JSON object instead of an array, Jackson throws here and the
				// catch block reports the fixed failure key.
				List<LinkedHashMap<String, Object>> list = mapper.readValue(
						resultJson, List.class);
				List<MemberAddress> listMemberAddress = new ArrayList<MemberAddress>();
				// A null or empty parsed list skips the loop, and "SUCCESS" is still returned with
				// an empty list.
				if (null != list && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						MemberAddress memberAddress = (MemberAddress) getEntityByListMap(
								list.get(i), MemberAddress.class, null);
						if (GyUtils.isNotEmpty(memberAddress)) {
							// A JSON null district reaches the model as the text "null", because
							// getEntityByListMap uses String.valueOf. Both that text and an empty
							// value are blanked. Example: province A, city B and a null district
							// give "A B " with a trailing space.
							String district = memberAddress.getDistrict();
							if (GyUtils.isEmpty(district)
									|| "null".equals(district)) {
								district = "";
							}
							// Addresses with any other status, or with none, are left out of the
							// list entirely.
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
				// The list holds only the filtered addresses, so its size can be smaller than the
				// reply array.
				result.put("SUCCESS", listMemberAddress);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("查询会员收货地址，遇到内部应用问题",null);
		}
		return result;
	}

	/**
	 * Deletes one address by m_id and ra_id. The reply is parsed as an address array with the same
	 * ra_status "1" filter and the same display string as getMemberAddress.
	 */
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
						// Here the status test is folded into one condition with the null check,
						// but the filtering is the same as in getMemberAddress.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("删除会员收货地址，遇到内部应用问题",null);
		}
		return result;
	}

	/**
	 * Adds or edits an address depending on isAddOrUpdate. "add" calls fx.member.address.add,
	 * while "update" also sends ra_id and calls fx.member.address.edit. Any other value, including
	 * null, makes no request and leaves resultJson empty. Neither branch below then runs, and an
	 * empty map is returned with no failure key.
	 */
	@Override
	public Map<String, List<MemberAddress>> addMemberAddress(
			MemberAddress entity) {
		Map<String, List<MemberAddress>> result = new HashMap<String, List<MemberAddress>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// entity must not be null. Its getters are read before any request, and a null entity
			// would throw into the catch block.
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
				// ra_id is put only for edits. The add branch of requestByInterface has no ra_id
				// entry, so that value is never sent when adding.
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
				// Both add and edit are parsed as an address array using the same ra_status filter
				// and display string as the other address methods.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("新增or修改会员收货地址，遇到内部应用问题",null);
		}
		return result;
	}

	/**
	 * Lists goods one page at a time. It turns a sort field and direction into the three sort
	 * flags the server expects, and a search type into the id field that carries typeParams.
	 * Parameter building happens before the try block, so exceptions from it reach the caller
	 * instead of becoming a failure key.
	 */
	@Override
	public Map<String, List<GoodsInfo>> getGoodsInfoByPage(String type,
			String typeParams, String field, String orderBy, String nowSize,
			String pageSize) {
		Map<String, List<GoodsInfo>> result = new HashMap<String, List<GoodsInfo>>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Each sort flag is "0" when unused, "1" for ascending and "2" for descending. At most one
		// flag ends up non-zero.
		String price = "0";
		String salenum = "0";
		String updatetime = "0";
		// field is matched with contains, so any text that includes the column name selects that
		// sort. Example: field "g_price" with orderBy "asc" gives price "1", salenum "0" and
		// updatetime "0".
		if (GyUtils.isNotEmpty(field) && field.contains("g_on_sale_time")) {
			// Only fully upper-case or fully lower-case ASC/DESC are recognised. Any other
			// direction leaves the chosen flag at "0".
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
					// With no recognised field, or a null one, results default to newest first by
					// update time ("2").
					updatetime = "2";
				}
			}
		}

		// type picks the search mode. goodsName sends typeParams as keyword, cate as cate_id,
		// cate_brand as a comma-joined category and brand pair, and norule as g_id. An unknown or
		// null type puts none of these keys, and requestByInterface then sends each as an empty
		// string.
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
			// Example: "12,34" gives cate_id "12" and brand_id "34". Text without a comma leaves
			// both empty, and any third part is ignored.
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
		// w and h are both set from ResolutionHelper.rTgetHeight(120), so the requested image size
		// is square. It is built from the same height-based value.
		paramsMap.put("w", "" + ResolutionHelper.rTgetHeight(120));
		paramsMap.put("h", "" + ResolutionHelper.rTgetHeight(120));
		// Only the request and the parsing sit inside the try.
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
						// Entries without a g_id are skipped, so a page can hold fewer goods than
						// pagesize asked for.
						if (GyUtils.isNotEmpty(goodsInfo)
								&& GyUtils.isNotEmpty(goodsInfo.getG_id())) {
							listGoodsInfo.add(goodsInfo);
						}
					}
				}
				// An empty reply array still returns "SUCCESS" with an empty list, which is how a
				// page past the end looks to callers.
				result.put("SUCCESS", listGoodsInfo);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("查询商品列表，遇到内部应用问题",null);
		}
		return result;
	}

	/**
	 * Loads each specification group of a goods item. Passing classType "GoodsStandard" makes
	 * getEntityByListMap pass sku_value as a raw list instead of text. The loop then cleans that
	 * list and builds display values in valueArr.
	 */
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
						// Without the "GoodsStandard" class type, sku_value would go to a String
						// setter and the list handling below would not apply.
						GoodsStandard goodsStandard = (GoodsStandard) getEntityByListMap(
								list.get(i), GoodsStandard.class,
								"GoodsStandard");
						if (GyUtils.isNotEmpty(goodsStandard)) {
							if (GyUtils.isNotEmpty(goodsStandard.getSku_value())
									&& goodsStandard.getSku_value().size() > 0) {
								// Empty entries are dropped first and the same list object is
								// refilled in place. This keeps sku_value and valueArr at equal
								// size with matching indexes.
								List<String> listTemp = new ArrayList<String>();
								for (String str : goodsStandard.getSku_value()) {
									if (GyUtils.isNotEmpty(str)) {
										listTemp.add(str);
									}
								}
								goodsStandard.getSku_value().clear();
								goodsStandard.getSku_value().addAll(listTemp);
								// valueArr is sized from the cleaned list and starts filled with
								// nulls.
								String[] standardArr = new String[goodsStandard
										.getSku_value().size()];
								goodsStandard.setValueArr(standardArr);
								for (int j = 0; j < goodsStandard.getSku_value()
										.size(); j++) {
									// Each value is trimmed and cut at its first "|http". Example:
									// "Red|http..." becomes "Red". A value that was only that
									// suffix ends up empty, and its slot in valueArr stays null.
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
							// Every mapped group is kept, including ones with no sku_value; those
							// have no valueArr set by this method.
							listGoodsStandard.add(goodsStandard);
						}
					}
				}
				result.put("SUCCESS", listGoodsStandard);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("查询商品规格，遇到内部应用问题",null);
		}
		return result;
	}

	/**
	 * Looks up the detail for one spec combination. The reply is a single JSON object, returned as
	 * a one-element list. Before parsing, requestByInterface removes the pdt_stock object from
	 * this reply so it cannot reach a String setter.
	 */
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
				// The reply here is an object, not an array; a reply that is an array would make
				// this readValue throw into the catch.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("查询商品规格详情，遇到内部应用问题",null);
		}
		return result;
	}

	/*
	 * Data service methods for product lookup, shopping cart handling and freight calculation.
	 */


	@Override
	public Map<String, List<GoodsInfo>> getGoodsInfo(String g_id) {
		// Fetches one goods item's full record. The reply object holds an "item" list, and each
		// entry becomes a GoodsInfo. Its sku entries are mapped to GoodsStandardDetail and its
		// gallery urls are collected into detailPictures. The g_id argument is sent as num_iid,
		// and the fields parameter names the columns requested.
		Map<String, List<GoodsInfo>> result = new HashMap<String, List<GoodsInfo>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// A returned column is kept only if GoodsInfo declares a field of the same name with a
			// matching setter. Others are ignored by getEntityByListMap.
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
				// If "item" is missing or empty, the list stays empty and "SUCCESS" is returned
				// with an empty list, not a failure key.
				if (GyUtils.isNotEmpty(map) && map.containsKey("item") && GyUtils.isNotEmpty(map.get("item"))) {
					list = map.get("item");
				}

				List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
				if (list != null && list.size() > 0) {
					int i, j;
					for (i = 0; i < list.size(); i++) {
						GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap(list.get(i), GoodsInfo.class, null);
						// skus is a nested object whose "sku" key holds the list. Each entry of
						// that list becomes one GoodsStandardDetail.
						if (list.get(i).containsKey("skus") && GyUtils.isNotEmpty(list.get(i).get("skus"))) {
							@SuppressWarnings("unchecked")
							LinkedHashMap<String, List<LinkedHashMap<String, Object>>> skus = (LinkedHashMap<String, List<LinkedHashMap<String, Object>>>) list
									.get(i).get("skus");
							if (GyUtils.isNotEmpty(skus) && GyUtils.isNotEmpty(skus.get("sku"))) {
								List<GoodsStandardDetail> listSkus = new ArrayList<GoodsStandardDetail>();
								// The casts here rely on Jackson's plain mapping, where JSON
								// objects are LinkedHashMaps and arrays are Lists. A different
								// reply shape throws and fails the whole call.
								List<LinkedHashMap<String, Object>> sku = skus.get("sku");
								for (j = 0; j < sku.size(); j++) {
									GoodsStandardDetail goodsStandardDetail = (GoodsStandardDetail) getEntityByListMap(
											sku.get(j), GoodsStandardDetail.class, null);
									if (GyUtils.isNotEmpty(goodsStandardDetail)) {
										listSkus.add(goodsStandardDetail);
									}
								}

								// The sku list is attached only when skus.sku had entries.
								// Otherwise listSkus on the item is not set by this method.
								if (GyUtils.isNotEmpty(goodsInfo)) {
									goodsInfo.setListSkus(listSkus);
								}
							}
						}

						// The main picture, when present, comes first, followed by the gallery
						// urls in reply order.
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
									// Gallery entries without a url key are skipped. The url is
									// cast to String, so a non-string value would throw and fail
									// the whole call.
									if (GyUtils.isNotEmpty(item_img.get(j)) && item_img.get(j).containsKey("url")) {
										detailPictures.add((String) item_img.get(j).get("url"));
									}
								}
							}
						}

						// Items are added only when mapped, and each gets the picture list even if
						// it is empty.
						if (GyUtils.isNotEmpty(goodsInfo)) {
							goodsInfo.setDetailPictures(detailPictures);
							listGoodsInfo.add(goodsInfo);
						}
					}
				}

				result.put("SUCCESS", listGoodsInfo);
			} else {
				// A failure key is set only for an empty reply. An "item"-less object still counts
				// as success above.
				result.put("查询商品详情or商品图片失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			result.put("查询商品详情or商品图片，遇到内部应用问题", null);
		}

		return result;
	}

	/**
	 * Reloads the cart into the shared Constants.listOrderItem, replacing its contents. When
	 * isChangeSelectStatus is true, the pdt_ids selected before the reload are remembered and
	 * re-selected on the fresh items. When false, the earlier selection is not carried over.
	 */
	@Override
	public Map<String, List<CarGoodsInfo>> getCarGoodsInfo(String m_id, boolean isChangeSelectStatus) {
		Map<String, List<CarGoodsInfo>> result = new HashMap<String, List<CarGoodsInfo>>();
		try {
			// Only the keys matter; this map acts as a set of selected pdt_ids.
			Map<String, String> mapStatus = new HashMap<String, String>();
			// Selection is captured before the clear below. Moving the clear above this loop would
			// lose every selection.
			if (isChangeSelectStatus && GyUtils.isNotEmpty(Constants.listOrderItem)) {
				for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
					if (carGoodsInfo.isContentSelected()) {
						mapStatus.put(carGoodsInfo.getPdt_id(), null);
					}
				}
			}

			// The shared list is emptied before the request. If the request fails or returns an
			// error, the list stays empty rather than holding the old cart.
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
				// ary_cart is an object whose values are the cart lines; its keys are not read.
				// Jackson builds LinkedHashMaps, so lines keep the reply's order.
				if (GyUtils.isNotEmpty(map) && map.containsKey("ary_cart")) {
					@SuppressWarnings("unchecked")
					LinkedHashMap<String, Object> mapCarGoods = (LinkedHashMap<String, Object>) map.get("ary_cart");

					// Every value under ary_cart must be a JSON object. Any other value fails the
					// cast and sends the whole call to the catch.
					Iterator<Map.Entry<String, Object>> iter = mapCarGoods.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, Object> entry = iter.next();
						@SuppressWarnings("unchecked")
						LinkedHashMap<String, Object> val = (LinkedHashMap<String, Object>) entry.getValue();
						CarGoodsInfo carGoodsInfo = (CarGoodsInfo) getEntityByListMap(val, CarGoodsInfo.class, null);

						if (GyUtils.isNotEmpty(carGoodsInfo) && GyUtils.isNotEmpty(carGoodsInfo.getG_id())) {
							// "1" marks a purchased line. The sgp overload adds gift lines marked
							// "2" and later keeps only type "1" when trimming.
							carGoodsInfo.setGoodsType("1");
							// Re-selection matches on pdt_id. A line whose pdt_id was not selected
							// before keeps the model's default.
							if (isChangeSelectStatus && mapStatus.containsKey(carGoodsInfo.getPdt_id())) {
								carGoodsInfo.setContentSelected(true);
							}
							listCarGoodsInfo.add(carGoodsInfo);
						}
					}
				}

				// The shared list and the returned list hold the same CarGoodsInfo objects, so
				// changes through one are seen through the other.
				Constants.listOrderItem.addAll(listCarGoodsInfo);
				result.put("SUCCESS", listCarGoodsInfo);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取购物车商品，遇到内部应用问题", null);
		}

		return result;
	}

	/**
	 * Refreshes gift lines and prices for a selection. It trims Constants.listOrderItem back to
	 * purchased lines, requests the cart with the Base64-encoded sgp, and appends the returned
	 * gifts as goodsType "2". The price summary comes back as a list of at most one AryPriceData.
	 * Purchased lines are not reloaded here, so the boolean overload must have filled the list
	 * first, as editCarGoodsInfo does.
	 */
	@Override
	public Map<String, List<AryPriceData>> getCarGoodsInfo(String m_id, String sgp) {
		Map<String, List<AryPriceData>> result = new HashMap<String, List<AryPriceData>>();
		try {

			// Temporary holder for the purchased lines kept across the trim below.
			List<CarGoodsInfo> list = new ArrayList<CarGoodsInfo>();
			if (GyUtils.isNotEmpty(Constants.listOrderItem)) {
				for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
					// Dropping type "2" lines first keeps gifts from a previous call from piling
					// up when this method runs again.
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
				// sgp is Base64-encoded from its bytes in the platform default charset. A null or
				// empty sgp is not put, and requestByInterface then sends an empty value.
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

				// cart_gifts_data is a JSON array. Gift entries without a g_id are dropped.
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
				// ary_price_data is a single object returned inside a list. If it is absent, the
				// list is empty but the key is still "SUCCESS".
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

				// Gift lines are appended after the purchased lines, so in the shared list they
				// follow them.
				Constants.listOrderItem.addAll(listCarGoodsInfo);
				// Only prices are returned. The gift lines are reachable through
				// Constants.listOrderItem alone.
				result.put("SUCCESS", listPrice);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取购物车商品，遇到内部应用问题", null);
		}

		return result;
	}

	/**
	 * Adds a quantity of one SKU to the cart. When the reply contains "success", it reloads the
	 * whole cart without keeping the selection and returns that reload's result. The caller
	 * therefore gets the full cart list, or the reload's own error key.
	 */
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
				// The result map is replaced, not merged, so only the reload's entry is returned.
				result = getCarGoodsInfo(m_id, false);
			} else {
				result.put("加入购物车失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("加入购物车，遇到内部应用问题", null);
		}

		return result;
	}

	/**
	 * Changes the quantity of a cart line. With sgp, it reloads the cart keeping the current
	 * selection, then calls the sgp overload so the result carries the recalculated price and the
	 * shared list gains gift lines. Without sgp, it only reloads without keeping the selection and
	 * reports "SUCCESS" with a null list.
	 */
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
					// This reload's return value is ignored; it runs for its effect on
					// Constants.listOrderItem. The next call trims and extends that list, and
					// reversing the two calls would let the reload wipe out the gift lines.
					getCarGoodsInfo(m_id, true);
					result = getCarGoodsInfo(m_id, sgp);
				} else if (getCarGoodsInfo(m_id, false).containsKey("SUCCESS")) {
					result.put("SUCCESS", null);
				}
			} else {
				result.put("加入购物车失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("编辑购物车商品，遇到内部应用问题", null);
		}

		return result;
	}

	/**
	 * Removes one SKU line from the cart. On a "success" reply, it returns a fresh reload of the
	 * cart without keeping the selection.
	 */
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
				// As in addCarGoodsInfo, the reload's map replaces the result, so its error key
				// passes straight through.
				result = getCarGoodsInfo(m_id, false);
			} else {
				result.put("加入购物车失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("删除购物车商品，遇到内部应用问题", null);
		}

		return result;
	}

	/**
	 * Asks for the freight total for an address and selection. The stripped reply text itself is
	 * the result. requestByInterface removes the quoted Freight_response wrapper, so only the bare
	 * value remains.
	 */
	@Override
	public Map<String, String> getOrderFreight(String m_id, String ra_id, String sgp) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("ra_id", ra_id);
			// The logistics type is fixed to "1" whatever the caller has chosen elsewhere.
			paramsMap.put("lt_id", "1");
			// sgp must not be null; getBytes would throw and the catch would report the fixed
			// failure key.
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
				// The text is returned unparsed, and reading a number from it is left to the
				// caller.
				result.put("SUCCESS", resultJson);
			} else {
				result.put("计算运费失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("计算运费，遇到内部应用问题", null);
		}

		return result;
	}

	/**
	 * 数据服务层接口进行实现的类.
	 */

    @Override
    public Map<String, OrderConfirmResult> OrderConfirm(String m_id, String ra_id, String sgp, String is_on, String invoice_name, String invoice_content, String lt_id, String o_buyer_comments, String date, String point, String csn,String pc_id) {
        // Submits the order. All arguments become request fields, with sgp Base64-encoded and
        // resource fixed to "android". requestByInterface copies each of these keys for
        // fx.order.add.doit. A non-empty reply object becomes an OrderConfirmResult, while an
        // empty object or empty reply gives a submission-failure key.
        Map<String, OrderConfirmResult> result = new HashMap<String, OrderConfirmResult>();
        try {
            // 调用远程接口生成订单
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("ra_id", ra_id);
            paramsMap.put("pc_id", pc_id);
            paramsMap.put("lt_id", lt_id);
            // A null sgp throws here, and the catch turns that into the order-creation failure
            // key.
            paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
            paramsMap.put("is_on", is_on);
            paramsMap.put("invoice_name", invoice_name);
            paramsMap.put("invoice_content", invoice_content);
            paramsMap.put("o_buyer_comments", o_buyer_comments);
            paramsMap.put("o_receiver_time", date);
            paramsMap.put("resource", "android");
            paramsMap.put("point", point);
            paramsMap.put("csn", csn);
            String resultJson = requestByInterface("fx.order.add.doit", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                // 远程服务抛出异常
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);

                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> map =  mapper.readValue(resultJson, LinkedHashMap.class);

                // An empty JSON object counts as failure here because of the explicit size test.
                if (GyUtils.isNotEmpty(map) && map.size() > 0) {
                    OrderConfirmResult shopInfo = (OrderConfirmResult) getEntityByListMap(map, OrderConfirmResult.class, null);
                    result.put("SUCCESS", shopInfo);
                } else {
                    result.put("订单提交失败", null);
                }
            } else {
                result.put("订单提交失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("生成订单，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * Returns one page of orders filtered by status. The "orderData" class type keeps each order's
     * goods_data as a raw list, which is then converted into GoodsInfo entries that have a g_id.
     * An empty array gives a no-orders key instead of "SUCCESS", so a page past the last one
     * returns that key.
     */
    @Override
    public Map<String, List<Order>> getOrderList(String m_id, String page, String pagesize, String status) {
        Map<String, List<Order>> result = new HashMap<String, List<Order>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);
            paramsMap.put("status", status);
            String resultJson = requestByInterface("fx.order.get", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                // 远程服务抛出异常
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);

                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                List<LinkedHashMap<String, Object>> list =  mapper.readValue(resultJson, List.class);

                // Unlike most list methods, an empty page is reported as a failure key rather than
                // an empty success list.
                if (list != null && list.size() > 0) {
                    List<Order> listOrder = new ArrayList<Order>();
                    for (int i = 0; i < list.size(); i++) {
                        // Without "orderData", goods_data would be sent to a String setter as map
                        // text and could not be walked below.
                        Order order = (Order) getEntityByListMap(list.get(i), Order.class, "orderData");
                        List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
                        if (GyUtils.isNotEmpty(order) && GyUtils.isNotEmpty(order.getGoods_data())) {
                            for (int j = 0; j < order.getGoods_data().size(); j++) {
                                // Each goods_data element must be a JSON object. Jackson produces
                                // a LinkedHashMap for it, which is what makes this cast hold.
                                GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap((LinkedHashMap<String, Object>) order.getGoods_data().get(j), GoodsInfo.class, null);
                                if (GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo.getG_id())) {
                                    listGoodsInfo.add(goodsInfo);
                                }
                            }
                        }

                        // The goods list is set on every order, empty when goods_data was empty or
                        // had no g_id entries.
                        order.setListGoodsInfo(listGoodsInfo);
                        listOrder.add(order);
                    }
                    result.put("SUCCESS", listOrder);
                } else {
                    result.put("未查询到订单", null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取订单列表，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * Checks whether a mobile number is already registered. The stripped reply text is returned
     * unchanged, and its meaning is left to the caller.
     */
    @Override
    public Map<String, String> checkMobile(String mobile) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("mobile", mobile);
            String resultJson = requestByInterface("fx.check.mobile", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                // 远程服务抛出异常
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);

                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                // The text kept here is what remains after requestByInterface removes
                // Check_mobile_response.
                result.put("SUCCESS", resultJson);
            } else {
                result.put("校验手机号码失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("校验手机号码，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * Registers a member with all four values trimmed. The password is sent as given after
     * trimming, with no MD5 step in this method. A null argument throws on trim and is reported
     * through the catch key. Success needs a reply that maps to a Member with a non-empty m_id.
     */
    @Override
    public Map<String, Member> memberRegister(String m_mobile, String m_nickname, String m_password, String m_email) {
        Map<String, Member> result = new HashMap<String, Member>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // All four trims run before the request, so any null argument stops the call before
            // anything is sent.
            paramsMap.put("m_mobile", m_mobile.trim());
            paramsMap.put("m_nickname", m_nickname.trim());
            paramsMap.put("m_password", m_password.trim());
            paramsMap.put("m_email", m_email.trim());

            String resultJson = requestByInterface("fx.member.register", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                // 远程服务抛出异常
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);

                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> map =  mapper.readValue(resultJson, LinkedHashMap.class);
                Member member = (Member) getEntityByListMap(map, Member.class, null);

                // A reply object without m_id is reported as registration failure even though the
                // server gave no error.
                if (GyUtils.isNotEmpty(member) && GyUtils.isNotEmpty(member.getM_id())) {
                    result.put("SUCCESS", member);
                } else {
                    result.put("会员注册失败", null);
                }
            } else {
                result.put("会员注册失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("会员注册，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * Changes the password, sending MD5 hashes of the trimmed old and new passwords in the same
     * form memberLogin uses. The reply text is returned unchanged once requestByInterface strips
     * the quoted Member_password_response wrapper.
     */
    @Override
    public Map<String, String> editMemberPassword(String m_id, String original_password, String new_password) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            // Both values must be non-null, since trim runs before hashing.
            paramsMap.put("original_password", GyUtils.stringToMD5(original_password.trim()));
            paramsMap.put("new_password", GyUtils.stringToMD5(new_password.trim()));
            String resultJson = requestByInterface("fx.edit.member.password", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                // 远程服务抛出异常
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);

                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                // Any non-error reply counts as success, and its text is handed back for display.
                result.put("SUCCESS", resultJson);
            } else {
                result.put("修改密码失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("修改密码，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * Fetches one order. The reply is a single object, converted with the same "orderData"
     * handling as getOrderList and returned as a one-element list.
     */
    @Override
    public Map<String, List<Order>> getOrderDetail(String m_id, String o_id) {
        Map<String, List<Order>> result = new HashMap<String, List<Order>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("o_id", o_id);
            String resultJson = requestByInterface("fx.order.detail.get", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                // 远程服务抛出异常
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);

                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> map =  mapper.readValue(resultJson, LinkedHashMap.class);

                if (GyUtils.isNotEmpty(map)) {
                    List<Order> listOrder = new ArrayList<Order>();
                    // The order is built even when the reply object lacks goods_data.
                    Order order = (Order) getEntityByListMap(map, Order.class, "orderData");
                    List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
                    if (GyUtils.isNotEmpty(order) && GyUtils.isNotEmpty(order.getGoods_data())) {
                        for (int j = 0; j < order.getGoods_data().size(); j++) {
                            GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap((LinkedHashMap<String, Object>) order.getGoods_data().get(j), GoodsInfo.class, null);
                            if (GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo.getG_id())) {
                                listGoodsInfo.add(goodsInfo);
                            }
                        }

                        // The goods list is attached only when goods_data had entries. Otherwise
                        // this method leaves listGoodsInfo unset.
                        order.setListGoodsInfo(listGoodsInfo);
                    }

                    // The list always holds exactly this one order on success.
                    listOrder.add(order);
                    result.put("SUCCESS", listOrder);
                } else {
                    result.put("未查询到订单详情", null);
                }
            } else {
                result.put("未查询到订单详情", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取订单详情，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * Closes an order. Any non-empty, non-error reply counts as success and is returned as text
     * after the quoted Trade_close_response wrapper is stripped.
     */
    @Override
    public Map<String, String> cancelOrder(String m_id, String o_id) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("o_id", o_id);
            String resultJson = requestByInterface("fx.order.trade.close", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                // 远程服务抛出异常
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);

                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                // The text is not checked for content, so the server's wording decides what the
                // caller shows.
                result.put("SUCCESS", resultJson);
            } else {
                result.put("取消订单失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("取消订单，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * Marks an order as received. requestByInterface removes the quoted Order_receipt_response
     * wrapper and the remaining text is returned.
     */
    @Override
    public Map<String, String> confirmGoods(String m_id, String o_id) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("o_id", o_id);
            String resultJson = requestByInterface("fx.order.receipt", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                // 远程服务抛出异常
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);

                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                result.put("SUCCESS", resultJson);
            } else {
                result.put("确认收货失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("确认收货失败，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * Returns a page of comments for a goods item. The "GoodsComment" class type keeps recomment
     * as a raw list and reply as a map. Each recomment is then converted with the "Recomment" type
     * so its own reply map survives, and both kinds of reply map become Reply objects. Comments
     * without a gcom_id are dropped, and an empty page gives a no-comments key.
     */
    @Override
    public Map<String, List<GoodsComment>> getGoodsInfoComment(String g_id, String page, String pageSize) {
        Map<String, List<GoodsComment>> result = new HashMap<String, List<GoodsComment>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("g_id", g_id);
            paramsMap.put("page", page);
            // The page-size key is the camel-case pageSize here, matching requestByInterface's
            // branch for this method, while other list calls use pagesize.
            paramsMap.put("pageSize", pageSize);
            String resultJson = requestByInterface("fx.get.goods.comment", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                // 远程服务抛出异常
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);

                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                List<LinkedHashMap<String, Object>> list =  mapper.readValue(resultJson, List.class);

                if (list != null && list.size() > 0) {
                    List<GoodsComment> listGoodsComment = new ArrayList<GoodsComment>();
                    for (int i = 0; i < list.size(); i++) {
                        // The class type is required; without it recomment and reply would reach
                        // String setters as map text and could not be converted below.
                        GoodsComment goodsComment = (GoodsComment) getEntityByListMap(list.get(i), GoodsComment.class, "GoodsComment");
                        if (GyUtils.isNotEmpty(goodsComment) && GyUtils.isNotEmpty(goodsComment.getGcom_id())) {
                            List<Recomment> listRecomment = new ArrayList<Recomment>();
                            if (GyUtils.isNotEmpty(goodsComment.getRecomment())) {
                                for (int j = 0; j < goodsComment.getRecomment().size(); j++) {
                                    // Each recomment element must be a JSON object so that the
                                    // cast to LinkedHashMap holds.
                                    Recomment recomment = (Recomment) getEntityByListMap((LinkedHashMap<String, Object>) goodsComment.getRecomment().get(j), Recomment.class, "Recomment");
                                    if (GyUtils.isNotEmpty(recomment) && GyUtils.isNotEmpty(recomment.getReply())) {
                                        Reply reply = (Reply)getEntityByListMap(recomment.getReply(), Reply.class, null);
                                        if (GyUtils.isNotEmpty(reply)) {
                                            recomment.setReplyData(reply);
                                        }
                                    }

                                    // A recomment is kept even when it has no reply.
                                    listRecomment.add(recomment);
                                }
                            }

                            // The top-level reply is converted separately from the recomment
                            // replies, using the same Reply model.
                            if (GyUtils.isNotEmpty(goodsComment) && GyUtils.isNotEmpty(goodsComment.getReply())) {
                                Reply reply = (Reply)getEntityByListMap(goodsComment.getReply(), Reply.class, null);
                                if (GyUtils.isNotEmpty(reply)) {
                                    goodsComment.setReplyData(reply);
                                }
                            }

                            goodsComment.setListRecomment(listRecomment);
                            listGoodsComment.add(goodsComment);
                        }
                    }

                    result.put("SUCCESS", listGoodsComment);
                } else {
                    result.put("该商品没有评论", null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            result.put("查询商品评论列表，遇到内部应用问题", null);
            e.printStackTrace();
        }
        return result;
    }



	/**
	 * Reads the score field of the reply as text. A missing key, or an empty or null score, gives
	 * "SUCCESS" with an empty string rather than a failure key.
	 */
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
				// The whole reply object is parsed, but only score is read.
				if(GyUtils.isNotEmpty(map) && map.containsKey("score")){
					Object avg = map.get("score");
					if(GyUtils.isNotEmpty(avg)){
						// toString keeps the number as Jackson parsed it. Example: 4.5 becomes
						// "4.5" and an integer 4 becomes "4".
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			result.put("查询商品平均分，遇到内部应用问题", null);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fetches the home page html for terminal type "0". requestByInterface strips the quoted
	 * Page_home_response wrapper, and the remaining text is decoded here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getHomePageHtml(String m_id) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			// type "0" is the only terminal type this method sends.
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
				// The decoded bytes are read as UTF-8, and the html text is the whole payload.
				result.put("SUCCESS", new String(home,"UTF-8"));
			} else {
				result.put("获取首页html失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取首页html，遇到内部应用问题", null);
		}
		return result;
	}

	/**
	 * Asks for payment parameters for an order, with the payment id fixed to "9". The order id is
	 * sent under the key oid, as requestByInterface's branch expects.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, OrderParams> orderPayParams(String m_id, String o_id, String po_id) {
		Map<String, OrderParams> result = new HashMap<String, OrderParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("oid", o_id);
			// Fixed payment id; changing it here changes the payment channel for every caller.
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
				// The reply is stored unparsed in OrderParams.html after the Order_pay_response
				// wrapper is stripped.
				orderParams.setHtml(resultJson);
				result.put("SUCCESS", orderParams);
			} else {
				result.put("获取订单参数失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取订单参数，遇到内部应用问题", null);
		}
		return result;
	}

	/**
	 * Loads the category tree. Top-level categories come from the reply array. Each keeps its sub
	 * list raw through the "ItemCategoryDetail" class type, and the sub entries with a cid become
	 * ItemCategoryDetail objects. requestByInterface has no branch for this method name, so only
	 * the common fields are signed.
	 */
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
						// The class type names the sub-level model but only changes how the sub
						// key is set on ItemCategory.
						ItemCategory itemCategory = (ItemCategory) this.getEntityByListMap(list.get(i),
								ItemCategory.class, "ItemCategoryDetail");
						if (GyUtils.isNotEmpty(itemCategory)) {
							List<ItemCategoryDetail> listItemCategoryDetail = new ArrayList<ItemCategoryDetail>();
							if (GyUtils.isNotEmpty(itemCategory.getSub())) {
								for (int j = 0; j < itemCategory.getSub().size(); j++) {
									ItemCategoryDetail itemCategoryDetail = (ItemCategoryDetail) this.getEntityByListMap(
											(LinkedHashMap) itemCategory.getSub().get(j), ItemCategoryDetail.class, null);
									// Sub entries without a cid are skipped, so a category can end
									// up with fewer details than its sub list.
									if (GyUtils.isNotEmpty(itemCategoryDetail)
											&& GyUtils.isNotEmpty(itemCategoryDetail.getCid())) {
										listItemCategoryDetail.add(itemCategoryDetail);
									}
								}
								// The detail list is set only when sub has entries; a category
								// without sub is left as the model initialises it.
								itemCategory.setListCategoryDetail(listItemCategoryDetail);
							}
							listItemCategory.add(itemCategory);
						}
					}
				}
				result.put("SUCCESS", listItemCategory);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("查询商品规格，遇到内部应用问题", null);
		}
		return result;
	}

	/**
	 * Reads the unread-message count from the reply's num field. It also writes the count onto the
	 * shared Constants.member_info when that object is set, so later readers of member_info see
	 * it.
	 */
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
				// If num is absent the getter's default is used, and a JSON null arrives as the
				// text "null".
				String num = "";
				if (GyUtils.isNotEmpty(otherParams)) {
					num = otherParams.getNum();
				}
				// The shared member is updated before the result is built, so the update happens
				// even if the caller ignores the return value.
				if (GyUtils.isNotEmpty(Constants.member_info)) {
					Constants.member_info.setMessageCount(num);
				}
				result.put("SUCCESS", num);
			} else {
				result.put("获取会员消息数", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取会员消息数，遇到内部应用问题", null);
		}
		return result;
	}

	/**
	 * Pages through messages filtered by is_look. The reply array is mapped to Message objects and
	 * returned even when it is empty.
	 */
	@SuppressWarnings({ "unchecked", "unlikely-arg-type", "rawtypes" })
	@Override
	public Map<String, List<Message>> getMessageList(String m_id, String is_look, String page,
			String pagesize) {
		Map<String, List<Message>> result = new HashMap<String, List<Message>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			// is_look, page and pagesize are passed through as given; requestByInterface copies
			// all three for fx.message.list.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取消息列表，遇到内部应用问题", null);
		}
		return result;
	}
	
	/**
	 * Marks one message as read. Any non-error reply counts as success, and no payload is
	 * returned.
	 */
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
				// The value is null on success too, so callers can only test for the "SUCCESS"
				// key.
				result.put("SUCCESS", null);
			} else {
				result.put("确认收货失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("取消订单，遇到内部应用问题", null);
		}
		return result;
	}

	/**
	 * Fetches the refund reason texts for a request type. The reply is a JSON array of strings,
	 * and empty entries are dropped.
	 */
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
				// The array is read as a list of strings, and each element is used directly in the
				// loop below.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取退货款理由，遇到内部应用问题", null);
		}
		return result;
	}

	/**
	 * Submits a refund or return request, passing all eleven fields through unchanged. Success
	 * requires the reply to contain the upper-case text "SUCCESS"; any other non-error reply gives
	 * the fixed failure key.
	 */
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
				// This is a substring test on the stripped Refunds_apply_response text, not a
				// parsed field.
				if(resultJson.contains("SUCCESS")){
					result.put("SUCCESS", null);
				}else{
					result.put("申请退货退款失败", null);
				}
			} else {
				result.put("申请退货退款失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("申请退货退款失败，遇到内部应用问题", null);
		}
		return result;
	}

	
	/**
	 * Pages through after-sale requests, which sit under lists.list in the reply. Each AfterSale
	 * keeps goods_info raw through the "AfterSale" class type, and its entries with a g_id are
	 * converted into AfterSaleGoodsInfo.
	 */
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
				// The declared nested type is only a view of Jackson's plain maps. If "lists" is
				// not an object, the get calls below fail with a cast error caught at the end.
				LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map =new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				List<LinkedHashMap<String, Object>>list = new ArrayList<LinkedHashMap<String, Object>>();
				if(GyUtils.isNotEmpty(map)&&map.containsKey("lists")
						&&GyUtils.isNotEmpty(map.get("lists"))&&GyUtils.isNotEmpty(map.get("lists").containsKey("list"))){
					// If lists has no list key, this yields null. The null check below then
					// produces an empty success list.
					list = map.get("lists").get("list");
				}
				List<AfterSale> listAfterSale = new ArrayList<AfterSale>();
				if(list!=null&&list.size()>0){
					for(int i=0;i<list.size();i++){
						// Without "AfterSale", goods_info would reach a String setter and
						// getGoods_info could not be walked.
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
								// The goods list is set only when goods_info had elements.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取售后列表，遇到内部应用问题", null);
		}
		return result;
	}
	
	/**
	 * Reports a payment result back to the server. bankback carries the payment return text and
	 * code names the payment method. The reply object is mapped onto OtherParams.
	 */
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
				// The mapped OtherParams is returned even if none of its fields matched a reply
				// key.
				result.put("SUCCESS", otherParams);
			}else{
				/**未知错误*/
				result.put("获订单回调失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获订单回调，遇到内部应用问题", null);
		}
		return result;
	}
	
	/**
	 * Lists logistics options for an address and selection. The reply is an object whose values
	 * must each be an object. Each value becomes a LogisticInfo in reply order, and a non-object
	 * value fails the cast and ends the call in the catch.
	 */
	@Override
	public Map<String, List<LogisticInfo>> getLogisticList(String ra_id, String sgp) {
		Map<String, List<LogisticInfo>> result = new HashMap<String, List<LogisticInfo>>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("ra_id", ra_id);
			// sgp is Base64-encoded here and must not be null.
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
					// Only the values are used; the keys of the reply object are ignored.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}
	
	/**
	 * Parses the reply the same way as getLogisticList, but calls fx.logistic.list.get and also
	 * sends m_id and from "android".
	 */
	@Override
	public Map<String, List<LogisticInfo>> getLogisticListByTgMs(String m_id,String ra_id, String sgp) {
		Map<String, List<LogisticInfo>> result = new HashMap<String, List<LogisticInfo>>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("ra_id", ra_id);
			paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
			// from is copied by requestByInterface only for this method and for
			// fx.orders.payments.get, which sends "app" instead.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}
	
	/**
	 * Fetches shared settings into CommonInfo. This method name has no branch in
	 * requestByInterface, so only the common signed fields are sent.
	 */
	@Override
	public Map<String, CommonInfo> getCommonInfo() {
		Map<String, CommonInfo> result = new HashMap<String, CommonInfo>();
		
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// The parameter map is empty and is not read by requestByInterface for this method
			// name.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}
	
	/**
	 * Sends one picture value and returns the non-empty strings from the reply array, in order.
	 */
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
				// The reply must be a JSON array, and its elements are read as strings.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取第三方服务器图片，遇到内部应用问题", null);
		}
		return result;
	}
	
	/**
	 * Posts a comment with title, content and star score for a goods item in an order. The reply
	 * object is mapped onto a GoodsComment with default String handling, because no class type is
	 * passed.
	 */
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
				// With a null class type, a recomment or reply key in this reply would go to a
				// String setter rather than a List or map one.
				GoodsComment goodsComment =(GoodsComment) getEntityByListMap(map, GoodsComment.class, null);
				result.put("SUCCESS", goodsComment);
			}else{
				/**未知错误*/
				result.put("商品评论提交失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("商品评论提交，遇到内部应用问题", null);
		}
		return result;
	}
	
	/**
	 * Adds a goods item to the member's favourites and maps the reply object onto OtherParams.
	 */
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
				// Success needs only a non-error, non-empty reply; the fields of OtherParams are
				// not checked.
				OtherParams otherParams=(OtherParams) getEntityByListMap(map, OtherParams.class, null);
				result.put("SUCCESS", otherParams);
			}else{
				/**未知错误*/
				result.put("商品加入收藏失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("商品加入收藏，遇到内部应用问题", null);
		}
		return result;
	}
	
	/**
	 * Removes a goods item from the favourites, parsing the reply the same way as itemCollectAdd.
	 */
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("商品取消收藏，遇到内部应用问题", null);
		}
		return result;
	}

	/**
	 * 仅限于当前领域的接口实现
	 *
	 */


    /**
     * 收藏商品查询
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, List<ItemCollect>> itemCollectListGet(String m_id, String page, String pagesize) {
        // Pages through favourites under lists.list. It replaces Constants.listItemCollect with a
        // copy of the page just fetched, so the shared list holds only the last page, not all
        // pages.
        Map<String, List<ItemCollect>> result = new HashMap<String, List<ItemCollect>>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);
            // 远程调用
            String resultJson = this.requestByInterface(
                    "fx.item.collect.list.get", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                // 获取收藏商品列表数据解析
                if (GyUtils.isNotEmpty(map) && map.containsKey("lists") && GyUtils.isNotEmpty(map.get("lists"))) {
                    if (GyUtils.isNotEmpty(map.get("lists").containsKey("list"))){
                        // If lists has no list key this gives null, and the size check below then
                        // yields an empty success list.
                        list = map.get("lists").get("list");
                    }
                }
                List<ItemCollect> listItemCollect = new ArrayList<ItemCollect>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // The "AfterSale" class type only changes how a goods_info key is set, so
                        // it matters here only if ItemCollect declares such a field.
                        ItemCollect itemCollect = (ItemCollect) getEntityByListMap(list.get(i),
                                ItemCollect.class, "AfterSale");
                        if (GyUtils.isNotEmpty(itemCollect)) {
                            listItemCollect.add(itemCollect);
                        }
                    }
                }
                // The list itself is copied, but the ItemCollect objects are shared with the
                // returned list.
                Constants.listItemCollect = new ArrayList<ItemCollect>(listItemCollect);
                result.put("SUCCESS", listItemCollect);
            } else {
                result.put("获取收藏列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取收藏列表，遇到内部应用问题", null);
        }
        return result;
    }


    /**
     * 获取发票说明内容
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, OtherParams> getInvoiceData() {
        // Fetches the invoice text settings into OtherParams. This name has no branch in
        // requestByInterface, so only the common fields are signed.
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            // 远程调用
            String resultJson = this.requestByInterface(
                    "fx.get.invoice.data", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                // 获取发票说明内容数据解析
                OtherParams otherParams = (OtherParams) getEntityByListMap(map, OtherParams.class, null);
                // The mapped object is returned without checking which fields were filled.
                result.put("SUCCESS", otherParams);
            } else {
                result.put("获取发票内容失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取发票内容，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * 获取团购（精品）商品列表
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, List<GroupPurchase>> getBulk(String type, String page, String pagesize) {
        // Pages through group-purchase items of a given type, which sit under lists.list, and maps
        // each one onto GroupPurchase.
        Map<String, List<GroupPurchase>> result = new HashMap<String, List<GroupPurchase>>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("type", type);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);
            // 远程调用
            String resultJson = this.requestByInterface(
                    "fx.bulk.get", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                // 获取团购（精品）商品列表数据解析
                if (GyUtils.isNotEmpty(map) && map.containsKey("lists") && GyUtils.isNotEmpty(map.get("lists"))) {
                    if (GyUtils.isNotEmpty(map.get("lists").containsKey("list"))){
                        list = map.get("lists").get("list");
                    }
                }
                List<GroupPurchase> listGroupPurchase = new ArrayList<GroupPurchase>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Every mapped entry is kept, since no id field is checked here.
                        GroupPurchase groupPurchase = (GroupPurchase) getEntityByListMap(list.get(i),
                                GroupPurchase.class, null);
                        if (GyUtils.isNotEmpty(groupPurchase)) {
                            listGroupPurchase.add(groupPurchase);
                        }
                    }
                }
                result.put("SUCCESS", listGroupPurchase);
            } else {
                result.put("获取团购列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取团购列表，遇到内部应用问题", null);
        }
        return result;
    }



    /**
     * 获取秒杀商品列表
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, List<SeckillPurchase>> getSpike(String type, String page, String pagesize) {
        // Pages through flash-sale items of a given type under lists.list, parsed the same way as
        // getBulk.
        Map<String, List<SeckillPurchase>> result = new HashMap<String, List<SeckillPurchase>>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("type", type);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);
            // 远程调用
            String resultJson = this.requestByInterface(
                    "fx.spike.get", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                // 获取秒杀商品列表数据解析
                if (GyUtils.isNotEmpty(map) && map.containsKey("lists") && GyUtils.isNotEmpty(map.get("lists"))) {
                    if (GyUtils.isNotEmpty(map.get("lists").containsKey("list"))){
                        list = map.get("lists").get("list");
                    }
                }
                List<SeckillPurchase> listSeckillPurchase = new ArrayList<SeckillPurchase>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // As in getBulk, entries are kept without an id check.
                        SeckillPurchase seckillPurchase = (SeckillPurchase) getEntityByListMap(list.get(i),
                                SeckillPurchase.class, null);
                        if (GyUtils.isNotEmpty(seckillPurchase)) {
                            listSeckillPurchase.add(seckillPurchase);
                        }
                    }
                }
                result.put("SUCCESS", listSeckillPurchase);
            } else {
                result.put("获取秒杀列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取秒杀列表，遇到内部应用问题", null);
        }
        return result;
    }



    /**
     * 获取可领取的优惠券列表
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, List<CouponType>> getCouponListByCanGet(String m_id) {
        // Collects the coupons a member can claim. Discount coupons from zkList and cash coupons
        // from xjList are set on a single CouponType, returned as a one-element list. A list that
        // is absent or empty leaves its field unset rather than empty.
        Map<String, List<CouponType>> result = new HashMap<String, List<CouponType>>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            // 远程调用
            String resultJson = this.requestByInterface(
                    "fx.available.coupons.get", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, List<LinkedHashMap<String, Object>>> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                // Both lists start empty, so a reply missing either key skips its loop below.
                List<LinkedHashMap<String, Object>> zkList = new ArrayList<LinkedHashMap<String, Object>>();
                List<LinkedHashMap<String, Object>> xjList = new ArrayList<LinkedHashMap<String, Object>>();
                // 获取可领取的优惠券类型列表数据解析
                if (GyUtils.isNotEmpty(map) && map.containsKey("zkList") && GyUtils.isNotEmpty(map.get("zkList"))) {
                    zkList = map.get("zkList");
                }
                if (GyUtils.isNotEmpty(map) && map.containsKey("xjList") && GyUtils.isNotEmpty(map.get("xjList"))) {
                    xjList = map.get("xjList");
                }
                // 转换成实体类列表
                List<CouponType> listCouponType = new ArrayList<CouponType>();
                // A single CouponType holds both kinds, and callers read the two lists from it.
                CouponType couponType = new CouponType();
                // A new list is made for each kind, so the two setters never receive the same
                // list.
                List<Coupon> listCoupon;
                // 折扣优惠券
                if (GyUtils.isNotEmpty(zkList)) {
                    listCoupon = new ArrayList<Coupon>();
                    for (int i = 0; i < zkList.size(); i++) {
                        Coupon coupon = (Coupon) getEntityByListMap(zkList.get(i), Coupon.class, null);
                        if (GyUtils.isNotEmpty(coupon)) {
                            listCoupon.add(coupon);
                        }
                    }
                    couponType.setListCouponZk(listCoupon);
                }
                // 现金优惠券
                if (GyUtils.isNotEmpty(xjList)) {
                    listCoupon = new ArrayList<Coupon>();
                    for (int i = 0; i < xjList.size(); i++) {
                        Coupon coupon = (Coupon) getEntityByListMap(xjList.get(i), Coupon.class, null);
                        if (GyUtils.isNotEmpty(coupon)) {
                            listCoupon.add(coupon);
                        }
                    }
                    couponType.setListCouponXj(listCoupon);
                }
                // The one-element list is returned even when both coupon lists were empty.
                listCouponType.add(couponType);
                result.put("SUCCESS", listCouponType);
            } else {
                result.put("获取可领取优惠券列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取可领取优惠券列表，遇到内部应用问题", null);
        }
        return result;
    }



    /**
     * 获取我的优惠券列表
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, List<Coupon>> getCouponList(String m_id, String page, String pagesize) {
        // Pages through the member's own coupons. This endpoint uses the paging keys p and
        // page_size, and the coupons sit under the reply's list key.
        Map<String, List<Coupon>> result = new HashMap<String, List<Coupon>>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            // The page argument goes out as p; requestByInterface's branch for fx.my.coupons.get
            // copies p and page_size only.
            paramsMap.put("p", page);
            paramsMap.put("page_size", pagesize);
            // 远程调用
            String resultJson = this.requestByInterface(
                    "fx.my.coupons.get", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, List<LinkedHashMap<String, Object>>> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                // 获取我的优惠券列表列表数据解析
                if (GyUtils.isNotEmpty(map) && map.containsKey("list") && GyUtils.isNotEmpty(map.get("list"))) {
                    // If list is missing or empty, the loop is skipped and an empty success list
                    // is returned.
                    list = map.get("list");
                }
                // 转换成实体类列表
                List<Coupon> listCoupon = new ArrayList<Coupon>();
                if (GyUtils.isNotEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        Coupon coupon = (Coupon) getEntityByListMap(list.get(i), Coupon.class, null);
                        if (GyUtils.isNotEmpty(coupon)) {
                            listCoupon.add(coupon);
                        }
                    }
                }
                result.put("SUCCESS", listCoupon);
            } else {
                result.put("获取我的优惠优惠券列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取我的优惠优惠券列表，遇到内部应用问题", null);
        }
        return result;
    }



    /**
     * 领取优惠券
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, OtherParams> collectCouponDoit(String m_id, String c_name) {
        // Claims a coupon by its code, which is sent under the key cname.
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            // The key is cname, while the parameter is named c_name; requestByInterface copies
            // only cname.
            paramsMap.put("cname", c_name);
            // 远程调用
            String resultJson = this.requestByInterface(
                    "fx.collect.coupon.doit", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                // Here a parsed map rejected by GyUtils.isNotEmpty gives the failure key rather
                // than "SUCCESS".
                if (GyUtils.isNotEmpty(map)) {
                    OtherParams otherParams = (OtherParams) getEntityByListMap(map,
                            OtherParams.class, null);
                    result.put("SUCCESS", otherParams);
                } else {
                    result.put("领取优惠券失败", null);
                }
            } else {
                result.put("领取优惠券失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("领取优惠券，遇到内部应用问题", null);
        }
        return result;
    }



    /**
     * 我的关于某会员的积分查询
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, OtherParams> getPoint(String m_id, Member member) {
        // Reads the member's points. The stripped reply text itself is the value, stored in a new
        // OtherParams and also copied onto the given Member when one is passed.
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            // 远程调用
            String resultJson = this.requestByInterface(
                    "fx.my.points.get", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                OtherParams otherParams = new OtherParams();
                // No parsing happens; the whole reply text becomes the points value.
                otherParams.setPoints(resultJson);
                // 更新Member信息
                if(GyUtils.isNotEmpty(member)){
                    // The Member passed in is changed in place, so the caller's object sees the
                    // new points.
                    member.setPoints(otherParams.getPoints());
                }
                result.put("SUCCESS", otherParams);
            } else {
                result.put("查询我的积分失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("查询我的积分，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * 我的关于某会员的余额查询
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, OtherParams> getAmount(String m_id, Member member) {
        // Reads the member's balance the same way getPoint reads points, storing the raw reply
        // text and copying it onto the given Member.
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            // 远程调用
            String resultJson = this.requestByInterface(
                    "fx.my.balance.get", paramsMap, "json");
            if (GyUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson,
                        LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (GyUtils.isNotEmpty(errorInfo) && GyUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (GyUtils.isNotEmpty(resultJson)) {
                OtherParams otherParams = new OtherParams();
                // The whole reply text is used as the amount, with no number parsing.
                otherParams.setAmount(resultJson);
                if(GyUtils.isNotEmpty(member)){
                    member.setAmount(otherParams.getAmount());
                }
                result.put("SUCCESS", otherParams);
            } else {
                result.put("查询我的余额失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("查询我的余额，遇到内部应用问题", null);
        }
        return result;
    }



	/**
	 * Lists coupons usable for this checkout. sgp is sent under cart_items as plain text, without
	 * the Base64 step used for sgp in the cart and order calls.
	 */
	@Override
	public Map<String, List<Coupon>> checkoutAvailableCoupons(String m_id,
			String sgp) {
		Map<String, List<Coupon>> result = new HashMap<String, List<Coupon>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			// requestByInterface copies cart_items for fx.checkout.available.coupons.get and
			// nothing named sgp.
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
				// The reply is an array of coupon objects, despite the variable name.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取本次订单可使用的优惠券，遇到内部应用问题", null);
		}
		return result;
	}

	/**
	 * Reads the points usable for this checkout. pdt_ids are sent under p_ids, and the reply
	 * object is mapped onto OtherParams.
	 */
	@Override
	public Map<String, OtherParams> checkoutAvailablePoints(String m_id,
			String pdt_ids) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			// The key is p_ids, matching requestByInterface's branch for this method.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取本次订单可使用的积分，遇到内部应用问题", null);
		}
		return result;
	}

	/**
	 * Reads whether coupons and points are switched on. requestByInterface has an explicit branch
	 * for this name that adds nothing, so only the common fields are signed.
	 */
	@Override
	public Map<String, OtherParams> getCouponPointStatus() {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			// An empty parameter map is still needed, because requestByInterface takes a map
			// argument.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("取积分和优惠券启动状态，遇到内部应用问题", null);
		}
		return result;
	}
	
	/**
	 * Applies a coupon or discount to the selection and returns the recalculated figures in
	 * OtherParams. sgp is Base64-encoded, and type and csn are passed through.
	 */
	@Override
	public Map<String, OtherParams> usePromotionsDoit(String m_id, String lt_id,
			String sgp, String type, String csn) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("lt_id", lt_id);
			// A null sgp throws here, and the catch then gives the fixed failure key.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("使用优惠券(折扣券)，遇到内部应用问题", null);
		}
		return result;
	}

	/**
	 * Prices the order before submission. It uses the same address, payment, logistics, points and
	 * coupon inputs as OrderConfirm, plus bonus and cards. resource is fixed to "android", and a
	 * non-empty reply object becomes a CouponPrice.
	 */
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
			// The resource value matches the one OrderConfirm sends for the final submission.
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
				// An empty JSON object is treated as failure because of the explicit size test.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取订单价格，遇到内部应用问题", null);
		}
		return result;
	}
	/**
	 * Lists payment methods for source "app" from the reply's order_payments array, keeping only
	 * entries that have a pc_id.
	 */
	@Override
	public Map<String, List<OrdersPayments>> getOrdersPayments() {
		Map<String, List<OrdersPayments>> result = new HashMap<String, List<OrdersPayments>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// from is the only method-specific parameter copied for fx.orders.payments.get.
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
					// If order_payments is absent, the list stays empty and "SUCCESS" is still
					// returned.
					if (GyUtils.isNotEmpty(map) && map.containsKey("order_payments")) {
						List<LinkedHashMap<String, Object>> listOrderPayments = (List<LinkedHashMap<String, Object>>) map.get("order_payments");
						if(GyUtils.isNotEmpty(listOrderPayments)){
							for (int i = 0; i < listOrderPayments.size(); i++) {
								OrdersPayments ordersPayments = (OrdersPayments) getEntityByListMap(listOrderPayments.get(i), OrdersPayments.class,null);		
								// Entries without a pc_id are dropped.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取支付类型，遇到内部应用问题", null);
		}
		return result;
	}
	/**
	 * Builds an entity of the given class from a parsed JSON object by reflection. It collects the
	 * names of fields declared on the class, and for each reply key with a matching name it calls
	 * "set" plus the key with its first letter upper-cased. By default the value is turned into
	 * text with String.valueOf. classType selects a few keys that are passed as a List or
	 * LinkedHashMap instead. A null map yields a fresh instance with constructor defaults.
	 */
	@SuppressLint("DefaultLocale")
	public Object getEntityByListMap(LinkedHashMap<String, Object> linkMap,
			Class<?> entity, String classType) throws Exception {
		// newInstance needs an accessible no-argument constructor; otherwise the exception reaches
		// the caller's catch.
		Object obj = entity.newInstance();
		// Only fields declared on this class are listed, so a key that matches only an inherited
		// field is ignored.
		Field[] field = obj.getClass().getDeclaredFields(); // 获取实体类的所有属性，返回Field数组
		// Only the keys are used; this map serves as a set of field names for the lookup below.
		Map<String, String> mapFieldName = new HashMap<String, String>();
		for (int j = 0; j < field.length; j++) { // 遍历所有属性
			mapFieldName.put(field[j].getName(), null);
		}
		Method m = null;
		// A null map skips all setters, and the freshly created object is still returned.
		if (linkMap != null) {
			Set<String> set = linkMap.keySet();
			for (Iterator<String> it = set.iterator(); it.hasNext();) {

				String key = it.next();
				// Keys without a declared field are skipped. A matching field without the expected
				// setter makes getMethod throw NoSuchMethodException, which fails the whole
				// conversion.
				if(mapFieldName.containsKey(key)){
					// Example: the key "sub_msg" gives "Sub_msg" and so the setter setSub_msg. A
					// field name is never empty, so substring(0, 1) always has a character.
					String fieldName = new StringBuilder().append(
							key.substring(0, 1).toUpperCase()).append(key.substring(1)).toString();// 将属性的首字符大写，方便构造get，set方法
					// For "shopInfoData", only the goods list inside the data object is passed to
					// setData, and the rest of data is dropped.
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
						// For "orderData", goods_data is passed as the raw list of maps that
						// getOrderList and getOrderDetail walk afterwards.
						List<Map<String, Object>> value = (List<Map<String, Object>>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
					} else if ("ItemCategoryDetail".equals(classType)
							&& "sub".equals(key)) {
						// For "ItemCategoryDetail", the sub array is kept as a list for
						// getGoodsCategory to convert.
						List<Map<String, Object>> value = (List<Map<String, Object>>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
					} else if ("GoodsStandard".equals(classType)
							&& "sku_value".equals(key)) {
						// For "GoodsStandard", sku_value reaches its setter as a list, so
						// getGoodsStandard can clean it in place.
						List<Object> value = (List<Object>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
					} else if ("AfterSale".equals(classType)
							&& "goods_info".equals(key)) {
						// For "AfterSale", goods_info is kept as a list, and the class type is
						// also used with ItemCollect.
						List<Object> value = (List<Object>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
					} else if ("CheckAppVersion".equals(classType)
							&& "data".equals(key)) {
						// For "CheckAppVersion", the data object is passed to a setter taking
						// LinkedHashMap. Jackson builds its objects as LinkedHashMaps, so invoke
						// accepts them.
						Map<String, Object> value = (Map<String, Object>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), LinkedHashMap.class);
						m.invoke(obj, value);
					} else if ("GoodsComment".equals(classType)
							&& "recomment".equals(key)) {
						// For "GoodsComment", recomment stays a list of maps so each element can
						// be converted with the "Recomment" type.
						List<Map<String, Object>> value = (List<Map<String, Object>>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
					} else if ("GoodsComment".equals(classType)
							&& "reply".equals(key)) {
						// The reply map is passed unchanged and later turned into a Reply by
						// getGoodsInfoComment.
						Map<String, Object> value = (Map<String, Object>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), LinkedHashMap.class);
						m.invoke(obj, value);
					} else if ("Recomment".equals(classType)
							&& "reply".equals(key)) {
						// The "Recomment" type keeps a nested reply as a map so it can become the
						// recomment's Reply.
						Map<String, Object> value = (Map<String, Object>) linkMap
								.get(key);
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), LinkedHashMap.class);
						m.invoke(obj, value);
					} else {
						// The default path requires every matched field to have a public setter
						// taking a String.
						m = obj.getClass().getMethod(
								new StringBuilder().append("set").append(fieldName)
										.toString(), String.class);
						// Example: 12 becomes "12", true becomes "true", a nested object becomes
						// map text such as "{a=1}", and null becomes "null".
						String value = String.valueOf(linkMap.get(key));
						m.invoke(obj, value);
					}
				}
			}
			// Both returns give the same object; the second is reached only when the map was null.
			return obj;
		}
		return obj;
	}

	/**
	 * Sends a Base64-encoded SQL text through the fx.all.powerful.get method. It uses the same
	 * signing and query building as requestByInterface, but strips only the data_response,
	 * data_info and error_response wrappers.
	 */
	public String requestBySql(String sql, String format) {
		// A TreeMap keeps the keys sorted, which fixes their order for both the signature and the
		// query string.
		TreeMap<String, String> apiparamsMap = new TreeMap<String, String>();
		apiparamsMap.put("format", format);
		apiparamsMap.put("method", "fx.all.powerful.get");
		apiparamsMap.put("sign_method", "md5");
		apiparamsMap.put("app_key", "YOUR_APP_KEY");
		apiparamsMap.put("v", "2.0");
		apiparamsMap.put("timestamp", GyUtils.getNowDate());
		// With an empty or null sql the sql key is left out and only common fields are signed.
		if (GyUtils.isNotEmpty(sql)) {
			apiparamsMap.put("sql", Base64.encode(sql.getBytes()));
		}
		// The signature is computed before "sign" is added, so it covers every other parameter but
		// not itself.
		String sign = GyUtils.md5Signature(apiparamsMap,
				"YOUR_APP_SECRET");
		// Once added, sign takes its sorted place among the keys in the query string.
		apiparamsMap.put("sign", sign);
		StringBuilder param = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> it = apiparamsMap.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			param.append("&").append(e.getKey()).append("=")
					.append(Uri.encode(e.getValue()));
		}
		// substring(1) drops the leading "&". The map always holds the common keys, so the builder
		// is never empty.
		String paramStr = param.toString().substring(1);
		// The server url comes from the application object, so that object must be set before any
		// request.
		String result = GyUtils.getResult(MainApplication.thisApplication.getServerUrl(), paramStr);
		if (GyUtils.isEmpty(result)) {
			// An empty transport reply is replaced by a synthetic error carrying "Remote service
			// error", so callers send it to their error branch.
			result = "{\"code\":10101,\"msg\":\"Remote service error\",\"sub_code\":[],\"sub_msg\":\"服务器请求超时！\"}";
		}
		// The format string is read back from the map, so it equals the argument passed in.
		if ("xml".equals(apiparamsMap.get("format"))) {
			if (result.contains("?>"))
				result = result.substring(result.indexOf("?>") + 2,
						result.length());
			// 15 and 16 are the lengths of the opening and closing data_response tags. The end cut
			// assumes the closing tag ends the text.
			if (result.contains("<data_response>")
					&& result.contains("</data_response>"))
				result = result.substring(
						result.indexOf("<data_response>") + 15,
						result.length() - 16);
		} else if ("json".equals(apiparamsMap.get("format"))) {
			// 17 is the length of the prefix. Cutting at length()-1 drops the wrapper's closing
			// brace and assumes nothing follows it.
			if (result.contains("{\"data_response\":"))
				result = result.substring(
						result.indexOf("{\"data_response\":") + 17,
						result.length() - 1);
			// The checks run in order on the text already cut, so a data_info inside data_response
			// is peeled as well.
			if (result.contains("{\"data_info\":"))
				result = result.substring(
						result.indexOf("{\"data_info\":") + 13,
						result.length() - 1);
			// 18 is the length of the error_response prefix, cut the same way.
			if (result.contains("{\"error_response\":"))
				result = result.substring(
						result.indexOf("{\"error_response\":") + 18,
						result.length() - 1);
		}
		return result;
	}


    /**
     * 按接口方法组装签名参数，请求远程接口，并去掉返回结果外层的响应包装。
     *
     * @param type
     *            请求方法
     * @param paramsMap
     *            接口调用参数
     * @param format
     *            数据返回格式：json/xml
     * @return 去掉外层包装后的返回结果
     */
    public String requestByInterface(String type, Map<String, String> paramsMap, String format) {

        // Builds the signed request for one remote method name. It sends the common fields plus
        // only the parameters listed for that name, with each one the caller omitted sent as an
        // empty string. After the call it peels known wrapper objects off the JSON reply in a
        // fixed sequence, so the caller parses the inner value directly.
        String remoteUrl = MainApplication.thisApplication.getServerUrl();
        // Holds the reply text through every stripping step and is returned at the end.
        String requestXmlData = "";

        // 初始化签名参数
        TreeMap<String, String> apiparamsMap = new TreeMap<String, String>();
        // The sorted map fixes key order, so the same parameters always produce the same signature
        // input and query string.
        apiparamsMap.put("format", format);// 返回格式
        apiparamsMap.put("method", type);
        apiparamsMap.put("sign_method", "md5");
        apiparamsMap.put("app_key", "YOUR_APP_KEY");
        apiparamsMap.put("v", "2.0");
        apiparamsMap.put("timestamp", GyUtils.getNowDate());

        // Each branch copies a fixed whitelist. A key a caller puts that is not listed is never
        // sent. Method names with no branch, such as fx.get.goods.cat, send only the common
        // fields.
        if ("fx.do.login".equals(type)) {// 登录
            // A parameter the caller omitted is sent as an empty string, so every listed key
            // appears in both the signature and the query.
            apiparamsMap.put("login_type", paramsMap.containsKey("login_type") ? paramsMap.get("login_type") : "");// 登录类型
            apiparamsMap.put("m_name", paramsMap.containsKey("m_name") ? paramsMap.get("m_name") : "");
            apiparamsMap.put("m_password", paramsMap.containsKey("m_password") ? paramsMap.get("m_password") : "");// 密码
        } else if ("fx.Good.Spec.Get".equals(type)) {// 商品的所有规格
            apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "");// 商品ID
        } else if ("fx.Get.Pdt.Detail".equals(type)) {// 根据规格组合获取商品详情
            apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "");// 商品ID
            apiparamsMap.put("spec", paramsMap.containsKey("spec") ? paramsMap.get("spec") : "");// 规格id
        } else if ("fx.member.address.get".equals(type)) {// 会员收货地址获取
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
        } else if ("fx.member.address.add".equals(type)) {// 会员收货地址添加
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("ra_name", paramsMap.containsKey("ra_name") ? paramsMap.get("ra_name") : "");// 收货人姓名
            apiparamsMap.put("province_id", paramsMap.containsKey("province_id") ? paramsMap.get("province_id") : "");// 省ID
            apiparamsMap.put("city_id", paramsMap.containsKey("city_id") ? paramsMap.get("city_id") : "");// 市ID
            apiparamsMap.put("district_id", paramsMap.containsKey("district_id") ? paramsMap.get("district_id") : "");// 区ID
            apiparamsMap.put("ra_detail", paramsMap.containsKey("ra_detail") ? paramsMap.get("ra_detail") : "");// 详细地址
            apiparamsMap.put("ra_mobile_phone", paramsMap.containsKey("ra_mobile_phone") ? paramsMap.get("ra_mobile_phone") : "");// 收货人手机号码
            apiparamsMap.put("ra_phone", paramsMap.containsKey("ra_phone") ? paramsMap.get("ra_phone") : "");// 收货人固定电话
            apiparamsMap.put("ra_post_code", paramsMap.containsKey("ra_post_code") ? paramsMap.get("ra_post_code") : "");// 邮编
            apiparamsMap.put("ra_is_default", paramsMap.containsKey("ra_is_default") ? paramsMap.get("ra_is_default") : "");// 是否默认
        } else if ("fx.member.address.edit".equals(type)) {// 会员收货地址修改
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            // ra_id is listed only in the edit and delete branches. The add branch has no ra_id
            // entry.
            apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "");// 收货地址ID
            apiparamsMap.put("ra_name", paramsMap.containsKey("ra_name") ? paramsMap.get("ra_name") : "");// 收货人姓名
            apiparamsMap.put("province_id", paramsMap.containsKey("province_id") ? paramsMap.get("province_id") : "");// 省ID
            apiparamsMap.put("city_id", paramsMap.containsKey("city_id") ? paramsMap.get("city_id") : "");// 市ID
            apiparamsMap.put("district_id", paramsMap.containsKey("district_id") ? paramsMap.get("district_id") : "");// 区ID
            apiparamsMap.put("ra_detail", paramsMap.containsKey("ra_detail") ? paramsMap.get("ra_detail") : "");// 详细地址
            apiparamsMap.put("ra_mobile_phone", paramsMap.containsKey("ra_mobile_phone") ? paramsMap.get("ra_mobile_phone") : "");// 收货人手机号码
            apiparamsMap.put("ra_phone", paramsMap.containsKey("ra_phone") ? paramsMap.get("ra_phone") : "");// 收货人固定电话
            apiparamsMap.put("ra_post_code", paramsMap.containsKey("ra_post_code") ? paramsMap.get("ra_post_code") : "");// 邮编
            apiparamsMap.put("ra_is_default", paramsMap.containsKey("ra_is_default") ? paramsMap.get("ra_is_default") : "");// 是否默认
        } else if ("fx.member.address.del".equals(type)) {// 删除地址
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "");// 收货地址ID
        } else if ("fx.carts.get".equals(type)) {// 购物车获取
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "");// 调用来源
        } else if ("fx.add.cart".equals(type)) {// 添加购物车
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("pdt_id", paramsMap.containsKey("pdt_id") ? paramsMap.get("pdt_id") : "");// 商品属性ID，即商品SKU
            apiparamsMap.put("num", paramsMap.containsKey("num") ? paramsMap.get("num") : "");// 商品数量
        } else if ("fx.edit.cart".equals(type)) {// 修改购物车
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("pdt_id", paramsMap.containsKey("pdt_id") ? paramsMap.get("pdt_id") : "");// 商品属性ID，即商品SKU
            apiparamsMap.put("num", paramsMap.containsKey("num") ? paramsMap.get("num") : "");// 数量
        } else if ("fx.remove.cart".equals(type)) {// 删除购物车商品
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("pdt_id", paramsMap.containsKey("pdt_id") ? paramsMap.get("pdt_id") : "");// 商品属性ID
        } else if ("fx.freight.total".equals(type)) {// 物流运费统计
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "");// 收货地址ID
            apiparamsMap.put("lt_id", paramsMap.containsKey("lt_id") ? paramsMap.get("lt_id") : "");// 物流ID
            apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "");// 调用来源
        } else if ("fx.order.add.doit".equals(type)) {// 订单确认
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "");// 收货地址ID
            apiparamsMap.put("pc_id", paramsMap.containsKey("pc_id") ? paramsMap.get("pc_id") : "");// 支付类型ID
            apiparamsMap.put("lt_id", paramsMap.containsKey("lt_id") ? paramsMap.get("lt_id") : "");// 物流类型ID
            apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "");// 调用来源
            apiparamsMap.put("is_on", paramsMap.containsKey("is_on") ? paramsMap.get("is_on") : "");// 是否需要发票
            apiparamsMap.put("invoice_name", paramsMap.containsKey("invoice_name") ? paramsMap.get("invoice_name") : "");// 发票标题
            apiparamsMap.put("invoice_content", paramsMap.containsKey("invoice_content") ? paramsMap.get("invoice_content") : "");// 发票内容
            apiparamsMap.put("o_buyer_comments", paramsMap.containsKey("o_buyer_comments") ? paramsMap.get("o_buyer_comments") : "");// 订单留言
            // resource is copied for fx.order.add.doit and fx.confirm.order, and both callers set
            // it to "android".
            apiparamsMap.put("resource", paramsMap.containsKey("resource") ? paramsMap.get("resource") : "");// 订单来源
            apiparamsMap.put("o_receiver_time", paramsMap.containsKey("o_receiver_time") ? paramsMap.get("o_receiver_time") : "");// 收货时间
            apiparamsMap.put("point", paramsMap.containsKey("point") ? paramsMap.get("point") : "");// 积分
            apiparamsMap.put("csn", paramsMap.containsKey("csn") ? paramsMap.get("csn") : "");// 优惠券码
        } else if ("fx.order.get".equals(type)) {// 历史订单获取
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "");// 第几页
            apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "");// 每页的记录数
            apiparamsMap.put("status", paramsMap.containsKey("status") ? paramsMap.get("status") : "");// 订单状态
        } else if ("fx.check.mobile".equals(type)) {// 验证会员手机号码是否存在
            apiparamsMap.put("mobile", paramsMap.containsKey("mobile") ? paramsMap.get("mobile") : "");// 手机号
        } else if ("fx.member.register".equals(type)) {// 会员注册
            apiparamsMap.put("m_nickname", paramsMap.containsKey("m_nickname") ? paramsMap.get("m_nickname") : "");// 用户昵称
            apiparamsMap.put("m_mobile", paramsMap.containsKey("m_mobile") ? paramsMap.get("m_mobile") : "");// 用户手机号
            apiparamsMap.put("m_password", paramsMap.containsKey("m_password") ? paramsMap.get("m_password") : "");// 密码
            apiparamsMap.put("m_email", paramsMap.containsKey("m_email") ? paramsMap.get("m_email") : "");// 邮箱
        } else if ("fx.edit.member.password".equals(type)) {// 会员修改密码
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("original_password", paramsMap.containsKey("original_password") ? paramsMap.get("original_password") : "");// 原密码
            apiparamsMap.put("new_password", paramsMap.containsKey("new_password") ? paramsMap.get("new_password") : "");// 新密码
        } else if ("fx.order.detail.get".equals(type)) {// 订单详情
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("o_id", paramsMap.containsKey("o_id") ? paramsMap.get("o_id") : "");// 订单ID
        } else if ("fx.order.trade.close".equals(type)) {// 关闭订单
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("o_id", paramsMap.containsKey("o_id") ? paramsMap.get("o_id") : "");// 订单ID
        } else if ("fx.mobile.home.page".equals(type)) {// 移动端商城首页
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            // getHomePageHtml always sends type "0" here.
            apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "");// 终端类型
        } else if ("fx.order.pay.params".equals(type)) {// 订单支付参数
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("oid", paramsMap.containsKey("oid") ? paramsMap.get("oid") : "");// 订单编号
            apiparamsMap.put("payment_id", paramsMap.containsKey("payment_id") ? paramsMap.get("payment_id") : "");// 支付类型ID
        } else if ("fx.order.receipt".equals(type)) {// 订单收货
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("o_id", paramsMap.containsKey("o_id") ? paramsMap.get("o_id") : "");// 订单编号
        } else if ("fx.goods.list.get".equals(type)) {// 商品列表搜索入口
            apiparamsMap.put("cate_id", paramsMap.containsKey("cate_id") ? paramsMap.get("cate_id") : "");// 分类ID
            apiparamsMap.put("brand_id", paramsMap.containsKey("brand_id") ? paramsMap.get("brand_id") : "");// 品牌ID
            apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "");// 商品ID
            apiparamsMap.put("keyword", paramsMap.containsKey("keyword") ? paramsMap.get("keyword") : "");// 关键词
            apiparamsMap.put("price", paramsMap.containsKey("price") ? paramsMap.get("price") : "");// 价格排序
            apiparamsMap.put("salenum", paramsMap.containsKey("salenum") ? paramsMap.get("salenum") : "");// 销售数量排序
            apiparamsMap.put("updatetime", paramsMap.containsKey("updatetime") ? paramsMap.get("updatetime") : "");// 最后更新时间排序
            apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "");// 当前第几页
            apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "");// 每页的记录数
            // w and h reach the server only for fx.goods.list.get, and getGoodsInfoByPage always
            // supplies them.
            apiparamsMap.put("w", paramsMap.containsKey("w") ? paramsMap.get("w") : ""); // 宽度
            apiparamsMap.put("h", paramsMap.containsKey("h") ? paramsMap.get("h") : ""); // 高度
        } else if ("fx.message.count".equals(type)) {// 获取消息未读数量
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
        } else if ("fx.message.list".equals(type)) {// 获取消息列表
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("is_look", paramsMap.containsKey("is_look") ? paramsMap.get("is_look") : "");// 是否查看
            apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "");// 当前第几页
            apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "");// 每页的记录数
        } else if ("fx.message.read".equals(type)) {// 消息读取
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("sl_id", paramsMap.containsKey("sl_id") ? paramsMap.get("sl_id") : "");// 消息ID
        } else if ("fx.refunse.reason.get".equals(type)) {// 退款理由获取
            apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "");// 退款申请类型
        } else if ("fx.refunse.apply".equals(type)) {// 申请退款
            apiparamsMap.put("o_id", paramsMap.containsKey("o_id") ? paramsMap.get("o_id") : "");// 订单编号
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("application_money", paramsMap.containsKey("application_money") ? paramsMap.get("application_money") : "");// 申请金额
            apiparamsMap.put("sh_radio", paramsMap.containsKey("sh_radio") ? paramsMap.get("sh_radio") : "");// 是否收到货
            apiparamsMap.put("th_radio", paramsMap.containsKey("th_radio") ? paramsMap.get("th_radio") : "");// 退货选项
            apiparamsMap.put("od_logi_no", paramsMap.containsKey("od_logi_no") ? paramsMap.get("od_logi_no") : "");// 快递单号
            apiparamsMap.put("or_picture", paramsMap.containsKey("or_picture") ? paramsMap.get("or_picture") : "");// 图片
            apiparamsMap.put("or_buyer_memo", paramsMap.containsKey("or_buyer_memo") ? paramsMap.get("or_buyer_memo") : "");// 买家备注
            apiparamsMap.put("or_refund_type", paramsMap.containsKey("or_refund_type") ? paramsMap.get("or_refund_type") : "");// 退款类型
            apiparamsMap.put("ary_reason", paramsMap.containsKey("ary_reason") ? paramsMap.get("ary_reason") : "");// 原因
            apiparamsMap.put("inputNum", paramsMap.containsKey("inputNum") ? paramsMap.get("inputNum") : "");// 补充金额
        } else if ("fx.refunse.list.get".equals(type)) {// 退款申请列表
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "");// 第几页
            apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "");// 每页的记录数
        } else if ("fx.order.pay.call.back".equals(type)) {// 订单付款回调
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("bankback", paramsMap.containsKey("bankback") ? paramsMap.get("bankback") : "");// 付款返回内容
            apiparamsMap.put("code", paramsMap.containsKey("code") ? paramsMap.get("code") : "");// 付款方式
        } else if ("fx.get.logistic.list".equals(type)) {// 获取物流列表
            apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "");// 收货地址ID
            apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "");// 调用来源
        } else if ("fx.logistic.list.get".equals(type)) {// 获取物流公司列表
            apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "");// 收货地址ID
            apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "");// 调用来源
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            // from is copied only for this method and fx.orders.payments.get.
            apiparamsMap.put("from", paramsMap.containsKey("from") ? paramsMap.get("from") : "");// 结算来源
        } else if ("fx.get.pic.to.qn".equals(type)) {// 图片保存到七牛
            apiparamsMap.put("picture", paramsMap.containsKey("picture") ? paramsMap.get("picture") : "");// 图片
        } else if ("fx.add.goods.comment".equals(type)) {// 发布评价
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID
            apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "");// 商品ID
            apiparamsMap.put("o_id", paramsMap.containsKey("o_id") ? paramsMap.get("o_id") : "");// 订单ID
            apiparamsMap.put("gcom_content", paramsMap.containsKey("gcom_content") ? paramsMap.get("gcom_content") : "");// 评论内容
            apiparamsMap.put("gcom_title", paramsMap.containsKey("gcom_title") ? paramsMap.get("gcom_title") : "");// 评论主题
            apiparamsMap.put("gcom_star_score", paramsMap.containsKey("gcom_star_score") ? paramsMap.get("gcom_star_score") : "");// 星级
        } else if ("fx.item.collect.add".equals(type)) {// 添加商品到收藏
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员id
            apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "");// 商品id
        } else if ("fx.item.collect.delete".equals(type)) {// 删除收藏
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员id
            apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "");// 商品id
        } else if ("fx.item.collect.list.get".equals(type)) {// 获取收藏夹列表
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 会员ID

            apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "");// 第几页
            apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "");// 每页的记录数
        } else if ("fx.item.get".equals(type)) {// 获取商品详情
            apiparamsMap.put("fields", paramsMap.containsKey("fields") ? paramsMap.get("fields") : "");// 输出字段
            // The fields list and num_iid come from getGoodsInfo, which maps its g_id argument
            // onto num_iid.
            apiparamsMap.put("num_iid", paramsMap.containsKey("num_iid") ? paramsMap.get("num_iid") : "");// 商品ID
        } else if ("fx.get.goods.comment.stars".equals(type)) {// 评价星级统计
            apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "");// 商品ID
        } else if ("fx.get.goods.comment".equals(type)) {// 获取商品评价
            apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "");// 商品ID
            apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "");// 页码
            // This branch reads the camel-case pageSize that getGoodsInfoComment puts; a pagesize
            // key would be ignored.
            apiparamsMap.put("pageSize", paramsMap.containsKey("pageSize") ? paramsMap.get("pageSize") : "");// 每页的记录数
        } else if ("fx.bulk.get".equals(type)) {// 获取活动团购接口信息
            apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "");// 活动类型
            apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "");// 第几页
            apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "");// 每页的记录数
        } else if ("fx.spike.get".equals(type)) {// 获取活动秒杀接口信息
            apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "");// 活动类型
            apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "");// 第几页
            apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "");// 每页的记录数
        } else if ("fx.available.coupons.get".equals(type)) {// 可用优惠券
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 用户ID
        } else if ("fx.my.coupons.get".equals(type)) {// 获取我的优惠券列表
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 用户ID
            apiparamsMap.put("p", paramsMap.containsKey("p") ? paramsMap.get("p") : "");// 第几页
            // p and page_size are the paging keys getCouponList sends, unlike page and pagesize
            // elsewhere.
            apiparamsMap.put("page_size", paramsMap.containsKey("page_size") ? paramsMap.get("page_size") : "");// 每页的记录数
        } else if ("fx.collect.coupon.doit".equals(type)) {// 优惠券领取
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 用户ID
            // cname is the key collectCouponDoit fills from its c_name argument.
            apiparamsMap.put("cname", paramsMap.containsKey("cname") ? paramsMap.get("cname") : "");// 优惠券码
        } else if ("fx.my.points.get".equals(type)) {// 我的积分
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 用户ID
        } else if ("fx.my.balance.get".equals(type)) {// 我的余额
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 用户ID
        } else if ("fx.checkout.available.coupons.get".equals(type)) {// 结算获取优惠券
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 用户ID
            apiparamsMap.put("cart_items", paramsMap.containsKey("cart_items") ? paramsMap.get("cart_items") : "");// 购物车项
        } else if ("fx.checkout.available.points.get".equals(type)) {// 结算获取积分
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 用户ID
            // p_ids is the key checkoutAvailablePoints uses for its pdt_ids argument.
            apiparamsMap.put("p_ids", paramsMap.containsKey("p_ids") ? paramsMap.get("p_ids") : "");// 结算商品的IDs
        } else if ("fx.couponpoint.status.get".equals(type)) {// 获取优惠券与积分状态
            // 只需公共参数
        } else if ("fx.use.promotions.doit".equals(type)) {// 订单优惠计算
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 用户ID
            apiparamsMap.put("lt_id", paramsMap.containsKey("lt_id") ? paramsMap.get("lt_id") : "");// 物流类型ID
            apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "");// 调用来源
            apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "");
            apiparamsMap.put("csn", paramsMap.containsKey("csn") ? paramsMap.get("csn") : "");// 优惠券码
        } else if ("fx.confirm.order".equals(type)) {// 下单请求参数
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 用户ID
            apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "");// 收货地址ID
            apiparamsMap.put("pc_id", paramsMap.containsKey("pc_id") ? paramsMap.get("pc_id") : "");// 支付类型ID
            apiparamsMap.put("lt_id", paramsMap.containsKey("lt_id") ? paramsMap.get("lt_id") : "");// 物流类型ID
            apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "");// 来源
            apiparamsMap.put("resource", paramsMap.containsKey("resource") ? paramsMap.get("resource") : "");// 订单来源
            apiparamsMap.put("point", paramsMap.containsKey("point") ? paramsMap.get("point") : "");// 积分
            apiparamsMap.put("csn", paramsMap.containsKey("csn") ? paramsMap.get("csn") : "");// 优惠券码
            apiparamsMap.put("bonus", paramsMap.containsKey("bonus") ? paramsMap.get("bonus") : "");
            apiparamsMap.put("cards", paramsMap.containsKey("cards") ? paramsMap.get("cards") : "");
        } else if ("fx.orders.payments.get".equals(type)) {// 获取订单支付方式
            // getOrdersPayments sends "app" under this key, while the logistics call sends
            // "android".
            apiparamsMap.put("from", paramsMap.containsKey("from") ? paramsMap.get("from") : "");// 来源
        }

        // 生成签名
        String sign = GyUtils.md5Signature(apiparamsMap, "YOUR_APP_SECRET");
        // sign is added after signing, and in the sorted map it takes its alphabetical place in
        // the query.
        apiparamsMap.put("sign", sign);

        StringBuilder param = new StringBuilder();
        Iterator<Map.Entry<String, String>> iter = apiparamsMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, String> e = iter.next();
            // Values are percent-encoded with Uri.encode; keys are appended unchanged.
            param.append("&").append(e.getKey()).append("=").append(Uri.encode(e.getValue()));
        }

        // substring(1) removes the "&" in front of the first key.
        String paramStr = param.toString().substring(1);

        // GyUtils.getResult performs the call against the server url read at the start of this
        // method.
        requestXmlData = GyUtils.getResult(remoteUrl, paramStr);

        if (GyUtils.isEmpty(requestXmlData)) {
            // The synthetic error has sub_msg set, so callers report a timeout under that key like
            // any server error.
            requestXmlData = "{\"code\":10101,\"msg\":\"Remote service error\",\"sub_code\":[],\"sub_msg\":\"服务器请求超时！\"}";
        }

        // Only "xml" and "json" are unwrapped; any other format returns the reply as received.
        if ("xml".equals(apiparamsMap.get("format"))) {
            if (requestXmlData.contains("?>")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("?>") + 2, requestXmlData.length());
            }
            // The end cut uses the closing tag's length and assumes that tag is the last thing in
            // the text.
            if (requestXmlData.contains("<data_response>") && requestXmlData.contains("</data_response>")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("<data_response>") + "<data_response>".length(), requestXmlData.length()
                        - "</data_response>".length());
            }

        } else if ("json".equals(apiparamsMap.get("format"))) {
            // 去掉外层响应包装
            if (requestXmlData.contains("{\"data_response\":")) {
                // Checks run in order on the text already cut, so an outer data_response and an
                // inner method wrapper are both peeled. Example:
                // {"data_response":{"Carts_response":{...}}} loses data_response first and then
                // Carts_response, leaving {...}. Each cut drops exactly one trailing character,
                // assuming the wrapper's brace ends the text.
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"data_response\":") + 17, requestXmlData.length() - 1);
            }
            if (requestXmlData.contains("{\"data_info\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"data_info\":") + 13, requestXmlData.length() - 1);
            }
            // 登录
            if (requestXmlData.contains("{\"Login_response\":")) {
                // Each offset equals the length of its prefix; 18 is the length of
                // {"Login_response": including the brace, quotes and colon.
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Login_response\":") + 18, requestXmlData.length() - 1);
            }
            // 会员收货地址获取
            if (requestXmlData.contains("{\"Member_address_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Member_address_response\":") + 27, requestXmlData.length() - 1);
            }
            // 会员收货地址添加
            if (requestXmlData.contains("{\"Member_address_add_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Member_address_add_response\":") + 31, requestXmlData.length() - 1);
            }
            // 会员收货地址删除
            if (requestXmlData.contains("{\"Member_address_delete_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Member_address_delete_response\":") + 34, requestXmlData.length() - 1);
            }
            // 商品的所有规格
            if (requestXmlData.contains("{\"Spec_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Spec_response\":") + 17, requestXmlData.length() - 1);
            }
            // 根据规格组合获取商品详情，并去掉其中的 pdt_stock 对象
            if (requestXmlData.contains("{\"Spec_detail_response\":")) {
                // After Spec_detail_response is peeled, the pdt_stock object is cut out of the
                // inner object. The outer braces are removed, the text up to "pdt_stock":{ is
                // kept, and everything up to the first "}" plus one more character is dropped
                // before the braces are put back.
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Spec_detail_response\":") + 24, requestXmlData.length() - 1);
                // This assumes pdt_stock is the first nested object to close and is followed by a
                // comma. Example: {"a":1,"pdt_stock":{"x":2},"b":3} becomes {"a":1,"b":3}.
                if (requestXmlData.contains("\"pdt_stock\":{")) {
                    requestXmlData = requestXmlData.substring(1, requestXmlData.length() - 1);
                    String start = requestXmlData.substring(0, requestXmlData.indexOf("\"pdt_stock\":{"));
                    String end = requestXmlData.substring(requestXmlData.indexOf("}") + 2, requestXmlData.length());
                    requestXmlData = "{" + start + end + "}";
                }
            }
            // 购物车获取
            if (requestXmlData.contains("{\"Carts_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Carts_response\":") + 18, requestXmlData.length() - 1);
            }
            // 添加购物车
            if (requestXmlData.contains("{\"Cart_add_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Cart_add_response\":") + 21, requestXmlData.length() - 1);
            }
            // 修改购物车
            if (requestXmlData.contains("{\"Update_carts_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Update_carts_response\":") + 25, requestXmlData.length() - 1);
            }
            // 删除购物车商品
            if (requestXmlData.contains("{\"Remove_carts_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Remove_carts_response\":") + 25, requestXmlData.length() - 1);
            }
            // 物流运费统计
            if (requestXmlData.contains("{\"Freight_response\":\"")) {
                // Freight_response holds a quoted string, so the prefix includes the opening quote
                // (21 characters). length()-2 drops the closing quote and brace, leaving the bare
                // value.
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Freight_response\":\"") + 21, requestXmlData.length() - 2);
            }
            // 删除购物车商品
            if (requestXmlData.contains("{\"Remove_carts_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Remove_carts_response\":") + 25, requestXmlData.length() - 1);
            }
            // 订单确认
            if (requestXmlData.contains("{\"Order_confirm_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Order_confirm_response\":") + 26, requestXmlData.length() - 1);
            }
            // 历史订单获取
            if (requestXmlData.contains("{\"Order_list_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Order_list_response\":") + 23, requestXmlData.length() - 1);
            }
            // 验证会员手机号码是否存在
            if (requestXmlData.contains("{\"Check_mobile_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Check_mobile_response\":") + 25, requestXmlData.length() - 1);
            }
            // 会员注册
            if (requestXmlData.contains("{\"Member_register_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Member_register_response\":") + 28, requestXmlData.length() - 1);
            }
            // 会员修改密码
            if (requestXmlData.contains("{\"Member_password_response\":\"")) {
                // Like the freight reply, this wrapper holds a quoted string and is cut with
                // length()-2, as are Trade_close, Page_home and Order_receipt below.
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Member_password_response\":\"") + 29, requestXmlData.length() - 2);
            }
            // 订单详情
            if (requestXmlData.contains("{\"Order_detail_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Order_detail_response\":") + 25, requestXmlData.length() - 1);
            }
            // 关闭订单
            if (requestXmlData.contains("{\"Trade_close_response\":\"")) {
                // The text left here is what cancelOrder returns under "SUCCESS".
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Trade_close_response\":\"") + 25, requestXmlData.length() - 2);
            }
            // 移动端商城首页
            if (requestXmlData.contains("{\"Page_home_response\":\"")) {
                // The text left here is the Base64 payload that getHomePageHtml decodes.
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Page_home_response\":\"") + 23, requestXmlData.length() - 2);
            }
            // 订单支付参数
            if (requestXmlData.contains("{\"Order_pay_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Order_pay_response\":") + 22, requestXmlData.length() - 1);
            }
            // 订单收货
            if (requestXmlData.contains("{\"Order_receipt_response\":\"")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Order_receipt_response\":\"") + 27, requestXmlData.length() - 2);
            }
            // 获取消息未读数量
            if (requestXmlData.contains("{\"Message_count_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Message_count_response\":") + 26, requestXmlData.length() - 1);
            }
            // 获取消息列表
            if (requestXmlData.contains("{\"Message_list_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Message_list_response\":") + 25, requestXmlData.length() - 1);
            }
            // 消息读取
            if (requestXmlData.contains("{\"Message_read_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Message_read_response\":") + 25, requestXmlData.length() - 1);
            }
            // 退款理由获取
            if (requestXmlData.contains("{\"Refunds_reason_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Refunds_reason_response\":") + 27, requestXmlData.length() - 1);
            }
            // 申请退款
            if (requestXmlData.contains("{\"Refunds_apply_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Refunds_apply_response\":") + 26, requestXmlData.length() - 1);
            }
            // 申请退款列表
            if (requestXmlData.contains("{\"Refunds_list_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Refunds_list_response\":") + 25, requestXmlData.length() - 1);
            }
            // 订单付款
            if (requestXmlData.contains("{\"Order_pay_callback_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Order_pay_callback_response\":") + 31, requestXmlData.length() - 1);
            }
            // 获取物流列表
            if (requestXmlData.contains("{\"logistic_list_get_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"logistic_list_get_response\":") + 30, requestXmlData.length() - 1);
            }
            // 通用信息
            if (requestXmlData.contains("{\"Common_info_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Common_info_response\":") + 24, requestXmlData.length() - 1);
            }
            // 图片信息
            if (requestXmlData.contains("{\"Pic_info_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Pic_info_response\":") + 21, requestXmlData.length() - 1);
            }
            // 评论商品
            if (requestXmlData.contains("{\"Comment_goods_add_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Comment_goods_add_response\":") + 30, requestXmlData.length() - 1);
            }
            // 添加商品到收藏
            if (requestXmlData.contains("{\"item_collect_add_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"item_collect_add_response\":") + 29, requestXmlData.length() - 1);
            }
            // 删除收藏商品
            if (requestXmlData.contains("{\"item_collect_delete_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"item_collect_delete_response\":") + 32, requestXmlData.length() - 1);
            }
            // 获取收藏列表
            if (requestXmlData.contains("{\"Collects_list_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Collects_list_response\":") + 26, requestXmlData.length() - 1);
            }
            // 获取发票信息
            if (requestXmlData.contains("{\"Invoice_Data_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Invoice_Data_response\":") + 25, requestXmlData.length() - 1);
            }
            // 获取商品详情
            if (requestXmlData.contains("{\"item_get_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"item_get_response\":") + 21, requestXmlData.length() - 1);
            }
            // 评价星级统计
            if (requestXmlData.contains("{\"get_goods_comment_stars_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"get_goods_comment_stars_response\":") + 36, requestXmlData.length() - 1);
            }
            // 获取商品评价
            if (requestXmlData.contains("{\"get_goods_comment_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"get_goods_comment_response\":") + 30, requestXmlData.length() - 1);
            }
            // 获取活动团购接口信息
            if (requestXmlData.contains("{\"bulk_list_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"bulk_list_response\":") + 22, requestXmlData.length() - 1);
            }
            // 获取活动秒杀接口信息
            if (requestXmlData.contains("{\"spike_list_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"spike_list_response\":") + 23, requestXmlData.length() - 1);
            }
            // 下单
            if (requestXmlData.contains("{\"Confirm_order_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Confirm_order_response\":") + 26, requestXmlData.length() - 1);
            }
            // 错误信息
            if (requestXmlData.contains("{\"error_response\":")) {
                // error_response is peeled last, leaving the inner error object that callers map
                // onto ErrorInfo to read sub_msg.
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"error_response\":") + 18, requestXmlData.length() - 1);
            }

        }

        // The caller receives the innermost text and still has to decide whether it is an error by
        // looking for "Remote service error".
        return requestXmlData;
    }


	/**
	 * Reads a stored text through MainApplication and splits it on commas into history entries.
	 * Blank entries are dropped, but kept entries keep their surrounding spaces because only the
	 * test trims. Example: "a,, b" gives ["a", " b"].
	 */
	@Override
	public Map<String, List<String>> readSeachHistoryFromSDCard(String textName) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		List<String> codes = new ArrayList<String>();
		try {
			String strOpt = MainApplication.thisApplication.readOptFromSDCard(textName);
			// String.split drops trailing empty strings, and the blank check below removes the
			// rest.
			String[] temps = strOpt.split(",");
			if(temps !=null && temps.length>0) {
				for(int i=0; i<temps.length; i++) {
					// The trimmed form is used only for the test; the untrimmed text is what gets
					// stored.
					if(!temps[i].trim().equals("")) {
						codes.add(temps[i]);
					}
				}
			}
			result.put("SUCCESS", codes);
		}catch (Exception e) {
			// On failure the key is the exception's own message, which can be null, giving a null
			// key.
			Log.i(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put(e.getMessage(), null);
		}
		return result;
	}
	
	/**
	 * Same as the comma version, but splits on the given separator. That separator is a regular
	 * expression for split, so characters such as "|" or "." must be escaped by the caller to
	 * split literally.
	 */
	@Override
	public Map<String, List<String>> readSeachHistoryFromSDCard(
			String textName, String separator) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		List<String> codes = new ArrayList<String>();
		try {
			String strOpt = MainApplication.thisApplication.readOptFromSDCard(textName);
			// A null separator or a malformed pattern throws, which the catch reports under the
			// exception message.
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
			Log.i(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put(e.getMessage(), null);
		}
		return result;
	}
	
	
	/**
	 * Fetches a version-check document with a plain HTTP GET to the given url, outside the signed
	 * interface. A non-200 status returns an empty result with no message. A 200 reply is mapped
	 * with the "CheckAppVersion" class type so data stays a map. When code is "SUCCEED", data
	 * becomes a one-element listAppInfo; otherwise a message is set, with APP_NOT_EXIST getting
	 * its own text.
	 */
	@Override
	public CheckAppVersionResult getHttpJSON(String url){
		HttpGet httpRequest = new HttpGet(url);
		HttpClient httpclient;
		HttpResponse httpResponse;
		CheckAppVersionResult checkAppVersionResult = new CheckAppVersionResult();
		try {
			
			httpclient = new DefaultHttpClient();
			httpResponse = httpclient.execute(httpRequest);
			// Any other status skips parsing, and the blank result is returned without a message.
			if(httpResponse.getStatusLine().getStatusCode() == 200) {
				// UTF-8 is used only when the response declares no charset of its own.
				String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				if(GyUtils.isNotEmpty(strResult)) {
					LinkedHashMap<String, Object> map = new ObjectMapper().readValue(strResult, LinkedHashMap.class);
					if(GyUtils.isNotEmpty(map)) {
						// The mapped object replaces the blank one created above. The blank is
						// therefore returned only for non-200 or empty replies, or for a failure
						// before this line.
						checkAppVersionResult = (CheckAppVersionResult)getEntityByListMap(map, CheckAppVersionResult.class, "CheckAppVersion" );
						List<CheckAppVersion> listCheckAppVersion = new ArrayList<CheckAppVersion>();
						if(GyUtils.isNotEmpty(checkAppVersionResult) 
								&& GyUtils.isNotEmpty((checkAppVersionResult.getCode())) && "SUCCEED".equals( checkAppVersionResult.getCode())) {
							// getData returns the map that getEntityByListMap set through the
							// "CheckAppVersion" branch.
							LinkedHashMap<String, Object> Map = checkAppVersionResult.getData();
							if(GyUtils.isNotEmpty(Map) && Map.size()>0) {
								CheckAppVersion checkAppVersion = (CheckAppVersion)getEntityByListMap(Map, CheckAppVersion.class , null);
									if(GyUtils.isNotEmpty(checkAppVersion)) {
										listCheckAppVersion.add(checkAppVersion);
									}
							}
							// listAppInfo is set even when data was empty, in which case it is an
							// empty list.
							checkAppVersionResult.setListAppInfo(listCheckAppVersion);
						} else {
							// Any code other than SUCCEED or APP_NOT_EXIST, including a missing
							// one, gets the generic failure message.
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
			Log.e("getHttpJSON() ", String.valueOf(e.getMessage()));
			// On an exception the result may be the blank object or the partly filled mapped one,
			// depending on where it failed; in both cases the message is set.
			checkAppVersionResult.setMessage("检测版本失败！");
		}
		return checkAppVersionResult;
	}
	/**
	 * Parses a version-check text the caller has already fetched, in the same way as getHttpJSON.
	 * It builds listAppInfo from data whatever the code is, and sets a message only on exception.
	 */
	@Override
	public CheckAppVersionResult getHttpJSON_TWO(String strResult){
		CheckAppVersionResult checkAppVersionResult = new CheckAppVersionResult();
		try {
			if(GyUtils.isNotEmpty(strResult)) {
				LinkedHashMap<String, Object> map = new ObjectMapper().readValue(strResult, LinkedHashMap.class);
				if(GyUtils.isNotEmpty(map)) {
					checkAppVersionResult = (CheckAppVersionResult)getEntityByListMap(map, CheckAppVersionResult.class, "CheckAppVersion" );
					List<CheckAppVersion> listCheckAppVersion = new ArrayList<CheckAppVersion>();
					// No code test is made here, so an error document with a data object still
					// yields an app entry.
					if(GyUtils.isNotEmpty(checkAppVersionResult) ) {
						LinkedHashMap<String, Object> Map = checkAppVersionResult.getData();
						if(GyUtils.isNotEmpty(Map) && Map.size()>0) {
							CheckAppVersion checkAppVersion = (CheckAppVersion)getEntityByListMap(Map, CheckAppVersion.class , null);
							if(GyUtils.isNotEmpty(checkAppVersion)) {
								listCheckAppVersion.add(checkAppVersion);
							}
						}
						// listAppInfo is empty when data was absent or empty.
						checkAppVersionResult.setListAppInfo(listCheckAppVersion);
					} 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("getHttpJSON() ", String.valueOf(e.getMessage()));
			checkAppVersionResult.setMessage("检测版本失败！");
		}
		return checkAppVersionResult;
	}
}
