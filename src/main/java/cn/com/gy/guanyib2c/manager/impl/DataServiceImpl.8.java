package cn.com.gy.guanyib2c.manager.impl;

import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.util.GyUtils;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class DataServiceImpl implements DataService {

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

        String remoteUrl = "http://api.shop.example/Erpapi/Index/index";
        String requestXmlData = "";

        // 初始化签名参数
        TreeMap<String, String> apiparamsMap = new TreeMap<String, String>();
        apiparamsMap.put("format", format);// 返回格式
        apiparamsMap.put("method", type);
        apiparamsMap.put("sign_method", "md5");
        apiparamsMap.put("app_key", "YOUR_APP_KEY");
        apiparamsMap.put("v", "2.0");
        apiparamsMap.put("timestamp", GyUtils.getNowDate());

        if ("fx.do.login".equals(type)) {// 登录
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
            apiparamsMap.put("num_iid", paramsMap.containsKey("num_iid") ? paramsMap.get("num_iid") : "");// 商品ID
        } else if ("fx.get.goods.comment.stars".equals(type)) {// 评价星级统计
            apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "");// 商品ID
        } else if ("fx.get.goods.comment".equals(type)) {// 获取商品评价
            apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "");// 商品ID
            apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "");// 页码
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
            apiparamsMap.put("page_size", paramsMap.containsKey("page_size") ? paramsMap.get("page_size") : "");// 每页的记录数
        } else if ("fx.collect.coupon.doit".equals(type)) {// 优惠券领取
            apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "");// 用户ID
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
            apiparamsMap.put("from", paramsMap.containsKey("from") ? paramsMap.get("from") : "");// 来源
        }

        // 生成签名
        String sign = GyUtils.md5Signature(apiparamsMap, "YOUR_APP_SECRET");
        apiparamsMap.put("sign", sign);

        StringBuilder param = new StringBuilder();
        Iterator<Map.Entry<String, String>> iter = apiparamsMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, String> e = iter.next();
            param.append("&").append(e.getKey()).append("=").append(e.getValue());
        }

        String paramStr = param.toString().substring(1);

        requestXmlData = GyUtils.getResult(remoteUrl, paramStr);

        if (GyUtils.isEmpty(requestXmlData)) {
            requestXmlData = "{\"code\":10101,\"msg\":\"Remote service error\",\"sub_code\":[],\"sub_msg\":\"服务器请求超时！\"}";
        }

        if ("xml".equals(apiparamsMap.get("format"))) {
            if (requestXmlData.contains("?>")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("?>") + 2, requestXmlData.length());
            }
            if (requestXmlData.contains("<data_response>") && requestXmlData.contains("</data_response>")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("<data_response>") + "<data_response>".length(), requestXmlData.length()
                        - "</data_response>".length());
            }

        } else if ("json".equals(apiparamsMap.get("format"))) {
            // 去掉外层响应包装
            if (requestXmlData.contains("{\"data_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"data_response\":") + 17, requestXmlData.length() - 1);
            }
            if (requestXmlData.contains("{\"data_info\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"data_info\":") + 13, requestXmlData.length() - 1);
            }
            // 登录
            if (requestXmlData.contains("{\"Login_response\":")) {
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
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Spec_detail_response\":") + 24, requestXmlData.length() - 1);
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
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Member_password_response\":\"") + 29, requestXmlData.length() - 2);
            }
            // 订单详情
            if (requestXmlData.contains("{\"Order_detail_response\":")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Order_detail_response\":") + 25, requestXmlData.length() - 1);
            }
            // 关闭订单
            if (requestXmlData.contains("{\"Trade_close_response\":\"")) {
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"Trade_close_response\":\"") + 25, requestXmlData.length() - 2);
            }
            // 移动端商城首页
            if (requestXmlData.contains("{\"Page_home_response\":\"")) {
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
                requestXmlData = requestXmlData.substring(requestXmlData.indexOf("{\"error_response\":") + 18, requestXmlData.length() - 1);
            }

        }

        return requestXmlData;
    }

}
