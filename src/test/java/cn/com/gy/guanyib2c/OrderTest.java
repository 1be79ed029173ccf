/*
 * Robolectric tests drive the member-centre order screens against the in-memory shop held by the
 * ShopDevice rule. Each test logs in, clicks through the real activities, and checks two things:
 * what the views show, and what the server's orders, comments and refunds lists now hold. Most
 * tests begin with openMyOrders (main screen, centre tab, my orders), then use small helpers to
 * reach list rows, read labels, answer confirm dialogs and page lists. Every click that reaches
 * the server is followed by device.settle(), so the answer is applied before the next assertion.
 */
package cn.com.gy.guanyib2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.bottom.SelectPicBottomActivity;
import cn.com.gy.guanyib2c.activity.center.AfterSaleCredentialsActivity;
import cn.com.gy.guanyib2c.activity.center.AfterSaleDetailActivity;
import cn.com.gy.guanyib2c.activity.center.AfterSaleListActivity;
import cn.com.gy.guanyib2c.activity.center.AlipayActivity;
import cn.com.gy.guanyib2c.activity.center.ApplyForAfterSaleActivity;
import cn.com.gy.guanyib2c.activity.center.CenterMyOrderActivity;
import cn.com.gy.guanyib2c.activity.center.CommentsActivity;
import cn.com.gy.guanyib2c.activity.center.OrderDetailActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.Order;
import shopserver.Shop;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * JUnit builds a new test-class instance for each test method, so every test gets its own
	 * device and shop data. Tests edit device.server.shop directly to set up their cases.
	 */
	@Rule
	public final ShopDevice device = new ShopDevice();
	/**
	 * Assigned when a test starts the app; its centre tab and entries are clicked to reach the
	 * order and after-sale screens.
	 */
	private MainActivity main;

	@Test
	public void myOrdersListByStatusAndPage() {
		// 12 more orders of member 1, older than the seeded five: the full list takes two pages of 10
		for (int i = 0; i < 12; i++) {
			// Copying an existing order gives each new record every field the list needs. The
			// LinkedHashMap copy is shallow, so nested values such as goods_data stay shared with
			// the original.
			Map<String, Object> copy = new LinkedHashMap<String, Object>(order("20261105001"));
			// i = 0 gives "202610010" and i = 11 gives "202610021"; only uniqueness against the
			// seeded ids matters here.
			copy.put("o_id", "2026100" + (10 + i));
			copy.put("o_create_time", "2026-10-" + (10 + i) + " 10:00:00");
			device.server.shop.orders.add(copy);
		}
		CenterMyOrderActivity orders = openMyOrders();
		ListView list = (ListView) orders.findViewById(R.id.myOrderAll_listView);
		// 5 seeded plus 12 added orders make 17, so the first page stops at 10.
		assertEquals(10, items(list).size());
		assertEquals("20261125001", items(list).get(0).getO_id());
		// The whole row as one string lets one assertion cover status, amount and which buttons
		// show. The same string is the failure message.
		String screen = ShopDevice.screen(row(list, 0));
		assertTrue(screen, screen.contains("订单号：20261125001") && screen.contains("待付款") && screen.contains("￥256.00")
				&& screen.contains("取消订单") && screen.contains("立即付款"));
		// Rows 1 to 4 are the other seeded orders, one per status, so each status label is checked
		// once.
		assertEquals("待发货", text(row(list, 1), R.id.myOrder_orderStatus));
		screen = ShopDevice.screen(row(list, 2));
		// A shipped order offers confirm-receipt but no cancel.
		assertTrue(screen, screen.contains("已发货") && screen.contains("确认收货") && !screen.contains("取消订单"));
		assertEquals("已收货", text(row(list, 3), R.id.myOrder_orderStatus));
		assertEquals("已取消", text(row(list, 4), R.id.myOrder_orderStatus));

		// The first load adds the remaining 7 rows (10 + 7 = 17). The second load finds nothing
		// and only shows a toast.
		loadMore(list);
		assertEquals(17, items(list).size());
		loadMore(list);
		assertEquals("未查询到更多订单！", ShadowToast.getTextOfLatestToast());

		((RadioButton) orders.findViewById(R.id.btn_workup)).performClick();
		// Switching the filter reloads from the server, so settle before reading the list.
		device.settle();
		list = (ListView) orders.findViewById(R.id.myOrderAll_listView);
		// Checking the button's label ties btn_workup to the unpaid filter.
		assertEquals("待付款", ((RadioButton) orders.findViewById(R.id.btn_workup)).getText());
		// Only one of the 17 orders is unpaid.
		assertEquals(1, items(list).size());
		assertEquals("20261125001", items(list).get(0).getO_id());

		((RadioButton) orders.findViewById(R.id.btn_cancel)).performClick();
		device.settle();
		list = (ListView) orders.findViewById(R.id.myOrderAll_listView);
		// The copies keep the status of the order they were made from, so this tab holds more than
		// a page; only its first 10 rows are checked.
		assertEquals(10, items(list).size());
		for (Order order : items(list)) {
			assertEquals("2", order.getO_status());
		}
	}

	@Test
	public void cancelAndConfirmReceiptFromTheLists() {
		CenterMyOrderActivity orders = openMyOrders();
		ListView list = (ListView) orders.findViewById(R.id.myOrderAll_listView);
		// 确认收货：已发货的订单
		row(list, 2).findViewById(R.id.myOrder_confirmGoods_btn).performClick();
		confirm("请先确认收到货后再确认收货操作，否则可能钱货两空！");
		// Confirming receipt sets the server status to "5"; the row on screen changes without a
		// list reload.
		assertEquals("5", order("20261120001").get("o_status"));
		assertEquals("已收货", text(row(list, 2), R.id.myOrder_orderStatus));

		// 取消订单：待付款列表中取消后移出列表
		((RadioButton) orders.findViewById(R.id.btn_workup)).performClick();
		device.settle();
		list = (ListView) orders.findViewById(R.id.myOrderAll_listView);
		// The row view is kept so its button can be clicked again after the first dialog is
		// dismissed.
		View first = row(list, 0);
		first.findViewById(R.id.myOrder_cancel_btn).performClick();
		// Tapping the dialog's own cancel button must leave the order untouched.
		ShadowDialog.getLatestDialog().findViewById(R.id.public_help_dialog_cancel).performClick();
		assertEquals("1", order("20261125001").get("o_status"));
		first.findViewById(R.id.myOrder_cancel_btn).performClick();
		confirm("确定取消该订单？");
		assertEquals("2", order("20261125001").get("o_status"));
		// The order leaves the unpaid list as soon as the server accepts the cancel.
		assertEquals(0, items(list).size());
	}

	@Test
	public void theServerRefusesWhatTheOrderNoLongerAllows() {
		CenterMyOrderActivity orders = openMyOrders();
		ListView list = (ListView) orders.findViewById(R.id.myOrderAll_listView);
		// paid elsewhere after the list was loaded: it can no longer be cancelled
		order("20261125001").put("o_pay_status", "1");
		row(list, 0).findViewById(R.id.myOrder_cancel_btn).performClick();
		confirm("确定取消该订单？");
		assertEquals("该订单不能取消！！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", order("20261125001").get("o_status"));
		// another member's order is not found
		order("20261120001").put("m_id", "2");
		row(list, 2).findViewById(R.id.myOrder_confirmGoods_btn).performClick();
		confirm("请先确认收到货后再确认收货操作，否则可能钱货两空！");
		assertEquals("订单不存在！！", ShadowToast.getTextOfLatestToast());
		// Status stays unchanged after the refusal.
		assertEquals("1", order("20261120001").get("o_status"));
	}

	@Test
	public void payFromTheListAsksForThePayParams() {
		CenterMyOrderActivity orders = openMyOrders();
		ListView list = (ListView) orders.findViewById(R.id.myOrderAll_listView);
		// The order awaiting shipment hides the pay button; only the unpaid row has one.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.myOrder_nowBuy_btn).getVisibility());
		row(list, 0).findViewById(R.id.myOrder_nowBuy_btn).performClick();
		confirm("确定支付该订单？");
		// Confirming payment starts AlipayActivity. The order text and the amount, with two
		// decimals, are passed as string extras.
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(AlipayActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("alipayUrl"), pay.getStringExtra("alipayUrl").contains("订单号：20261125001"));
		assertEquals("256.00", pay.getStringExtra("o_all_price"));
	}

	@Test
	public void orderDetailShowsTheOrderAndOpensItsGoods() {
		CenterMyOrderActivity orders = openMyOrders();
		ListView list = (ListView) orders.findViewById(R.id.myOrderAll_listView);
		// Item clicks use adapter positions, which count the list header. Position 3 is therefore
		// the order shown by row(list, 2).
		shadowOf(list).performItemClick(3);
		OrderDetailActivity detail = device.follow(orders, OrderDetailActivity.class);
		String screen = ShopDevice.screen(detail.getWindow().getDecorView());
		// The detail screen shows the address, the total, the carrier and its tracking number in
		// brackets, each goods line, and the after-sale entry.
		assertTrue(screen, screen.contains("20261120001") && screen.contains("张三") && screen.contains("上海 上海市 浦东新区")
				&& screen.contains("世纪大道100号") && screen.contains("1468.00") && screen.contains("顺丰速运")
				&& screen.contains("(SF1234567890)") && screen.contains("索尼 降噪耳机") && screen.contains("男士休闲裤")
				&& screen.contains("促销价：￥159.00\t\t数量：1") && screen.contains("申请售后"));
		// A shipped order offers neither refund nor comment.
		assertFalse(screen, screen.contains("申请退款") || screen.contains("评价"));
		// Goods rows in the dynamic container are found by the numeric view id 2. Tapping that row
		// opens the item page with g_id "102".
		View goods = ((android.view.ViewGroup) detail.findViewById(R.id.OrderDetail_dynamic)).findViewById(2);
		goods.performClick();
		Intent item = shadowOf(detail).getNextStartedActivity();
		assertEquals(ItemInfoSlidingActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("102", item.getStringExtra("g_id"));
	}

	@Test
	public void commentOnBoughtGoodsWithStarsAndText() {
		CenterMyOrderActivity orders = openMyOrders();
		// Position 4 counts the header, so this opens row 3, the received order; only it shows the
		// evaluate button.
		shadowOf((ListView) orders.findViewById(R.id.myOrderAll_listView)).performItemClick(4);
		OrderDetailActivity detail = device.follow(orders, OrderDetailActivity.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_evaluate).getVisibility());
		detail.findViewById(R.id.order_detail_evaluate).performClick();
		CommentsActivity comments = device.follow(detail, CommentsActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.comments_list);
		// One row per goods line of the order.
		assertEquals(2, list.getCount());
		assertEquals("女士羊毛衫", text(row(list, 1), R.id.comments_list_itemTextName));

		View first = row(list, 0);
		// Submitting with no text is stopped on the device with a toast.
		first.findViewById(R.id.comments_list_goods_submit).performClick();
		assertEquals("请输入对该商品的评论！", ShadowToast.getTextOfLatestToast());
		((RatingBar) first.findViewById(R.id.comments_list_ratingbar)).setRating(4);
		((EditText) first.findViewById(R.id.comments_list_edit)).setText("M码偏小&L=正好，裤子很合身");
		first.findViewById(R.id.comments_list_goods_submit).performClick();
		device.settle();
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		// The newest comment is the last entry of the server's list.
		Map<String, Object> comment = device.server.shop.comments.get(device.server.shop.comments.size() - 1);
		assertEquals("102", comment.get("g_id"));
		assertEquals("20261110001", comment.get("o_id"));
		assertEquals("4", comment.get("gcom_star_score"));
		assertEquals("M码偏小&L=正好，裤子很合身", comment.get("gcom_content"));
		// The member name is filled in from the login, not from the form.
		assertEquals("zhangsan", comment.get("gcom_mbname"));
		// After success the button switches to follow-up mode and the has-comment label appears.
		assertEquals("追加评论", text(first, R.id.comments_list_goods_submit));
		assertEquals(View.VISIBLE, first.findViewById(R.id.comments_list_isHaveComment_tv).getVisibility());

		// 追加评论：不再评分，挂在原评论下
		((EditText) first.findViewById(R.id.comments_list_edit)).setText("洗过也不变形");
		first.findViewById(R.id.comments_list_goods_submit).performClick();
		device.settle();
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		// The follow-up becomes the first entry of the original comment's recomment list, not a
		// new top-level comment.
		assertEquals("洗过也不变形", ((List<Map<String, Object>>) comment.get("recomment")).get(0).get("gcom_content"));
		// 回到订单详情再进评价：已评价的商品只能追加评论
		detail.findViewById(R.id.order_detail_evaluate).performClick();
		// A freshly opened comments screen still offers only a follow-up, so that state comes from
		// the server.
		ListView again = (ListView) device.follow(detail, CommentsActivity.class).findViewById(R.id.comments_list);
		assertEquals("追加评论", text(row(again, 0), R.id.comments_list_goods_submit));

		// 没有评分：服务端拒绝
		View second = row(list, 1);
		((RatingBar) second.findViewById(R.id.comments_list_ratingbar)).setRating(0);
		((EditText) second.findViewById(R.id.comments_list_edit)).setText("一般");
		second.findViewById(R.id.comments_list_goods_submit).performClick();
		device.settle();
		assertEquals("请选择1到5星评分！！", ShadowToast.getTextOfLatestToast());
		// After the refusal, the second goods line's is_have_comment flag stays "0".
		assertEquals("0", rows(order("20261110001")).get(1).get("is_have_comment"));
	}

	@Test
	public void applyForAReturnWithReasonAmountAndPicture() throws Exception {
		CenterMyOrderActivity orders = openMyOrders();
		// Position 4 is the received order, which gets an after-sale entry instead of a refund.
		shadowOf((ListView) orders.findViewById(R.id.myOrderAll_listView)).performItemClick(4);
		OrderDetailActivity detail = device.follow(orders, OrderDetailActivity.class);
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_refund).getVisibility());
		detail.findViewById(R.id.order_detail_after_sale).performClick();
		ApplyForAfterSaleActivity apply = device.follow(detail, ApplyForAfterSaleActivity.class);
		assertEquals("售后申请", text(apply.getWindow().getDecorView(), R.id.applyFor_afterSale_title));
		// The hint shows the most that can be refunded for this order.
		assertEquals("金额不得高于：￥468.00", ((EditText) apply.findViewById(R.id.applyFor_afterSale_returnAmount)).getHint());
		ListView goods = (ListView) apply.findViewById(R.id.applyFor_afterSale_goodsInfo_list);
		assertEquals(2, goods.getCount());
		// Validation runs in a fixed order: goods, then reason, then logistics number, before
		// anything is sent.
		apply.findViewById(R.id.applyFor_afterSale_submitBtn).performClick();
		assertEquals("请选择需要退货的商品！", ShadowToast.getTextOfLatestToast());
		row(goods, 0).findViewById(R.id.after_sale_adapter_item_itemInfo_imageBtn).performClick();// 只退第一件
		device.settle();
		apply.findViewById(R.id.applyFor_afterSale_submitBtn).performClick();
		assertEquals("请选择退货原因！", ShadowToast.getTextOfLatestToast());
		apply.findViewById(R.id.applyFor_afterSale_reason).performClick();
		// The reason picker is a dialog with 5 reasons; row 2 gives the reason asserted below.
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.refund_reason_dialog_list);
		assertEquals(5, reasons.getCount());
		row(reasons, 2).findViewById(R.id.refund_reason_list_item_itemInfo).performClick();
		assertEquals("尺码不合适", text(apply.getWindow().getDecorView(), R.id.applyFor_afterSale_reason));
		((EditText) apply.findViewById(R.id.applyFor_afterSale_remark)).setText("尺码偏小");
		((EditText) apply.findViewById(R.id.applyFor_afterSale_returnAmount)).setText("500");
		apply.findViewById(R.id.applyFor_afterSale_submitBtn).performClick();
		assertEquals("请输入退货物流单号！", ShadowToast.getTextOfLatestToast());
		// 无需退货：不要物流单号
		apply.findViewById(R.id.applyFor_afterSale_wuXuTuiHuo).performClick();
		apply.findViewById(R.id.applyFor_afterSale_submitBtn).performClick();
		device.settle();
		assertEquals("退款金额须大于0且不得高于￥468.00！", ShadowToast.getTextOfLatestToast());
		apply.findViewById(R.id.applyFor_afterSale_xuYaoTuiHuo).performClick();
		((EditText) apply.findViewById(R.id.applyFor_afterSale_logisticsCode)).setText("YT123456");

		// 凭证图片：选了又用 X 删掉的不上传
		pickPicture(apply);
		apply.findViewById(R.id.applyFor_afterSale_uploaPicture_one_del).performClick();

		((EditText) apply.findViewById(R.id.applyFor_afterSale_returnAmount)).setText("159");
		apply.findViewById(R.id.applyFor_afterSale_submitBtn).performClick();
		device.settle();
		assertEquals("退货申请已提交！", ShadowToast.getTextOfLatestToast());
		Map<String, Object> refund = device.server.shop.refunds.get(0);
		assertEquals("20261110001", refund.get("o_id"));
		assertEquals("2", refund.get("or_refund_type"));
		assertEquals("159.00", refund.get("or_money"));
		assertEquals("尺码不合适", refund.get("or_reason"));
		assertEquals("YT123456", refund.get("or_return_logic_sn"));
		assertEquals("尺码偏小", refund.get("or_buyer_memo"));
		assertEquals("", refund.get("or_picture"));
		List<Map<String, Object>> returned = (List<Map<String, Object>>) refund.get("goods_info");
		// Only the ticked goods line is returned, with a quantity of 1.
		assertEquals(1, returned.size());
		assertEquals("102", returned.get(0).get("g_id"));
		assertEquals("1", returned.get(0).get("refund_num"));
	}

	@Test
	public void refundOnAPaidOrderNotYetShippedOnceAtATime() throws Exception {
		CenterMyOrderActivity orders = openMyOrders();
		// Position 2 is the order awaiting shipment: paid but not shipped, so it gets a refund
		// entry and no after-sale entry.
		shadowOf((ListView) orders.findViewById(R.id.myOrderAll_listView)).performItemClick(2);
		OrderDetailActivity detail = device.follow(orders, OrderDetailActivity.class);
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_after_sale).getVisibility());
		detail.findViewById(R.id.order_detail_refund).performClick();
		ApplyForAfterSaleActivity apply = device.follow(detail, ApplyForAfterSaleActivity.class);
		assertEquals("退款申请", text(apply.getWindow().getDecorView(), R.id.applyFor_afterSale_title));
		// A refund has no goods to send back, so the logistics-number field is hidden.
		assertEquals(View.GONE, apply.findViewById(R.id.applyFor_afterSale_tuiHuoWuLiuDanHao_lay).getVisibility());
		apply.findViewById(R.id.applyFor_afterSale_reason).performClick();
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.refund_reason_dialog_list);
		row(reasons, 1).findViewById(R.id.refund_reason_list_item_itemInfo).performClick();
		apply.findViewById(R.id.applyFor_afterSale_submitBtn).performClick();
		// The refund path skips the goods-selection check, and the first missing field is the
		// amount.
		assertEquals("请输入退款金额！", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.applyFor_afterSale_returnAmount)).setText("4009.00");
		pickPicture(apply);
		apply.findViewById(R.id.applyFor_afterSale_submitBtn).performClick();
		device.settle();
		assertEquals("退款申请已提交！", ShadowToast.getTextOfLatestToast());
		Map<String, Object> refund = device.server.shop.refunds.get(0);
		// The uploaded picture is stored as a numbered PNG path under the aftersale uploads.
		assertTrue(String.valueOf(refund.get("or_picture")).matches("/Public/Uploads/aftersale/\\d+\\.png"));
		assertEquals("协商一致退款", refund.get("or_reason"));
		assertEquals("4009.00", refund.get("or_money"));
		assertEquals("退款申请中", refund.get("refund_status"));
		// 申请处理中：不能再申请
		apply.findViewById(R.id.applyFor_afterSale_submitBtn).performClick();
		device.settle();
		assertEquals("该订单不能申请退款！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, device.server.shop.refunds.size());
	}

	@Test
	public void afterSaleListDetailAndCredentials() {
		main = device.start();
		device.login("zhangsan", "123456");
		// Two requests are seeded through the client's data service without the UI: a refund with
		// no picture, and a return with a picture.
		DataServiceImpl data = new DataServiceImpl();
		assertTrue(data.refunseApply("20261122001", "1", "100", "0", "0", "", "", "", "1", "协商一致退款", "20102:1;")
				.containsKey("SUCCESS"));
		assertTrue(data.refunseApply("20261110001", "1", "159", "1", "1", "YT123456", "data:image/png;base64,iVBORw0KGgo=",
				"尺码偏小", "2", "尺码不合适", "10201:1;").containsKey("SUCCESS"));
		((RadioButton) main.findViewById(R.id.main_center)).performClick();
		device.settle();
		main.findViewById(R.id.center_after_sale).performClick();
		device.settle();
		AfterSaleListActivity afterSales = device.follow(main, AfterSaleListActivity.class);
		ListView list = (ListView) afterSales.findViewById(R.id.after_sale_list_listView);
		String screen = ShopDevice.screen(row(list, 0));
		// The newest request, the return, is listed first. The second line is its status.
		assertTrue(screen, screen.matches("(?s)退货单号：TH\\d+\n退货申请中\n.*1\n.*"));
		screen = ShopDevice.screen(row(list, 1));
		assertTrue(screen, screen.matches("(?s)退款单号：TK\\d+\n退款申请中\n.*"));

		// Position 1 counts the header, so this opens the return.
		shadowOf(list).performItemClick(1);
		AfterSaleDetailActivity detail = device.follow(afterSales, AfterSaleDetailActivity.class);
		screen = ShopDevice.screen(detail.getWindow().getDecorView());
		assertTrue(screen, screen.contains("退货单详情") && screen.contains("退货单号：") && screen.contains("20261110001")
				&& screen.contains("尺码不合适") && screen.contains("159.00") && screen.contains("尺码偏小"));
		detail.findViewById(R.id.applyFor_detail_query_btn).performClick();
		AfterSaleCredentialsActivity credentials = device.follow(detail, AfterSaleCredentialsActivity.class);
		// The credentials screen gets the uploaded picture's path as an extra.
		assertTrue(credentials.getIntent().getStringExtra("picture").matches("/Public/Uploads/aftersale/\\d+\\.png"));

		// Position 2 is the refund, which has no picture, so a toast shows instead of a new
		// screen.
		shadowOf(list).performItemClick(2);
		detail = device.follow(afterSales, AfterSaleDetailActivity.class);
		assertEquals("退款单详情", text(detail.getWindow().getDecorView(), R.id.apply_for_detail_title));
		detail.findViewById(R.id.applyFor_detail_query_btn).performClick();
		assertEquals("该单据没有上传凭证！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyAfterSaleListShowsItsNoDataView() {
		device.start();
		device.login("lisi", "abc123");
		// Opened directly with an empty intent for a member who has no after-sale requests.
		AfterSaleListActivity afterSales = device.launch(AfterSaleListActivity.class, new Intent());
		assertEquals(View.VISIBLE, afterSales.findViewById(R.id.after_sale_list_noData_lay).getVisibility());
		assertEquals(View.GONE, afterSales.findViewById(R.id.after_sale_list_listView).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	private CenterMyOrderActivity openMyOrders() {
		// Each click loads its screen through the server, so settle follows every step.
		main = device.start();
		device.login("zhangsan", "123456");
		((RadioButton) main.findViewById(R.id.main_center)).performClick();
		device.settle();
		main.findViewById(R.id.center_myorder).performClick();
		device.settle();
		// Returns the activity that the last click started from main.
		return device.follow(main, CenterMyOrderActivity.class);
	}

	private Map<String, Object> order(String o_id) {
		// The map returned is the live server record, so tests put into it to change what the
		// server answers. get(0) throws if the id is not found.
		return Shop.where(device.server.shop.orders, "o_id", o_id).get(0);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(Map<String, Object> order) {
		return (List<Map<String, Object>>) order.get("goods_data");
	}

	/** The orders a list shows (its header and footer left out). */
	private static List<Order> items(ListView list) {
		// instanceof keeps only Order items, so header and footer positions are skipped.
		List<Order> items = new ArrayList<Order>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Order) {
				items.add((Order) list.getItemAtPosition(i));
			}
		}
		return items;
	}

	/** The row of the list's item `index`, scrolled into view. */
	private static View row(ListView list, int index) {
		// Adapter positions count header views. For example, index 2 with one header is position
		// 3.
		int position = index + list.getHeaderViewsCount();
		// ListView creates child views only after layout. Selecting, measuring and laying out at
		// 480x800 makes sure the wanted row exists as a child.
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Children are numbered from the first visible position: if that is 3, position 3 is child
		// 0.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		// The cast throws if the view is missing or is not a TextView.
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the list's footer ("查看更多") and lets the delayed load run. */
	private void loadMore(ListView list) {
		// The footer is the last adapter position.
		shadowOf(list).performItemClick(list.getCount() - 1);
		// The load runs only after a 300 ms delay on the main looper. Settle then applies the
		// server's reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		device.settle();
	}

	/** Checks the confirm dialog's question and taps its OK. */
	private void confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, ((android.widget.TextView) dialog.findViewById(R.id.public_help_dialog_content)).getText());
		// Settling lets the action started by OK finish before the caller asserts.
		dialog.findViewById(R.id.public_help_dialog_ok).performClick();
		device.settle();
	}

	/** Adds a credential picture: the upload button, then one picked from the gallery. */
	private void pickPicture(ApplyForAfterSaleActivity apply) throws Exception {
		// The upload button starts the picker for a result; its intent is reused to launch the
		// picker and to return the result.
		apply.findViewById(R.id.applyFor_afterSale_uploaPicture_btn).performClick();
		Intent toSelect = shadowOf(apply).getNextStartedActivityForResult().intent;
		SelectPicBottomActivity select = device.launch(SelectPicBottomActivity.class, toSelect);
		select.findViewById(R.id.select_pic_btn_pick_photo).performClick();
		// A real 40x30 PNG on disk gives the app a file it can open and decode.
		File photo = File.createTempFile("size", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		// The gallery result is fed to the picker, which then finishes with its own result.
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		assertTrue(select.isFinishing());
		// The picker's result is handed back to the apply screen under the original request
		// intent.
		shadowOf(apply).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// The delete X appears only once a picture is attached.
		assertEquals(View.VISIBLE, apply.findViewById(R.id.applyFor_afterSale_uploaPicture_one_del).getVisibility());
	}
}
