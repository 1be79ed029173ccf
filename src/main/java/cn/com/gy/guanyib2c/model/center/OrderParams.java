/*
 * Carries the payment page HTML returned for an order, passed on unchanged through one getter and
 * setter.
 */
package cn.com.gy.guanyib2c.model.center;

import java.io.Serializable;

/**
 * 订单支付参数
 */
public class OrderParams implements Serializable {
	private static final long serialVersionUID = 7731260440725983214L;

	private String html;// 支付页面的html（支付宝），由WebView加载

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}
}
