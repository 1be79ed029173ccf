package cn.com.gy.guanyib2c.manager.impl;

import android.util.Log;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.model.ErrorInfo;
import cn.com.gy.guanyib2c.model.center.Order;
import cn.com.gy.guanyib2c.model.login.Member;
import cn.com.gy.guanyib2c.model.seach.GoodsComment;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.model.seach.Recomment;
import cn.com.gy.guanyib2c.model.seach.Reply;
import cn.com.gy.guanyib2c.model.shoppingCar.OrderConfirmResult;
import cn.com.gy.guanyib2c.util.Base64;
import cn.com.gy.guanyib2c.util.GyUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 数据服务层接口进行实现的类.
 */
public class DataServiceImpl implements DataService {
    private final String TAG = getClass().getSimpleName();

    @Override
    public Map<String, OrderConfirmResult> OrderConfirm(String m_id, String ra_id, String sgp, String is_on, String invoice_name, String invoice_content, String lt_id, String o_buyer_comments, String date, String point, String csn,String pc_id) {
        Map<String, OrderConfirmResult> result = new HashMap<String, OrderConfirmResult>();
        try {
            // 调用远程接口生成订单
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("ra_id", ra_id);
            paramsMap.put("pc_id", pc_id);
            paramsMap.put("lt_id", lt_id);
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
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("生成订单，遇到内部应用问题", null);
        }
        return result;
    }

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

                if (list != null && list.size() > 0) {
                    List<Order> listOrder = new ArrayList<Order>();
                    for (int i = 0; i < list.size(); i++) {
                        Order order = (Order) getEntityByListMap(list.get(i), Order.class, "orderData");
                        List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
                        if (GyUtils.isNotEmpty(order) && GyUtils.isNotEmpty(order.getGoods_data())) {
                            for (int j = 0; j < order.getGoods_data().size(); j++) {
                                GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap((LinkedHashMap<String, Object>) order.getGoods_data().get(j), GoodsInfo.class, null);
                                if (GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo.getG_id())) {
                                    listGoodsInfo.add(goodsInfo);
                                }
                            }
                        }

                        order.setListGoodsInfo(listGoodsInfo);
                        listOrder.add(order);
                    }
                    result.put("SUCCESS", listOrder);
                } else {
                    result.put("未查询到订单", null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取订单列表，遇到内部应用问题", null);
        }
        return result;
    }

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
                result.put("SUCCESS", resultJson);
            } else {
                result.put("校验手机号码失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("校验手机号码，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, Member> memberRegister(String m_mobile, String m_nickname, String m_password, String m_email) {
        Map<String, Member> result = new HashMap<String, Member>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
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

                if (GyUtils.isNotEmpty(member) && GyUtils.isNotEmpty(member.getM_id())) {
                    result.put("SUCCESS", member);
                } else {
                    result.put("会员注册失败", null);
                }
            } else {
                result.put("会员注册失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("会员注册，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, String> editMemberPassword(String m_id, String original_password, String new_password) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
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
                result.put("SUCCESS", resultJson);
            } else {
                result.put("修改密码失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("修改密码，遇到内部应用问题", null);
        }
        return result;
    }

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
                    Order order = (Order) getEntityByListMap(map, Order.class, "orderData");
                    List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
                    if (GyUtils.isNotEmpty(order) && GyUtils.isNotEmpty(order.getGoods_data())) {
                        for (int j = 0; j < order.getGoods_data().size(); j++) {
                            GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap((LinkedHashMap<String, Object>) order.getGoods_data().get(j), GoodsInfo.class, null);
                            if (GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo.getG_id())) {
                                listGoodsInfo.add(goodsInfo);
                            }
                        }

                        order.setListGoodsInfo(listGoodsInfo);
                    }

                    listOrder.add(order);
                    result.put("SUCCESS", listOrder);
                } else {
                    result.put("未查询到订单详情", null);
                }
            } else {
                result.put("未查询到订单详情", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取订单详情，遇到内部应用问题", null);
        }
        return result;
    }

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
                result.put("SUCCESS", resultJson);
            } else {
                result.put("取消订单失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("取消订单，遇到内部应用问题", null);
        }
        return result;
    }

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
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("确认收货失败，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<GoodsComment>> getGoodsInfoComment(String g_id, String page, String pageSize) {
        Map<String, List<GoodsComment>> result = new HashMap<String, List<GoodsComment>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("g_id", g_id);
            paramsMap.put("page", page);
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
                        GoodsComment goodsComment = (GoodsComment) getEntityByListMap(list.get(i), GoodsComment.class, "GoodsComment");
                        if (GyUtils.isNotEmpty(goodsComment) && GyUtils.isNotEmpty(goodsComment.getGcom_id())) {
                            List<Recomment> listRecomment = new ArrayList<Recomment>();
                            if (GyUtils.isNotEmpty(goodsComment.getRecomment())) {
                                for (int j = 0; j < goodsComment.getRecomment().size(); j++) {
                                    Recomment recomment = (Recomment) getEntityByListMap((LinkedHashMap<String, Object>) goodsComment.getRecomment().get(j), Recomment.class, "Recomment");
                                    if (GyUtils.isNotEmpty(recomment) && GyUtils.isNotEmpty(recomment.getReply())) {
                                        Reply reply = (Reply)getEntityByListMap(recomment.getReply(), Reply.class, null);
                                        if (GyUtils.isNotEmpty(reply)) {
                                            recomment.setReplyData(reply);
                                        }
                                    }

                                    listRecomment.add(recomment);
                                }
                            }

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
            Log.e(TAG, e.getMessage());
            result.put("查询商品评论列表，遇到内部应用问题", null);
            e.printStackTrace();
        }
        return result;
    }
}
