/*
 * Holds the result of confirming a settlement: creation time, payment text, an id named po_id and
 * totals for trade price, sale price and freight. All are Strings with plain accessors and no
 * cross-checks.
 */
package cn.com.gy.guanyib2c.model.shoppingCar;

import java.io.Serializable;

/**
 * 结算确定结果实例
 */
public class OrderConfirmResult implements Serializable
{
    /**
     * Stream version for Java serialization; changing it makes earlier serialized results
     * unreadable.
     */
    private static final long serialVersionUID = 4514453834806856346L;
    /**
     * 创建时间
     */
    private String create_time;
    /**
     * 如果為第三方支付,就根據name獲取相應和支付方式對應的id
     */
    private String payment;
    /**
     * po_id and the three totals are only stored. The bean does not sum the totals or check the
     * freight against the sale total.
     */
    private String po_id;
    private String total_trade_price;
    private String total_sale_price;
    private String total_freight_price;

    public String getTotal_freight_price()
    {
        return total_freight_price;
    }

    public void setTotal_freight_price(String total_freight_price)
    {
        this.total_freight_price = total_freight_price;
    }

    public String getPo_id()
    {
        return po_id;
    }

    public void setPo_id(String po_id)
    {
        this.po_id = po_id;
    }

    public String getTotal_sale_price()
    {
        return total_sale_price;
    }

    public void setTotal_sale_price(String total_sale_price)
    {
        this.total_sale_price = total_sale_price;
    }

    public String getTotal_trade_price()
    {
        return total_trade_price;
    }

    public void setTotal_trade_price(String total_trade_price)
    {
        this.total_trade_price = total_trade_price;
    }

    public String getPayment()
    {
        return payment;
    }

    public void setPayment(String payment)
    {
        this.payment = payment;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }
}
