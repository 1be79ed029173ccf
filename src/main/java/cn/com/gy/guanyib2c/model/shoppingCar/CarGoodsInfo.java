/*
 * Represents one goods line in the shopping cart. It combines String data fields (ids, quantity,
 * stock, prices, spec, promotion text, disable flag and error message) with three boolean UI flags
 * used for grouped list display. The data fields have plain getters and setters. The UI flags
 * start false, and restoreSelectedData puts all three back to false in one call, so an item can be
 * reused without keeping old selection or header state. Nothing ties the quantity to the stock or
 * the prices to each other.
 */
package cn.com.gy.guanyib2c.model.shoppingCar;

import java.io.Serializable;

/**
 * 购物车商品实例
 */
public class CarGoodsInfo implements Serializable
{
    /**
     * Stream version for Java serialization; a new value makes previously serialized cart items
     * unreadable.
     */
    private static final long serialVersionUID = -4553080300826682472L;
    private String g_picture;// 图片路径
    private String g_id;// 商品id
    private String g_name;// 商品名称
    private String g_sn;// 商品编号
    private String pdt_id;// 货品id
    private String g_type;// 类型id
    private String pdt_sn;// 货号
    /**
     * Quantity and stock are Strings, so checking 3 chosen against 2 in stock needs both parsed;
     * the bean itself never compares them.
     */
    private String pdt_nums;// 选购数量
    private String pdt_stock;// 库存
    private String pdt_sale_price;// 销售价
    private String market_price;// 市场价
    private String trade_price;// 成本价
    /**
     * type_id is separate from g_type; the bean keeps both and never copies one into the other.
     */
    private String type_id;
    
    private String goodsType;
    private String pdt_spec;
    /**
     * pdt_preferential and pdt_rule_name are stored text only; no price is derived from them here.
     */
    private String pdt_preferential;//商品优惠
    private String pdt_rule_name;//优惠内容
    
    /**
     * disable and errMsg are free Strings with no default, and the bean does not link a disabled
     * state to a message.
     */
    private String disable;
    private String errMsg;
    
    private String shop_name;//店铺名
    
    //UI处理数据
    //列表中的二级item数据头标识
    private boolean isFirstItem=false;
     
    //控制标题选中
    private   boolean isTitleSelected = false;
    
    //描述内容选择
    private  boolean isContentSelected=false;
    

    public String getType_id()
    {
        return type_id;
    }

    public void setType_id(String type_id)
    {
        this.type_id = type_id;
    }

    /**
     * Clears the header marker and both selection flags together. Call it before reassigning
     * header or selection state, so true values left from an earlier pass do not remain. The data
     * fields are untouched.
     */
    public void restoreSelectedData()
    {
        this.isFirstItem=false;
        this.isTitleSelected=false;
        this.isContentSelected=false;
    }

    public String getGoodsType()
    {
        return goodsType;
    }

    public void setGoodsType(String goodsType)
    {
        this.goodsType = goodsType;
    }

    public String getPdt_preferential()
    {
        return pdt_preferential;
    }

    public void setPdt_preferential(String pdt_preferential)
    {
        this.pdt_preferential = pdt_preferential;
    }

    /**
     * @return pdt_rule_name
     */
    public String getPdt_rule_name()
    {
        return pdt_rule_name;
    }

    /**
     * @param pdt_rule_name
     *            the pdt_rule_name to set
     */
    public void setPdt_rule_name(String pdt_rule_name)
    {
        this.pdt_rule_name = pdt_rule_name;
    }

    /**
     * @return pdt_spec
     */
    public String getPdt_spec()
    {
        return pdt_spec;
    }

    /**
     * @param pdt_spec
     *            the pdt_spec to set
     */
    public void setPdt_spec(String pdt_spec)
    {
        this.pdt_spec = pdt_spec;
    }

    public String getDisable()
    {
        return disable;
    }

    public void setDisable(String disable)
    {
        this.disable = disable;
    }

    public String getErrMsg()
    {
        return errMsg;
    }

    public void setErrMsg(String errMsg)
    {
        this.errMsg = errMsg;
    }

    public String getShop_name()
    {
        return shop_name;
    }

    public void setShop_name(String shop_name)
    {
        this.shop_name = shop_name;
    }

    /**
     * The accessors drop "is" from the field names, so bean introspection sees properties named
     * firstItem, titleSelected and contentSelected.
     */
    public boolean isFirstItem()
    {
        return isFirstItem;
    }

    public void setFirstItem(boolean isFirstItem)
    {
        this.isFirstItem = isFirstItem;
    }

    public boolean isTitleSelected()
    {
        return isTitleSelected;
    }

    public void setTitleSelected(boolean isTitleSelected)
    {
        this.isTitleSelected = isTitleSelected;
    }

    public boolean isContentSelected()
    {
        return isContentSelected;
    }

    public void setContentSelected(boolean isContentSelected)
    {
        this.isContentSelected = isContentSelected;
    }

    public String getG_id()
    {
        return g_id;
    }

    public void setG_id(String g_id)
    {
        this.g_id = g_id;
    }

    public String getPdt_id()
    {
        return pdt_id;
    }

    public void setPdt_id(String pdt_id)
    {
        this.pdt_id = pdt_id;
    }

    public String getG_type()
    {
        return g_type;
    }

    public void setG_type(String g_type)
    {
        this.g_type = g_type;
    }

    public String getPdt_nums()
    {
        return pdt_nums;
    }

    public void setPdt_nums(String pdt_nums)
    {
        this.pdt_nums = pdt_nums;
    }

    public String getPdt_stock()
    {
        return pdt_stock;
    }

    public void setPdt_stock(String pdt_stock)
    {
        this.pdt_stock = pdt_stock;
    }

    public String getPdt_sale_price()
    {
        return pdt_sale_price;
    }

    public void setPdt_sale_price(String pdt_sale_price)
    {
        this.pdt_sale_price = pdt_sale_price;
    }

    public String getMarket_price()
    {
        return market_price;
    }

    public void setMarket_price(String market_price)
    {
        this.market_price = market_price;
    }

    public String getTrade_price()
    {
        return trade_price;
    }

    public void setTrade_price(String trade_price)
    {
        this.trade_price = trade_price;
    }

    public String getPdt_sn()
    {
        return pdt_sn;
    }

    public void setPdt_sn(String pdt_sn)
    {
        this.pdt_sn = pdt_sn;
    }

    public String getG_sn()
    {
        return g_sn;
    }

    public void setG_sn(String g_sn)
    {
        this.g_sn = g_sn;
    }

    public String getG_picture()
    {
        return g_picture;
    }

    public void setG_picture(String g_picture)
    {
        this.g_picture = g_picture;
    }

    public String getG_name()
    {
        return g_name;
    }

    public void setG_name(String g_name)
    {
        this.g_name = g_name;
    }
    
    

   
}
