/*
 * Carries shop-wide settings as a serializable bean: logo and app image values, shop code, host,
 * title, type, ICP value, open state, online start and end, and the service phone. All fifteen
 * fields are Strings, stored and returned exactly as set. There are no defaults, parsing or
 * checks, so every interpretation happens in the caller.
 */
package cn.com.gy.guanyib2c.model.login;

import java.io.Serializable;

public class CommonInfo implements Serializable{

	/**
	 * Fixed serialization id. Changing it makes previously serialized CommonInfo objects
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = 6607521779964917822L;
	/**
	 * The image fields hold whatever text is supplied, and nothing here checks their format.
	 */
	private String GY_SHOP_LOGO;//配置店铺logo
    private String APP_ICO_PIC;//配置app图标
    private String APP_LOGIN_PIC;//配置app登录背景图
    private String APP_REGISTER_PIC;//配置注册车背景图
    private String GY_IS_FOREIGN;
    private String GY_MUST_LOGIN;
    private String GY_SHOP_CODE;
    private String GY_SHOP_HOST;
    private String GY_SHOP_ICP;
    /**
     * The online end and start values are kept as raw text with no time parsing or comparison. An
     * end earlier than the start is therefore stored unchanged.
     */
    private String GY_SHOP_ONLINE_END;
    private String GY_SHOP_ONLINE_START;
    private String GY_SHOP_OPEN;
    private String GY_SHOP_SERVER_PHONE;//客服电话
    private String GY_SHOP_TITLE;
    private String GY_SHOP_TYPE;


    /**
     * The accessors keep the upper-case spelling of each field after get or set. Each pair only
     * reads or writes its own field.
     */
    public String getAPP_ICO_PIC() {
        return APP_ICO_PIC;
    }

    public void setAPP_ICO_PIC(String APP_ICO_PIC) {
        this.APP_ICO_PIC = APP_ICO_PIC;
    }

    public String getAPP_LOGIN_PIC() {
        return APP_LOGIN_PIC;
    }

    public void setAPP_LOGIN_PIC(String APP_LOGIN_PIC) {
        this.APP_LOGIN_PIC = APP_LOGIN_PIC;
    }

    public String getAPP_REGISTER_PIC() {
        return APP_REGISTER_PIC;
    }

    public void setAPP_REGISTER_PIC(String APP_REGISTER_PIC) {
        this.APP_REGISTER_PIC = APP_REGISTER_PIC;
    }


    public String getGY_IS_FOREIGN() {
        return GY_IS_FOREIGN;
    }

    public void setGY_IS_FOREIGN(String GY_IS_FOREIGN) {
        this.GY_IS_FOREIGN = GY_IS_FOREIGN;
    }

    public String getGY_MUST_LOGIN() {
        return GY_MUST_LOGIN;
    }

    public void setGY_MUST_LOGIN(String GY_MUST_LOGIN) {
        this.GY_MUST_LOGIN = GY_MUST_LOGIN;
    }

    public String getGY_SHOP_CODE() {
        return GY_SHOP_CODE;
    }

    public void setGY_SHOP_CODE(String GY_SHOP_CODE) {
        this.GY_SHOP_CODE = GY_SHOP_CODE;
    }

    public String getGY_SHOP_HOST() {
        return GY_SHOP_HOST;
    }

    public void setGY_SHOP_HOST(String GY_SHOP_HOST) {
        this.GY_SHOP_HOST = GY_SHOP_HOST;
    }

    public String getGY_SHOP_ICP() {
        return GY_SHOP_ICP;
    }

    public void setGY_SHOP_ICP(String GY_SHOP_ICP) {
        this.GY_SHOP_ICP = GY_SHOP_ICP;
    }

    public String getGY_SHOP_LOGO() {
        return GY_SHOP_LOGO;
    }

    public void setGY_SHOP_LOGO(String GY_SHOP_LOGO) {
        this.GY_SHOP_LOGO = GY_SHOP_LOGO;
    }

    public String getGY_SHOP_ONLINE_END() {
        return GY_SHOP_ONLINE_END;
    }

    public void setGY_SHOP_ONLINE_END(String GY_SHOP_ONLINE_END) {
        this.GY_SHOP_ONLINE_END = GY_SHOP_ONLINE_END;
    }

    public String getGY_SHOP_ONLINE_START() {
        return GY_SHOP_ONLINE_START;
    }

    public void setGY_SHOP_ONLINE_START(String GY_SHOP_ONLINE_START) {
        this.GY_SHOP_ONLINE_START = GY_SHOP_ONLINE_START;
    }

    public String getGY_SHOP_OPEN() {
        return GY_SHOP_OPEN;
    }

    public void setGY_SHOP_OPEN(String GY_SHOP_OPEN) {
        this.GY_SHOP_OPEN = GY_SHOP_OPEN;
    }

    public String getGY_SHOP_SERVER_PHONE() {
        return GY_SHOP_SERVER_PHONE;
    }

    public void setGY_SHOP_SERVER_PHONE(String GY_SHOP_SERVER_PHONE) {
        this.GY_SHOP_SERVER_PHONE = GY_SHOP_SERVER_PHONE;
    }

    public String getGY_SHOP_TITLE() {
        return GY_SHOP_TITLE;
    }

    public void setGY_SHOP_TITLE(String GY_SHOP_TITLE) {
        this.GY_SHOP_TITLE = GY_SHOP_TITLE;
    }

    public String getGY_SHOP_TYPE() {
        return GY_SHOP_TYPE;
    }

    /**
     * Stores the shop type unchanged. Like every setter in this class, it accepts null or empty
     * text.
     */
    public void setGY_SHOP_TYPE(String GY_SHOP_TYPE) {
        this.GY_SHOP_TYPE = GY_SHOP_TYPE;
    }
}
