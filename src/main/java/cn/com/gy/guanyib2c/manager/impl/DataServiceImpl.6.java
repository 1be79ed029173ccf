package cn.com.gy.guanyib2c.manager.impl;

import android.util.Log;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.model.ErrorInfo;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.Coupon;
import cn.com.gy.guanyib2c.model.center.CouponType;
import cn.com.gy.guanyib2c.model.center.ItemCollect;
import cn.com.gy.guanyib2c.model.login.Member;
import cn.com.gy.guanyib2c.model.seach.GroupPurchase;
import cn.com.gy.guanyib2c.model.seach.SeckillPurchase;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 仅限于当前领域的接口实现
 *
 */
public class DataServiceImpl implements DataService {
    private final String TAG = this.getClass().getSimpleName();


    /**
     * 收藏商品查询
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, List<ItemCollect>> itemCollectListGet(String m_id, String page, String pagesize) {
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
                        list = map.get("lists").get("list");
                    }
                }
                List<ItemCollect> listItemCollect = new ArrayList<ItemCollect>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ItemCollect itemCollect = (ItemCollect) getEntityByListMap(list.get(i),
                                ItemCollect.class, "AfterSale");
                        if (GyUtils.isNotEmpty(itemCollect)) {
                            listItemCollect.add(itemCollect);
                        }
                    }
                }
                Constants.listItemCollect = listItemCollect;
                result.put("SUCCESS", listItemCollect);
            } else {
                result.put("获取收藏列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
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
                result.put("SUCCESS", otherParams);
            } else {
                result.put("获取发票内容失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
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
            Log.e(TAG, e.getMessage());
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
            Log.e(TAG, e.getMessage());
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
                CouponType couponType = new CouponType();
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
                listCouponType.add(couponType);
                result.put("SUCCESS", listCouponType);
            } else {
                result.put("获取可领取优惠券列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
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
        Map<String, List<Coupon>> result = new HashMap<String, List<Coupon>>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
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
            Log.e(TAG, e.getMessage());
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
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            // 设置请求参数
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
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
            Log.e(TAG, e.getMessage());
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
                otherParams.setPoints(resultJson);
                // 更新Member信息
                if(GyUtils.isNotEmpty(member)){
                    member.setPoints(otherParams.getPoints());
                }
                result.put("SUCCESS", otherParams);
            } else {
                result.put("查询我的积分失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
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
                otherParams.setAmount(resultJson);
                if(GyUtils.isNotEmpty(member)){
                    member.setAmount(otherParams.getAmount());
                }
                result.put("SUCCESS", otherParams);
            } else {
                result.put("查询我的余额失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("查询我的余额，遇到内部应用问题", null);
        }
        return result;
    }


}
