package cn.com.gy.guanyib2c.manager;

import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.AfterSale;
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
import cn.com.gy.guanyib2c.model.seach.SeckillPurchase;
import cn.com.gy.guanyib2c.model.shoppingCar.AryPriceData;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.model.shoppingCar.CouponPrice;
import cn.com.gy.guanyib2c.model.shoppingCar.LogisticInfo;
import cn.com.gy.guanyib2c.model.shoppingCar.OrderConfirmResult;
import cn.com.gy.guanyib2c.model.shoppingCar.OrdersPayments;
import cn.com.gy.guanyib2c.model.sys.CheckAppVersionResult;

import java.util.List;
import java.util.Map;

// 网络数据接口
public interface DataService {
	/**
	 * 登陆功能 [指定输入格式为"@"]
	 * 
	 * @param loginId
	 *            登录ID
	 * @param password
	 *            登陆密码
	 * @return 信息(信息类）
	 */
	Map<String, Member> memberLogin(String loginId, String password);

	/**
	 * 注册功能 [指定输入格式为","]
	 * 
	 * @param phone_num
	 *            手机号
	 * @param iden_num
	 *            身份证
	 * @param pass_word
	 *            密码
	 * @param inviter_pho_num
	 *            邀请人手机号
	 * @return 信息(信息类）
	 */
	Map<String, Member> memberRegister(String phone_num, String iden_num,
			String pass_word, String inviter_pho_num);

	/**
	 * 修改会员密码 [指定输入格式为"@"]
	 * 
	 * @param id
	 *            会员id
	 * @param password
	 *            原密码
	 * @param repassword
	 *            新密码
	 * @return 信息(信息类）
	 */
	Map<String, String> editMemberPassword(String id, String password,
			String repassword);

	/**
	 * 检查用户手机号码是否存在 [指定输入格式为"@"]
	 * 
	 * @param mobile
	 *            用户手机号码
	 * @return 信息(非空: 存在; 空: 不存在)
	 */
	Map<String, String> checkMobile(String mobile);

	/**
	 * 获取公用信息（会员等级信息） [指定输入格式为"@"]
	 * 
	 * @return 信息(信息类）
	 */
	Map<String, CommonInfo> getCommonInfo();

	/**
	 * 商品一级,二级分类 [指定输入格式为"@"]
	 * 
	 * @return
	 */
	Map<String, List<ItemCategory>> getGoodsCategory();

	/**
	 * 获取商品详情界面的htm
	 * 
	 * @param goodsId
	 * @return
	 */
	Map<String, String> getHomePageHtml(String goodsId);

	/**
	 * 新的获取版本号接口(未安装渠道包的用户请求)
	 * 
	 * @return
	 */
	CheckAppVersionResult getHttpJSON(String sys_Type);

	/**
	 * 新的获取版本号接口(已安装渠道包的用户请求)
	 * 
	 * @return
	 */
	CheckAppVersionResult getHttpJSON_TWO(String channel);

	/**
	 * 获取七牛图片的token列表和序列key值列表 [指定输入格式为"@"]
	 * 
	 * @return
	 */
	Map<String, List<String>> getPicToQn(String num, int start, int end);

	/**
	 * 获取系统常用支付方式 [指定输入格式为"@"]
	 * 
	 * @return 信息(信息类）
	 */
	Map<String, List<OrdersPayments>> getOrdersPayments();

	// ------------------------------------------------------------------------------------------------//
	/**
	 * 根据条目ID获取禁商品属性 [指定输入格式为"@"]
	 * 
	 * @param goods_id
	 *            商品ID
	 * @return 信息(信息类）
	 */
	Map<String, List<GoodsStandard>> getGoodsStandard(String goods_id);

	/**
	 * 根据条目ID获取商品具体属性 [指定输入格式为"@"]
	 * 
	 * @param goods_id
	 *            商品ID
	 * @return 信息(信息类）
	 */
	Map<String, List<GoodsStandardDetail>> getGoodsStandardDetail(
			String goods_id, String goodsStandard);

	/**
	 * 根据条目ID获取商品详情 [指定输入格式为","]
	 * 
	 * @param goods_id
	 *            商品ID
	 * @return 信息(信息类）
	 */
	Map<String, List<GoodsInfo>> getGoodsInfo(String goods_id);

	/**
	 * 根据条件分页获取商品列表 [指定输入格式为","]
	 * 
	 * @return 信息(信息类）
	 */
	Map<String, List<GoodsInfo>> getGoodsInfoByPage(String goods_key,
			String goods_cate_id, String page, String realprice,
			String discount, String data_added);

	/**
	 * 根据条目ID查询该条目下的评论 [指定输入格式为","]
	 * 
	 * @param goods_id
	 *            商品ID
	 * @param index
	 *            分页
	 * @return 信息(信息类）
	 */
	Map<String, List<GoodsComment>> getGoodsInfoComment(String goods_id,
			String type, String index);

	/**
	 * 根据条目ID查询该条目下的评论均分 [指定输入格式为"@"]
	 * 
	 * @param goods_id
	 *            商品ID
	 * @return 信息(信息类）
	 */
	Map<String, String> getGoodsInfoCommentAvg(String goods_id);

	/**
	 * 新增商品评价
	 * 
	 * @param orderId
	 * @param orderDetailsId
	 * @param goodsId
	 * @param star
	 * @param content
	 * @param urls
	 * @return
	 */
	Map<String, GoodsComment> addGoodsComment(String orderId,
			String orderDetailsId, String goodsId, String star,
			String content, String urls);

	/**
	 * 根据条件获取今日团购商品列表 [指定输入格式为","]
	 * 
	 * @param condition
	 *            条件
	 * @param showTime
	 *            时间段(如"10:00")
	 * @param is_on_sale
	 *            上架状态（0：下架；1：上架）
	 * @return 信息(信息类））
	 */
	Map<String, List<GroupPurchase>> getBulk(String condition, String showTime,
			String is_on_sale);

	/**
	 * 根据条件获取商品抢购列表 [指定输入格式为","]
	 * 
	 * @param condition
	 *            条件
	 * @param showTime
	 *            时间段(如"10:00")
	 * @param is_on_sale
	 *            上架状态（0：下架；1：上架）
	 * @return 信息(信息类）
	 */
	Map<String, List<SeckillPurchase>> getSpike(String condition,
			String showTime, String is_on_sale);

	/**
	 * 搜索关键词存放 [指定输入格式为","]
	 * 
	 * @param seachContent
	 *            搜索内容
	 * @param index
	 *            信息索引
	 */
	Map<String, List<String>> readSeachHistoryFromSDCard(String seachContent,
			String index);

	/**
	 * 搜索关键词获取 [指定输入格式为"@"]
	 * 
	 * @return 信息(信息类）
	 */
	Map<String, List<String>> readSeachHistoryFromSDCard(String index);

	// ------------------------------------------------------------------------------------------------//

	/**
	 * 添加商品至购物车 [指定输入格式为","]
	 * 
	 * @param goods_id
	 *            商品相关ID
	 * @param goods_num
	 *            商品数量
	 * @param refid
	 *            关联相关ID
	 * @return 信息(信息类）
	 */
	Map<String, List<CarGoodsInfo>> addCarGoodsInfo(String goods_id,
			String goods_num, String refid);

	/**
	 * 获取购物车中现有商品 [指定输入格式为"@"]
	 * 
	 * @param mId
	 *            会员Id
	 * @param fullReduction
	 *            是否获取满额送
	 * @return 信息(信息类）
	 */
	Map<String, List<CarGoodsInfo>> getCarGoodsInfo(String mId,
			boolean fullReduction);

	/**
	 * 根据选中购物车ID编辑价格 [指定输入格式为"@"]
	 * 
	 * @param id
	 *            购物车ID
	 * @param orderCarIdList
	 *            orderCarIdList
	 * @return 信息(信息类）
	 */
	Map<String, List<AryPriceData>> editCarGoodsInfo(String mId,
			String typeIsGoodsIdorCarId, String id, String orderCarIdList);

	/**
	 * 获取购物车中选中的商品列表 [指定输入格式为"@"]
	 * 
	 * @param mId
	 *            会员Id
	 * @param orderCarIdList
	 *            购物车商品IDList
	 * @return 信息(信息类）
	 */
	Map<String, List<AryPriceData>> getCarGoodsInfo(String mId,
			String orderCarIdList);

	/**
	 * 根据会员ID从购物车中删除指定的商品 [指定输入格式为"@"]
	 * 
	 * @param carIds
	 *            购物车商品Id
	 * @param mId
	 *            会员Id
	 * @return 信息(信息类）
	 */
	Map<String, List<CarGoodsInfo>> deleteCarGoodsInfo(String carIds, String mId);

	/**
	 * 检查可用优惠券 [指定输入格式为"@"]
	 * 
	 * @param mid
	 *            会员ID
	 * @param orderList
	 *            购物车选中的商品列表 （格式：goodId@goodnums@xxx(规格ID)@groupId）
	 * @return 信息(信息类）
	 */
	Map<String, List<Coupon>> checkoutAvailableCoupons(String mid,
			String orderList);

	/**
	 * 检查可用积分券 [指定输入格式为"@"]
	 * 
	 * @param mId
	 *            会员ID
	 * @param samount
	 *            商品总额
	 * @return 信息(信息类）
	 */
	Map<String, OtherParams> checkoutAvailablePoints(String mId, String samount);

	/**
	 * 使用优惠券或积分券 [指定输入格式为"@"]
	 * 
	 * @param mId
	 *            会员ID
	 * @param couponId
	 *            优惠券RaId
	 * @param couponYxId
	 *            优惠券YxId
	 * @param cashFlowIds
	 *            积分券resId
	 * @param jfkNum
	 *            ,前端手输积分数
	 * @return 信息(信息类）
	 */
	Map<String, OtherParams> usePromotionsDoit(String mId, String couponId,
			String cashFlowIds, String jfkNum, String couponYxId);

	/**
	 * 确认订单成功时即下单-获取订单信息(即获取订单号) [指定输入格式为"@"]
	 * 
	 * @return
	 */
	Map<String, OrderParams> orderPayParams(String mId, String paytype,
			String refidOrOrderId);

	/**
	 * (解析ws返回的结果，判断是否支付成功、失败） [指定输入格式为"@"]
	 * 
	 * @return
	 */
	Map<String, OtherParams> getOrderPayCallBack(String mId, String refidOrOrderId,
			String paytype);

	/**
	 * 确认订单成功时即下单(传入包含有地址参数的Map) [指定输入格式为","]
	 * 
	 * @param orderList
	 *            商品
	 * @param mId
	 *            会员id
	 * @param deliveryform
	 *            配送方式
	 * @param address
	 *            收货地址信息
	 * @param maId
	 *            会员地址id
	 * @param userremark
	 *            买家备注
	 * @param soId
	 *            支付方式
	 * @param couponRaId
	 *            优惠券Id
	 * @param goodsFreight
	 *            商品的分仓运费
	 * @param ispayImmediately
	 *            是否立即支付
	 * @param isfick
	 *            是否分仓发货（0：合并发货；1：分仓发货）
	 * @param fkxx
	 *            分仓信息（格式：仓库ID,数量,金额@仓库ID,数量,金额;仓库ID,数量,金额）
	 * @return 信息(信息类）
	 */
	Map<String, OrderConfirmResult> OrderConfirm(String orderList, String mId,
			String deliveryform, String address, String maId,
			String userremark, String soId, String couponRaId,
			String goodsFreight, String ispayImmediately, String isfick,
			String fkxx);

	/**
	 * 确认订单成功时价格显示，实付款(传入包含有地址参数的Map) [指定输入格式为"@"]
	 * 
	 * @param orderList
	 *            商品
	 * @param mId
	 *            会员id
	 * @param deliveryform
	 *            配送方式
	 * @param address
	 *            收货地址信息
	 * @param maId
	 *            会员地址id
	 * @param couponRaId
	 *            优惠券Id
	 * @param isfick
	 *            是否分仓发货（0：合并发货；1：分仓发货）
	 * @param fkxx
	 *            分仓信息（格式：仓库ID,数量,金额@仓库ID,数量,金额;仓库ID,数量,金额）
	 * @return 信息(信息类）
	 */
	Map<String, CouponPrice> OrderConfirmVal(String orderList, String mId,
			String deliveryform, String address, String maId,
			String couponRaId, String isfick, String fkxx, String isAdiv);

	/**
	 * 取消订单 [指定输入格式为"@"]
	 * 
	 * @param orderId
	 *            订单ID
	 * @return 信息(字符串）
	 */
	Map<String, String> cancelOrder(String orderId, String userRemark);

	/**
	 * 确认收货 [指定输入格式为"@"]
	 * 
	 * @param itemNo
	 *            订单ID
	 * @param status
	 *            确认收货状态
	 * @return 信息(字符串）
	 */
	Map<String, String> confirmGoods(String itemNo, String status);

	// ------------------------------------------------------------------------------------------------//

	/**
	 * 获取提货点地址列表 [指定输入格式为","]
	 * 
	 * @param mId
	 *            mid
	 * @return 信息(信息类）
	 */
	Map<String, List<MemberAddress>> getMemberAddress(String mId);

	/**
	 * 添加订单提货点地址 [指定输入格式为","]
	 * 
	 * @param pm
	 *            实体类
	 */
	Map<String, List<MemberAddress>> addMemberAddress(MemberAddress pm);

	/**
	 * 删除订单提货点地址 [指定输入格式为","]
	 * 
	 * @param maRaID
	 *            地址ID
	 * @param memberId
	 *            会员ID
	 */
	Map<String, List<MemberAddress>> deleteMemberAddress(String maRaID,
			String memberId);

	/**
	 * 商品申请退货 [指定输入格式为","]
	 * 
	 * @param mid
	 *            mid
	 * @param typeId
	 *            商品状态1：支付，2：发货，3：服务
	 * @param orderId
	 *            订单条目ID
	 * @param pass
	 *            密码（判断商品处于哪个状态）
	 * @param money
	 *            金额（仅货款）
	 * @param reason
	 *            退货原因
	 * @param remark
	 *            退货描述
	 * @param reamrkImg
	 *            上传图片
	 * @return 信息(String类型，用于判断成功与否）
	 */
	Map<String, String> refunseApply(String mid, String typeId, String type,
			String orderId, String pass, String money, String reason,
			String remark, String reamrkImg, String refundAllCount,
			String refundAllMoney);

	/**
	 * 获取退货单列表 [指定输入格式为","]
	 * 
	 * @param mid
	 *            用户ID
	 * @param refundStatus
	 *            退货类型
	 * @param REAMRK
	 *            日期
	 * @return 信息(List)
	 */
	Map<String, List<AfterSale>> getRefunseList(String mid, String refundStatus,
			String REAMRK);

	/**
	 * 获取退货原因列表 [指定输入格式为"@"]
	 * 
	 * @return 信息(List< String>)
	 */
	Map<String, List<String>> getRefunseReason(String date);

	/**
	 * 获取订单列表 [指定输入格式为","]
	 * 
	 * @param mid
	 *            用户ID
	 * @param startId
	 *            订单状态(格式备注：”待付款“(staus:1)如果再加节点:”等待卖家确认“
	 *            (staus:1,staus:2)进入全部订单 (staus:100)进入已取消订单(staus:10))
	 * @param sOrderNoAndGoodsRemarkAndMobile
	 *            订单号、商品备注、手机号，搜索用，可为空
	 * @param pageSize
	 *            pageSize,从1开始
	 * @return 信息(信息类）
	 */
	Map<String, List<Order>> getOrderList(String mid, String startId,
			String sOrderNoAndGoodsRemarkAndMobile, String pageSize);

	/**
	 * 根据订单号获取订单列表 [指定输入格式为","]
	 * 
	 * @param mid
	 *            用户ID
	 * @param orderId
	 *            订单号
	 * @return 信息(信息类）
	 */
	Map<String, List<Order>> getOrderDetail(String mid, String orderId);

	/**
	 * 获取物流信息 [指定输入格式为","]
	 * 
	 * @param LogisticsNo
	 *            物流号
	 * @param MobilePhone
	 *            用户手机号
	 * @return 信息(信息类JD,SF,OUZHAN,)
	 */
	Map<String, List<LogisticInfo>> getLogisticList(String LogisticsNo,
			String MobilePhone);

	/**
	 * 根据商品多规格取物流信息 [指定输入格式为","]
	 * 
	 * @param logisticsNo
	 *            物流号
	 * @param mobilePhone
	 *            用户手机号
	 * @param tgMs
	 *            商品多规格
	 * @return 信息(信息类）
	 */
	Map<String, List<LogisticInfo>> getLogisticListByTgMs(String logisticsNo,
			String mobilePhone, String tgMs);

	/**
	 * 获取订单快递费用 [指定输入格式为""]
	 * 
	 * @return 信息(信息类）
	 */
	Map<String, String> getOrderFreight(String orderNo, String goodsId,
			String freight);

	// ------------------------------------------------------------------------------------------------//
	/**
	 * 获取营销科普 [指定输入格式为"@"]
	 */
	Map<String, String> getMessageCount(String mid);

	/**
	 * 获取取营销科普列表 [指定输入格式为"@"]
	 * 
	 */
	Map<String, List<Message>> getMessageList(String mid, String startId,
			String sFirstTitle, String condition);

	/**
	 * 阅读营销科普列表 [指定输入格式为"@"]
	 */
	Map<String, List<Message>> messageRead(String mid, String smId);

	/**
	 * 已领取及可领取的优惠券列表 [指定输入格式为"@"]
	 * 
	 * @param mid
	 *            会员ID
	 * @param checkStatus
	 *            领取标识(0:已领取 1:可领取)
	 * @param couponStatus
	 *            01已领取 02 未使用 03已使用 04 过期 05还没有到有效期 06领取期间超限制
	 * @return 信息(信息类）
	 */
	Map<String, List<Coupon>> getCouponList(String mid, String checkStatus,
			String couponStatus);

	/**
	 * 此处为使用优惠券时调用的接口(即领取现金券，填充到订单中使用) [指定输入格式为"@"]
	 */
	Map<String, OtherParams> collectCouponDoit(String mId, String couponid);

	/**
	 * 可领取现金券列表 [指定输入格式为""]
	 */
	Map<String, List<CouponType>> getCouponListByCanGet(String maId);

	/**
	 * 让领取现金卷功能不开发，获取freeCouponPoint状态 [指定输入格式为""]
	 */
	Map<String, OtherParams> getCouponPointStatus();

	/**
	 * 申请开增值税发票 [指定输入格式为"@"]
	 * 
	 * @return 信息(信息类）
	 */
	Map<String, OtherParams> getInvoiceData();

	/**
	 * 会员Id，会员名称，会员手机号，充值金额，充值加息 [指定输入格式为"@"]
	 */
	Map<String, OtherParams> getAmount(String amount, Member member);

	/**
	 * 积分充值 [指定输入格式为"@"]
	 */
	Map<String, OtherParams> getPoint(String point, Member member);

	// ------------------------------------------------------------------------------------------------//
	/**
	 * 商品收藏列表 [指定输入格式为","]
	 */
	Map<String, List<ItemCollect>> itemCollectListGet(String mid, String itemId,
			String note);

	/**
	 * 商品收藏添加 [指定输入格式为"@"]
	 */
	Map<String, OtherParams> itemCollectAdd(String mid, String objectId);

	/**
	 * 商品收藏删除 [指定输入格式为"@"]
	 */
	Map<String, OtherParams> itemCollectDelete(String mid, String objectId);
}
