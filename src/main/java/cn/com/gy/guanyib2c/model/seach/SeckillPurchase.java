/*
 * Holds one flash-sale (秒杀) listing as a serializable bean. Every value, including quantities,
 * prices, points and timestamps, is kept as a String and passed through plain getters and setters
 * with no validation or conversion. The only non-String state is havePicture, which starts true
 * and changes only through its setter. No method depends on another, so fields can be set in any
 * order.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;

/**
 * 秒杀抢购实例
 * 
 */
public class SeckillPurchase implements Serializable
{
    /**
     * Fixed stream version for Java serialization; changing it makes instances written under the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2382781351845700662L;
    private String sp_id;// 秒杀抢购编码
    private String sp_title;// 秒杀抢购标题
    private String sp_desc;// 秒杀抢购描述
    private String sp_picture;// 图片路径
    private String g_id;// 商品id
    /**
     * The quantity is a String, and the bean never checks it against sp_now_number. With "100"
     * here and "37" sold, anything that needs the remaining 63 must parse both values itself.
     */
    private String sp_number;// 秒杀数量
    private String sp_now_number;// 已卖出数量
    private String sp_send_point;// 秒杀成功赠送的积分
    private String sp_price;// 秒杀价格
    private String sp_goods_desc_status;
    /**
     * Start and end times are raw Strings with no format enforced here, so comparing them with the
     * clock means parsing them first.
     */
    private String sp_start_time;// 秒杀开始时间
    private String sp_end_time;// 秒杀结束时间
    private String sp_status;// 状态
    private String sp_create_time;// 创建时间
    private String sp_update_time;// 更新时间
    private String gc_id;// 分类id
    private String sp_mobile_desc;// 手机描述
    
    /**
     * The marketing price is kept alongside sp_price; the bean does not relate the two or derive
     * one from the other.
     */
    private String cust_price;// 营销价
    /**
     * Defaults to true on construction whether or not sp_picture is set; only setHavePicture
     * changes it.
     */
    private boolean havePicture=true;      

    
    public String getCust_price()
    {
        return cust_price;
    }

    public void setCust_price(String cust_price)
    {
        this.cust_price = cust_price;
    }

    /**
     * Uses the boolean "is" prefix, so bean introspection reports a property named havePicture.
     */
    public boolean isHavePicture()
    {
        return havePicture;
    }

    public void setHavePicture(boolean havePicture)
    {
        this.havePicture = havePicture;
    }

    public String getSp_id()
    {
        return sp_id;
    }

    public void setSp_id(String sp_id)
    {
        this.sp_id = sp_id;
    }

    public String getSp_title()
    {
        return sp_title;
    }

    public void setSp_title(String sp_title)
    {
        this.sp_title = sp_title;
    }

    public String getSp_desc()
    {
        return sp_desc;
    }

    public void setSp_desc(String sp_desc)
    {
        this.sp_desc = sp_desc;
    }

    public String getSp_picture()
    {
        return sp_picture;
    }

    public void setSp_picture(String sp_picture)
    {
        this.sp_picture = sp_picture;
    }

    public String getG_id()
    {
        return g_id;
    }

    public void setG_id(String g_id)
    {
        this.g_id = g_id;
    }

    public String getSp_number()
    {
        return sp_number;
    }

    public void setSp_number(String sp_number)
    {
        this.sp_number = sp_number;
    }

    public String getSp_now_number()
    {
        return sp_now_number;
    }

    public void setSp_now_number(String sp_now_number)
    {
        this.sp_now_number = sp_now_number;
    }

    public String getSp_send_point()
    {
        return sp_send_point;
    }

    public void setSp_send_point(String sp_send_point)
    {
        this.sp_send_point = sp_send_point;
    }

    public String getSp_price()
    {
        return sp_price;
    }

    public void setSp_price(String sp_price)
    {
        this.sp_price = sp_price;
    }

    public String getSp_goods_desc_status()
    {
        return sp_goods_desc_status;
    }

    public void setSp_goods_desc_status(String sp_goods_desc_status)
    {
        this.sp_goods_desc_status = sp_goods_desc_status;
    }

    public String getSp_start_time()
    {
        return sp_start_time;
    }

    public void setSp_start_time(String sp_start_time)
    {
        this.sp_start_time = sp_start_time;
    }

    public String getSp_end_time()
    {
        return sp_end_time;
    }

    public void setSp_end_time(String sp_end_time)
    {
        this.sp_end_time = sp_end_time;
    }

    public String getSp_status()
    {
        return sp_status;
    }

    public void setSp_status(String sp_status)
    {
        this.sp_status = sp_status;
    }

    public String getSp_create_time()
    {
        return sp_create_time;
    }

    public void setSp_create_time(String sp_create_time)
    {
        this.sp_create_time = sp_create_time;
    }

    public String getSp_update_time()
    {
        return sp_update_time;
    }

    public void setSp_update_time(String sp_update_time)
    {
        this.sp_update_time = sp_update_time;
    }

    public String getGc_id()
    {
        return gc_id;
    }

    public void setGc_id(String gc_id)
    {
        this.gc_id = gc_id;
    }

    public String getSp_mobile_desc()
    {
        return sp_mobile_desc;
    }

    public void setSp_mobile_desc(String sp_mobile_desc)
    {
        this.sp_mobile_desc = sp_mobile_desc;
    }
}
