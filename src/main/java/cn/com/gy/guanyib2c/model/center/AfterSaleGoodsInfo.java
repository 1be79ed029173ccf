/*
 * Describes one returned item of an after-sale request: product and SKU keys, picture, unit price,
 * returned quantity and name, all held as text. A line total needs both parsed, for example
 * oi_price "9.90" and refund_num "2" give 19.80.
 */
package cn.com.gy.guanyib2c.model.center;

import java.io.Serializable;

/**
 * <b>功能描述：</b>售后商品数据<br/>
 */
public class AfterSaleGoodsInfo implements Serializable {
    /**
     * Fixed serialization version; changing it breaks deserialization of instances saved with the
     * old value.
     */
    private static final long serialVersionUID = 9191349659514034623L;
    private String g_id;// 所属商品主键
    private String pdt_id;// 所属商品SKU主键
    private String oi_pic;// 当前商品图片
    private String oi_price;// 当前商品单价
    private String refund_num;// 退货数量
    private String oi_g_name;// 商品名称
    public String getOi_price() {
        return oi_price;
    }

    public void setOi_price(String oi_price) {
        this.oi_price = oi_price;
    }

    public String getOi_g_name()
    {
        return oi_g_name;
    }

    public void setOi_g_name(String oi_g_name)
    {
        this.oi_g_name = oi_g_name;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getPdt_id() {
        return pdt_id;
    }

    public void setPdt_id(String pdt_id) {
        this.pdt_id = pdt_id;
    }

    public String getRefund_num() {
        return refund_num;
    }

    public void setRefund_num(String refund_num) {
        this.refund_num = refund_num;
    }

    public String getOi_pic() {
        return oi_pic;
    }

    public void setOi_pic(String oi_pic) {
        this.oi_pic = oi_pic;
    }
}
