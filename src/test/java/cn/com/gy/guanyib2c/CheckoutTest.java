/*
 * Drives the shop app's cart, checkout and payment screens in Robolectric against the in-process
 * shop held by the device rule, and asserts on both the screens and that shop's records. Each test
 * seeds the shop, then reaches the screen it needs through the helpers: cart logs in and opens the
 * cart tab, and checkout goes on to OrderActivity. Actions are view clicks, followed by
 * device.settle() before anything is asserted. Dialogs and popups are found as the latest shown,
 * so each helper must be called right after the tap that opens its dialog.
 */
package cn.com.gy.guanyib2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.center.AddressActivity;
import cn.com.gy.guanyib2c.activity.center.AlipayActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.CommiteOrderActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.OrderActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.PayResultActivity;
import shopserver.Shop;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
	/**
	 * Supplies the shop records, the login and the activity helpers used here. As a JUnit rule it
	 * is created fresh for every test, so cart and order records never carry over between tests.
	 */
	@Rule
	public final ShopDevice device = new ShopDevice();
	/**
	 * Set by cart(); screen() and checkout() read it, so they are valid only after cart() has run
	 * in the current test.
	 */
	private MainActivity main;

	@Test
	public void cartListsSelectsChangesQuantityDeletesAndGoesToCheckout() {
		// The rows are 10101 x2 at 79.00, 10201 x1 at 159.00 and 30101 x3 at 88.00, so selecting
		// all gives 158+159+264 = 581.00 over 6 pieces.
		ListView list = cart("zhangsan", "123456", "1", "10101", "2", "10201", "1", "30101", "3");
		assertEquals(3, list.getCount());
		assertTrue(screen(), screen().contains("(3)\n全选\n纯棉男士T恤\n颜色:白色 尺码:M\n￥79.00\n2\n男士休闲裤\n尺码:30\n￥159.00\n1\n坚果礼盒\n￥88.00\n3"));

		main.findViewById(R.id.shopping_car_title_right_image).performClick();
		device.settle();
		assertEquals("581.00", text(main, R.id.shoppingCar_count));
		assertEquals("去结算(6)", text(main, R.id.shoppingCar_confirm));
		// Deselecting the 159.00 trousers leaves 581-159 = 422.00 and 6-1 = 5 pieces.
		tapRow(list, 1, R.id.shopping_car_list_item_itemInfo_imageBtn);
		assertEquals("422.00", text(main, R.id.shoppingCar_count));
		assertEquals("去结算(5)", text(main, R.id.shoppingCar_confirm));

		// The plus button updates the shop's cart record as well as the row. Three shirts give
		// 237+264 = 501.00.
		tapRow(list, 0, R.id.shopping_car_list_item_numJia);
		assertEquals("3", device.server.shop.cart("1").get(0).get("pdt_nums"));
		assertEquals("3", text(list.getChildAt(0), R.id.shopping_car_itemTextNum));
		assertEquals("501.00", text(main, R.id.shoppingCar_count));
		tapRow(list, 0, R.id.shopping_car_list_item_numJian);
		assertEquals("2", device.server.shop.cart("1").get(0).get("pdt_nums"));
		assertEquals("422.00", text(main, R.id.shoppingCar_count));

		// 只留坚果礼盒选中，删除
		tapRow(list, 0, R.id.shopping_car_list_item_itemInfo_imageBtn);
		main.findViewById(R.id.shoppingCar_goods_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除选中的商品？", text(confirm.getWindow().getDecorView(), R.id.public_help_dialog_content));
		confirm.findViewById(R.id.public_help_dialog_ok).performClick();
		device.settle();
		assertEquals(2, device.server.shop.cart("1").size());
		assertEquals("(2)", text(main, R.id.shoppingCar_goodsSum));
		assertEquals(2, list.getCount());

		tapRow(list, 1, R.id.shopping_car_list_item_itemInfo_imageBtn);
		assertEquals("159.00", text(main, R.id.shoppingCar_count));
		main.findViewById(R.id.shoppingCar_confirm).performClick();
		OrderActivity order = device.follow(main, OrderActivity.class);
		String screen = ShopDevice.screen(order.getWindow().getDecorView());
		// Only the selected trousers reach the order page, which shows that checkout takes the
		// selection rather than the whole cart.
		assertTrue(screen, screen.contains("男士休闲裤\n￥ 159.00\nx 1") && !screen.contains("纯棉男士T恤"));
	}

	@Test
	public void cartRefusesAnEmptySelectionAndMoreThanTheStock() {
		ListView list = cart("zhangsan", "123456", "1", "10101", "2", "30101", "1");
		// Nothing is selected yet, so both confirm and delete must refuse with a toast and start
		// no activity.
		main.findViewById(R.id.shoppingCar_confirm).performClick();
		assertEquals("请选择商品！", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.shoppingCar_goods_delete).performClick();
		assertEquals("请选择商品！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// 库存在加载后降到2：客户端放行，服务端拒绝，数量不变
		device.server.shop.products.get(0).put("pdt_stock", "2");
		// The client still holds the stock it loaded earlier and lets the tap through. The server
		// checks its own stock of 2 and rejects the change, so the count stays at 2.
		tapRow(list, 0, R.id.shopping_car_list_item_numJia);
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", device.server.shop.cart("1").get(0).get("pdt_nums"));
		// 重新加载后客户端按库存拦下
		device.login("zhangsan", "123456");
		tapRow(list, 0, R.id.shopping_car_list_item_numJia);
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(list.getChildAt(0), R.id.shopping_car_itemTextNum));
	}

	@Test
	public void checkoutTakesAddressLogisticsPaymentCouponPointsInvoiceAndTimeIntoTheOrder() throws Exception {
		Shop shop = device.server.shop;
		// A second, non-default address for member 1, which the address page lists as row 1.
		shop.addresses.add(Shop.record("ra_id", "2", "m_id", "1", "ra_name", "张三公司", "ra_mobile_phone", "13800000009",
				"ra_phone", "", "ra_detail", "陆家嘴环路1号", "ra_post_code", "200120", "ra_is_default", "0",
				"ra_status", "1", "cr_id", "211", "province", "上海", "city", "上海市", "district", "浦东新区"));
		// The 0.90 discount coupon has no minimum. The 300.00 cash coupon needs 300, which the
		// 167.00 order does not reach.
		shop.coupons.add(coupon("CP0009", "1", "0.90", "0.00"));
		shop.coupons.add(coupon("CP0030", "0", "30.00", "300.00"));
		ActivityController<OrderActivity> controller = checkout("zhangsan", "123456", "1", "10101", "1", "30101", "1");
		OrderActivity order = controller.get();
		String screen = ShopDevice.screen(order.getWindow().getDecorView());
		// With no address chosen, the member's default address is filled in, together with the
		// first logistics and payment choices.
		assertTrue(screen, screen.contains("张三\n13800000001\n上海 上海市 浦东新区\n世纪大道100号\n纯棉男士T恤\n￥ 79.00\nx 1\n坚果礼盒\n￥ 88.00\nx 1\n顺丰快递\n支付宝手机支付"));
		assertEquals("￥167.00", text(order, R.id.order_goodsTotalPrice));
		assertEquals("￥10.00", text(order, R.id.order_freight));
		// 167.00 of goods plus 10.00 freight.
		assertEquals("￥177.00", text(order, R.id.order_priceSum_two));

		// 另选地址：地址页打开，选中的地址回到订单页
		order.findViewById(R.id.text_receiveAddress).performClick();
		AddressActivity address = device.follow(order, AddressActivity.class);
		shadowOf((ListView) address.findViewById(R.id.center_address_list)).performItemClick(1);
		assertTrue(address.isFinishing());
		// Pausing and resuming the order activity runs its resume path, which is where the address
		// chosen on the address page is read.
		controller.pause().resume();
		device.settle();
		assertEquals("张三公司", text(order, R.id.order_add_name));
		assertEquals("陆家嘴环路1号", text(order, R.id.order_add_detailAddress));

		order.findViewById(R.id.lay_payMethod).performClick();
		assertEquals("货到付款", tapDialogRow(R.id.pop_paymethod_list, 1, 2));
		order.findViewById(R.id.lay_distributMethod).performClick();
		// Picking the second logistics row, store pickup, drops the freight to 0.00 and shows the
		// pickup-time row.
		assertEquals("门店自提", tapDialogRow(R.id.pop_logistic_list, 1, 2));
		assertEquals("￥0.00", text(order, R.id.order_freight));
		assertEquals("￥167.00", text(order, R.id.order_priceSum_two));
		assertEquals(View.VISIBLE, order.findViewById(R.id.ziTiTime_lay).getVisibility());

		// 可用券：满100减10 与 9折（满300减30 不够条件，已用的不列）；9折减去一成
		order.findViewById(R.id.lay_coupons).performClick();
		assertEquals("0.90折 (折扣券)", tapDialogRow(R.id.log_coupons_list, 1, 2));
		// The discount takes 167.00 x (1 - 0.90) = 16.70 off, leaving 150.30. Choosing the cash
		// coupon afterwards replaces it instead of adding to it.
		assertEquals("￥16.70", text(order, R.id.order_coupon_money));
		assertEquals("￥150.30", text(order, R.id.order_priceSum_two));
		order.findViewById(R.id.lay_coupons).performClick();
		assertEquals("10.00元 (现金券)", tapDialogRow(R.id.log_coupons_list, 0, 2));
		assertEquals("￥10.00", text(order, R.id.order_coupon_money));
		assertEquals("￥157.00", text(order, R.id.order_priceSum_two));

		order.findViewById(R.id.lay_points).performClick();
		Dialog points = ShadowDialog.getLatestDialog();
		// The points dialog states a rate of 100 points per yuan and a cap of 500 points.
		assertEquals("每(100)积分抵扣一元，最多可使用积分：500", text(points.getWindow().getDecorView(), R.id.text_points_dialog));
		((EditText) points.findViewById(R.id.edt_points_dialog)).setText("300");
		points.findViewById(R.id.point_dialog_confirm).performClick();
		device.settle();
		// 300 points at 100 per yuan gives 3.00, so 157.00 - 3.00 = 154.00.
		assertEquals("￥3.00", text(order, R.id.order_point_money));
		assertEquals("￥154.00", text(order, R.id.order_priceSum_two));

		order.findViewById(R.id.lay_invoice).performClick();
		// The first dialog only chooses a general invoice. That choice opens a second dialog,
		// which is then read as the latest.
		ShadowDialog.getLatestDialog().findViewById(R.id.invoice_general).performClick();
		Dialog invoice = ShadowDialog.getLatestDialog();
		invoice.findViewById(R.id.invoice_group).performClick();
		((EditText) invoice.findViewById(R.id.invoice_edt_nameInput)).setText("冠乐科技");
		((LinearLayout) ((LinearLayout) invoice.findViewById(R.id.pop_invoice_select_content_lay)).getChildAt(0)).getChildAt(1).performClick();
		invoice.findViewById(R.id.invoic_select_ok).performClick();
		assertEquals("普通发票(单位)", text(order, R.id.edt_invoic));

		PopupWindow time = timePopup(order);
		// The default pickup time is too soon to pass the two-hour check, so the year is moved on
		// by one before confirming.
		nextYear(time);
		time.getContentView().findViewById(R.id.select_time_dialog_confirm).performClick();
		String chosen = text(order, R.id.ziTiTime_tv);
		assertTrue(chosen, chosen.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}:00"));

		LinearLayout goods = order.findViewById(R.id.LinearLayoutId);
		((EditText) goods.getChildAt(goods.getChildCount() - 1)).setText("工作日送货");
		order.findViewById(R.id.orderOk_btn_ok).performClick();
		device.settle();
		CommiteOrderActivity commit = device.follow(order, CommiteOrderActivity.class);
		Map<String, Object> made = shop.orders.get(shop.orders.size() - 1);
		assertEquals(made.get("o_id"), text(commit, R.id.commitOrder_orderCode));
		assertEquals("154.00", text(commit, R.id.commitOrder_orderPrice));
		assertEquals("货到付款", text(commit, R.id.commitOrder_pay));
		// Expected, in order: 2 goods, the chosen address, pickup, cash on delivery, 154.00 total,
		// a 10.00 coupon recorded as CP0001, 300 frozen points, the chosen time, the comment,
		// invoice type 2 with its name and content, and pay status 0.
		assertEquals("2|张三公司|陆家嘴环路1号|门店自提|货到付款|154.00|10.00|CP0001|300|" + chosen + "|工作日送货|2|冠乐科技|办公用品|0",
				String.join("|", "" + made.get("goods_num"), "" + made.get("o_receiver_name"), "" + made.get("o_receiver_address"),
						"" + made.get("lc_name"), "" + made.get("o_payment"), "" + made.get("o_all_price"), "" + made.get("o_coupon_menoy"),
						"" + made.get("o_coupon"), "" + made.get("o_freeze_point"), "" + made.get("o_receiver_time"),
						"" + made.get("o_buyer_comments"), "" + made.get("is_invoice"), "" + made.get("invoice_name"),
						"" + made.get("invoice_content"), "" + made.get("o_pay_status")));
		assertEquals("[10101, 30101]", ((List<?>) made.get("goods_data")).stream().map(row -> ((Map<?, ?>) row).get("pdt_id")).toList().toString());
		// A successful order empties the member's cart, lowers the stock of 10101 to 19, marks the
		// coupon used and leaves 200 total points.
		assertEquals(0, shop.cart("1").size());
		assertEquals("19", Shop.find(shop.products, "pdt_id", "10101", "").get("pdt_stock"));
		assertEquals("1", Shop.find(shop.coupons, "c_sn", "CP0001", "").get("c_is_use"));
		assertEquals("200", shop.members.get(0).get("total_point"));
	}

	@Test
	public void checkoutRefusesWhatItChecks() throws Exception {
		// 没有收货地址的会员
		OrderActivity order = checkout("lisi", "abc123", "2", "20201", "1").get();
		assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.orderOk_btn_ok).performClick();
		assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());

		order = checkout("zhangsan", "123456", "1", "10101", "1", "10201", "1").get();
		order.findViewById(R.id.lay_distributMethod).performClick();
		tapDialogRow(R.id.pop_logistic_list, 1, 2);
		order.findViewById(R.id.orderOk_btn_ok).performClick();
		// Store pickup makes a pickup time required before the order can be submitted.
		assertEquals("请选自提时间！", ShadowToast.getTextOfLatestToast());
		PopupWindow time = timePopup(order);
		time.getContentView().findViewById(R.id.select_time_dialog_confirm).performClick();
		assertEquals("请选择2小时以后的时间！", ShadowToast.getTextOfLatestToast());
		// Dismissing the popup directly stands in for the back key; the test then checks that the
		// grey overlay behind it is hidden.
		time.dismiss(); // 返回键关闭，再重新选
		assertEquals(View.GONE, order.findViewById(R.id.order_all_choice_layout).getVisibility());
		time = timePopup(order);
		nextYear(time);
		time.getContentView().findViewById(R.id.select_time_dialog_confirm).performClick();

		// 发票：单位名称必填
		order.findViewById(R.id.lay_invoice).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.invoice_general).performClick();
		Dialog invoice = ShadowDialog.getLatestDialog();
		invoice.findViewById(R.id.invoice_group).performClick();
		invoice.findViewById(R.id.invoic_select_ok).performClick();
		assertEquals("请输入单位名称！", ShadowToast.getTextOfLatestToast());
		// A unit invoice with no name is refused, and its dialog stays open.
		assertEquals(true, invoice.isShowing());

		// 积分不能超过可用数
		order.findViewById(R.id.lay_points).performClick();
		EditText points = ShadowDialog.getLatestDialog().findViewById(R.id.edt_points_dialog);
		points.setText("600");
		// An entry above the 500-point cap is cleared from the field rather than kept.
		assertEquals("", points.getText().toString());

		// 提交时库存已不够：服务端拒绝，不生成订单，购物车不变
		Shop.find(device.server.shop.products, "pdt_id", "10201", "").put("pdt_stock", "0");
		int orders = device.server.shop.orders.size();
		order.findViewById(R.id.orderOk_btn_ok).performClick();
		device.settle();
		assertEquals("男士休闲裤库存不足！", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, device.server.shop.orders.size());
		assertEquals(2, device.server.shop.cart("1").size());
		assertEquals(null, shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void payGoesThroughAlipayAndShowsUnpaidUnlessTheOrderWasPaid() throws Exception {
		OrderActivity order = checkout("zhangsan", "123456", "1", "20101", "1", "30101", "2").get();
		order.findViewById(R.id.orderOk_btn_ok).performClick();
		device.settle();
		CommiteOrderActivity commit = device.follow(order, CommiteOrderActivity.class);
		assertEquals("4175.00", text(commit, R.id.commitOrder_orderPrice));
		assertEquals("支付宝手机支付", text(commit, R.id.commitOrder_pay));
		commit.findViewById(R.id.commiteOrder_payNow).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定支付该订单？", text(confirm.getWindow().getDecorView(), R.id.public_help_dialog_content));
		confirm.findViewById(R.id.public_help_dialog_ok).performClick();
		device.settle();
		// The intent is kept so the same pay page can be launched again later.
		Intent alipay = shadowOf(commit).peekNextStartedActivity();
		AlipayActivity pay = device.follow(commit, AlipayActivity.class);
		Map<String, Object> made = device.server.shop.orders.get(device.server.shop.orders.size() - 1);
		String page = shadowOf((WebView) pay.findViewById(R.id.alipay_webview)).getLastLoadDataWithBaseURL().data;
		// The pay page is HTML loaded as data and carries the order id and the amount.
		assertTrue(page, page.contains("订单号：" + made.get("o_id")) && page.contains("应付金额：4175.00"));

		returnFromAlipay(pay, page);
		PayResultActivity result = device.follow(pay, PayResultActivity.class);
		assertEquals("很遗憾，支付失败！", text(result, R.id.parResult_textView));
		assertEquals(View.GONE, result.findViewById(R.id.cost_lay).getVisibility());
		// The order is still unpaid, so returning from the pay page shows failure and hides the
		// amount row.
		assertEquals("0", made.get("o_pay_status"));

		// 结算方把订单记为已付后，同一支付页返回即显示付款成功
		made.put("o_pay_status", "1");
		pay = device.launch(AlipayActivity.class, alipay);
		returnFromAlipay(pay, page);
		result = device.follow(pay, PayResultActivity.class);
		assertEquals("恭喜您，付款成功！", text(result, R.id.parResult_textView));
		assertEquals("4175.00", text(result, R.id.pay_result_tradePrice));
	}

	/** The member's cart filled with pdt_id, num pairs, logged in, on the cart tab. */
	private ListView cart(String name, String password, String m_id, String... rows) {
		for (int i = 0; i < rows.length; i += 2) {
			device.server.shop.cart(m_id).add(Shop.record("pdt_id", rows[i], "pdt_nums", rows[i + 1]));
		}
		main = device.start();
		device.login(name, password);
		((RadioButton) main.findViewById(R.id.main_shopcar)).performClick();
		device.settle();
		return main.findViewById(R.id.shopping_car_list);
	}

	/** The whole cart selected and taken to checkout. */
	private ActivityController<OrderActivity> checkout(String name, String password, String m_id, String... rows) {
		// Selects the whole cart through the title button and then confirms. OrderActivity is
		// built from the intent the cart started, and setup() takes it through create, start and
		// resume. The controller is returned so that a test can pause and resume the page.
		cart(name, password, m_id, rows);
		main.findViewById(R.id.shopping_car_title_right_image).performClick();
		device.settle();
		main.findViewById(R.id.shoppingCar_confirm).performClick();
		ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		device.settle();
		return controller;
	}

	private void tapRow(ListView list, int i, int id) {
		list.getChildAt(i).findViewById(id).performClick();
		device.settle();
	}

	/** Taps row i of the list in the dialog just shown (which has `count` rows); answers its text. */
	private String tapDialogRow(int listId, int i, int count) {
		// Settles first so that the dialog's list has its rows. The click goes to the row's
		// TextView, and the count assertion guards the index.
		device.settle();
		ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
		assertEquals(count, list.getCount());
		TextView row = list.getChildAt(i).findViewById(R.id.seach_history_list_item_tv);
		row.performClick();
		device.settle();
		return row.getText().toString();
	}

	private PopupWindow timePopup(OrderActivity order) {
		order.findViewById(R.id.ziTiTime_lay).performClick();
		// The pickup-time picker is a PopupWindow, not a Dialog, so it is fetched from the
		// application shadow.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Turns the year wheel on by one, as a fling does. */
	private void nextYear(PopupWindow time) throws Exception {
		// The first child of the date picker layout is taken to be the year wheel.
		NumberPicker year = (NumberPicker) ((LinearLayout) time.getContentView().findViewById(R.id.select_time_datePicker)).getChildAt(0);
		// setValueInternal is private. Calling it with notify set to true fires the value-change
		// listener, which setValue would not do.
		Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		set.setAccessible(true);
		set.invoke(year, year.getValue() + 1, true);
	}

	/** Follows the page's pay link, as the WebView does when it is tapped. */
	private void returnFromAlipay(AlipayActivity pay, String page) {
		WebView web = pay.findViewById(R.id.alipay_webview);
		// The greedy leading .* means the last href on the page is captured.
		String url = page.replaceAll("(?s).*href='([^']*)'.*", "$1");
		// Calls the page's WebViewClient directly with that URL, so the activity's own URL
		// handling decides which screen follows.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		device.settle();
	}

	/**
	 * Builds a member-1 coupon with c_is_use set to 0, whose validity window is meant to cover the
	 * time the test runs. The type is 1 for a discount and 0 for cash, judging by the labels the
	 * tests expect.
	 */
	private static Map<String, Object> coupon(String sn, String type, String money, String condition) {
		return Shop.record("c_id", sn, "c_name", sn, "c_sn", sn, "c_type", type, "c_money", money, "c_condition_money", condition,
				"c_start_time", "2026-01-01 00:00:00", "c_end_time", "2099-12-31 23:59:59", "c_user_id", "1", "c_is_use", "0");
	}

	private String screen() {
		// Uses ShopDevice.screen to render the main window's visible text in screen order, one
		// item per line, which is what the contains checks match against.
		return ShopDevice.screen(main.getWindow().getDecorView());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}
