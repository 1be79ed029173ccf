/*
 * Holds one member's shipping address: recipient, street detail, post code, phones, default and
 * status flags, timestamps, region names and ids, and a combined region text. It also carries two
 * Android view references, a SlideView from the slidedelete package and a TextView. Both are
 * transient, so Java serialization skips them and a deserialized copy has them null until they are
 * set again. Every value is stored and returned as given, except the post code, whose getter turns
 * "0" into an empty string.
 */
package cn.com.gy.guanyib2c.model.center;

import android.widget.TextView;

import cn.com.gy.guanyib2c.util.slidedelete.SlideView;

import java.io.Serializable;

public class MemberAddress implements Serializable {

    /**
     * Fixed serialization version; changing it breaks deserialization of saved instances.
     */
    private static final long serialVersionUID = 703944058819679337L;
    /**
     * Public, so it can be reached both directly and through the getter and setter, which all
     * touch this one field; transient, so it never enters the serialized form.
     */
    public transient SlideView slideView;

    private String ra_id; // 收货地址ID
    private String cr_id; // 国家、省份、城市id
    private String m_id; // 所属用户id
    private String ra_name; // 姓名
    private String ra_detail; // 详细地址
    private String ra_post_code; // 邮编
    private String ra_phone; // 电话
    private String ra_mobile_phone; // 手机
    /**
     * Because "0" means default here, a default check compares with "0" rather than "1".
     */
    private String ra_is_default; // 是否默认 0是 1否
    private String ra_status; // 是否状态 0是 1否
    private String ra_create_time; // 创建时间
    private String ra_update_time; // 修改时间

    private String country; // 国家
    private String province; // 省／直辖市
    private String city; // 市
    private String district; // 县／区
    private String isAddOrUpdate;
    /**
     * Stored separately from country, province, city and district; setting those does not rebuild
     * this text, so callers must update it themselves.
     */
    private String country_province_city_district;
    /**
     * The region ids are text held beside cr_id; no accessor links them to cr_id or to the region
     * names.
     */
    private String province_id;
    private String city_id;
    private String district_id;
    /**
     * Transient like slideView, so it is null after deserialization; unlike slideView it is
     * private and reached only through its accessors.
     */
    private transient TextView addAddressTextView;

    public String getIsAddOrUpdate() {
        return isAddOrUpdate;
    }

    public void setIsAddOrUpdate(String isAddOrUpdate) {
        this.isAddOrUpdate = isAddOrUpdate;
    }

    public TextView getAddAddressTextView() {
        return addAddressTextView;
    }

    public void setAddAddressTextView(TextView addAddressTextView) {
        this.addAddressTextView = addAddressTextView;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getCountry_province_city_district() {
        return country_province_city_district;
    }

    public void setCountry_province_city_district(
            String country_province_city_district) {
        this.country_province_city_district = country_province_city_district;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    public String getRa_id() {
        return ra_id;
    }

    public void setRa_id(String ra_id) {
        this.ra_id = ra_id;
    }

    public String getCr_id() {
        return cr_id;
    }

    public void setCr_id(String cr_id) {
        this.cr_id = cr_id;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getRa_name() {
        return ra_name;
    }

    public void setRa_name(String ra_name) {
        this.ra_name = ra_name;
    }

    public String getRa_detail() {
        return ra_detail;
    }

    public void setRa_detail(String ra_detail) {
        this.ra_detail = ra_detail;
    }

    // 邮编为"0"时按空处理
    public String getRa_post_code() {
        // Only the exact string "0" is blanked: "0" gives "", "100000" stays "100000" and null
        // stays null. The field itself still holds "0", so a value read back through this getter
        // can differ from the one passed to the setter.
        if ("0".equals(ra_post_code)) {
            return "";
        }
        return ra_post_code;
    }

    public void setRa_post_code(String ra_post_code) {
        // Stores the raw value, including "0"; the blanking happens only when the value is read.
        this.ra_post_code = ra_post_code;
    }

    public String getRa_phone() {
        return ra_phone;
    }

    public void setRa_phone(String ra_phone) {
        this.ra_phone = ra_phone;
    }

    public String getRa_mobile_phone() {
        return ra_mobile_phone;
    }

    public void setRa_mobile_phone(String ra_mobile_phone) {
        this.ra_mobile_phone = ra_mobile_phone;
    }

    public String getRa_is_default() {
        return ra_is_default;
    }

    public void setRa_is_default(String ra_is_default) {
        // Accepts any text; nothing here clears the default flag on the member's other addresses.
        this.ra_is_default = ra_is_default;
    }

    public String getRa_status() {
        return ra_status;
    }

    public void setRa_status(String ra_status) {
        this.ra_status = ra_status;
    }

    public String getRa_create_time() {
        return ra_create_time;
    }

    public void setRa_create_time(String ra_create_time) {
        this.ra_create_time = ra_create_time;
    }

    public String getRa_update_time() {
        return ra_update_time;
    }

    public void setRa_update_time(String ra_update_time) {
        this.ra_update_time = ra_update_time;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
