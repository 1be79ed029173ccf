/*
 * Describes one payment method offered for an order. It holds the id, display name, pay type,
 * abbreviation, config, fee, memo, last change time, ERP payment id, enabled flag, handling fee,
 * position and source. Each is a String stored and returned unchanged; the bean neither parses the
 * config nor applies the fee.
 */
package cn.com.gy.guanyib2c.model.shoppingCar;

import java.io.Serializable;

/**
 * 订单支付实例
 */
public class OrdersPayments implements Serializable
{
    /**
     * Stream version for Java serialization; altering it breaks reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = -7713025803851638703L;
    private String pc_id;// 支付方式编码
    private String pc_custom_name;// 显示名称
    private String pc_pay_type;// 支付类型
    private String pc_abbreviation;// 缩写
    /**
     * pc_config is kept as one opaque String, and the bean does not parse it.
     */
    private String pc_config;// 配置
    /**
     * pc_fee and pc_trd are separate Strings; nothing here combines them or applies either to an
     * order total.
     */
    private String pc_fee;// 费用
    private String pc_memo;// 备注说明
    private String pc_last_modify;// 最后修改时间
    private String erp_payment_id;// erp提供的支付方式编码
    /**
     * pc_status holds the enabled flag as text; the bean does not filter out disabled methods.
     */
    private String pc_status;// 是否启用
    private String pc_trd;// 手续费
    /**
     * pc_position and pc_source are only stored and returned, with no checks on their values.
     */
    private String pc_position;
    private String pc_source;

    public String getPc_id()
    {
        return pc_id;
    }

    public void setPc_id(String pc_id)
    {
        this.pc_id = pc_id;
    }

    public String getPc_custom_name()
    {
        return pc_custom_name;
    }

    public void setPc_custom_name(String pc_custom_name)
    {
        this.pc_custom_name = pc_custom_name;
    }

    public String getPc_pay_type()
    {
        return pc_pay_type;
    }

    public void setPc_pay_type(String pc_pay_type)
    {
        this.pc_pay_type = pc_pay_type;
    }

    public String getPc_abbreviation()
    {
        return pc_abbreviation;
    }

    public void setPc_abbreviation(String pc_abbreviation)
    {
        this.pc_abbreviation = pc_abbreviation;
    }

    public String getPc_config()
    {
        return pc_config;
    }

    public void setPc_config(String pc_config)
    {
        this.pc_config = pc_config;
    }

    public String getPc_fee()
    {
        return pc_fee;
    }

    public void setPc_fee(String pc_fee)
    {
        this.pc_fee = pc_fee;
    }

    public String getPc_memo()
    {
        return pc_memo;
    }

    public void setPc_memo(String pc_memo)
    {
        this.pc_memo = pc_memo;
    }

    public String getPc_last_modify()
    {
        return pc_last_modify;
    }

    public void setPc_last_modify(String pc_last_modify)
    {
        this.pc_last_modify = pc_last_modify;
    }

    public String getErp_payment_id()
    {
        return erp_payment_id;
    }

    public void setErp_payment_id(String erp_payment_id)
    {
        this.erp_payment_id = erp_payment_id;
    }

    public String getPc_status()
    {
        return pc_status;
    }

    public void setPc_status(String pc_status)
    {
        this.pc_status = pc_status;
    }

    public String getPc_trd()
    {
        return pc_trd;
    }

    public void setPc_trd(String pc_trd)
    {
        this.pc_trd = pc_trd;
    }

    public String getPc_position()
    {
        return pc_position;
    }

    public void setPc_position(String pc_position)
    {
        this.pc_position = pc_position;
    }

    public String getPc_source()
    {
        return pc_source;
    }

    public void setPc_source(String pc_source)
    {
        this.pc_source = pc_source;
    }
    
    
}
