/*
 * Serializable holder for a user response: an error text, a status text and one nested record with
 * the account's identity, photo, profile, balance, referral and bank details. The outer getters
 * return fields unchanged and may give null, while the nested record's String and List getters
 * turn null into an empty value. getData and getBank_data return null when unset, so callers must
 * check them before reading deeper. The nested record's toString renders most of its fields as
 * JSON-like text for inspection.
 */
package com.obmelia.cooks.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level response. Its three fields are independent: nothing here ties a non-null error to a
 * particular status or to data being absent.
 */
public class UserBean implements Serializable {

    /**
     * Unlike the nested getters, getError and getStatus return null when these fields were never
     * set, so comparing them calls for a null-safe form.
     */
    private String error;
    /**
     * Null until set; getData does not substitute an empty record, so getData().getToken() throws
     * NullPointerException when data was never filled.
     */
    private DataEntity data;
    private String status;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Account record. Each String getter returns "" for a null field, so a blank value and a
     * missing one look the same to callers.
     */
    public static class DataEntity implements Serializable {

        private String cid;
        private String avatar;
        private String avatar_id;
        /**
         * Kept as an int, so an unset status and a status of 0 both read as 0.
         */
        private int authentication_status;
        private String token;
        private String truename;
        private String mobile;
        private String idcard;
        private String identity_card_positive;
        private String identity_card_positive_id;
        private String identity_card_opposite;
        private String identity_card_opposite_id;
        private String health_card_photo;
        private String health_card_photo_id;
        private String cooks_card_photo;
        private String cooks_card_photo_id;
        /**
         * banner_ids and person_style_ids are single strings kept apart from the banner and
         * person_style lists; nothing here keeps the two forms in step.
         */
        private String banner_ids;
        private String person_style_ids;
        private String person_sign;
        private String title;
        /**
         * balance is kept as text, not a number; any arithmetic needs parsing by the caller, and
         * an unset balance reads as "", which does not parse as a number.
         */
        private String adept;
        private String balance;
        private String recommend_code;
        private String other_recommend_code;
        /**
         * Lists of strings stored as given; the getters hand back the stored list itself when it
         * is set, so changes made through it change this object.
         */
        private List<String> banner;
        private List<String> person_style;
        /**
         * Held as a String, not a boolean, and returned as "" when null, so callers compare its
         * text.
         */
        private String is_trader_password;
        /**
         * Nested bank record; its getter returns it unchanged, so it may be null even when the
         * rest of this record is filled.
         */
        private DataBank bank_data;

        /**
         * Same pattern in every String getter below: null becomes "", while other values,
         * including an empty string, pass through unchanged.
         */
        public String getCid() {
            return cid == null?"":cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getAvatar() {
            return avatar == null?"":avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar_id() {
            return avatar_id == null?"":avatar_id;
        }

        public void setAvatar_id(String avatar_id) {
            this.avatar_id = avatar_id;
        }

        public int getAuthentication_status() {
            return authentication_status;
        }

        public void setAuthentication_status(int authentication_status) {
            this.authentication_status = authentication_status;
        }

        public String getToken() {
            return token == null?"":token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getTruename() {
            return truename == null?"":truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getMobile() {
            return mobile == null?"":mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIdcard() {
            return idcard == null?"":idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getIdentity_card_positive() {
            return identity_card_positive == null?"":identity_card_positive;
        }

        public void setIdentity_card_positive(String identity_card_positive) {
            this.identity_card_positive = identity_card_positive;
        }

        public String getIdentity_card_positive_id() {
            return identity_card_positive_id == null?"":identity_card_positive_id;
        }

        public void setIdentity_card_positive_id(String identity_card_positive_id) {
            this.identity_card_positive_id = identity_card_positive_id;
        }

        public String getIdentity_card_opposite() {
            return identity_card_opposite == null?"":identity_card_opposite;
        }

        public void setIdentity_card_opposite(String identity_card_opposite) {
            this.identity_card_opposite = identity_card_opposite;
        }

        public String getIdentity_card_opposite_id() {
            return identity_card_opposite_id == null?"":identity_card_opposite_id;
        }

        public void setIdentity_card_opposite_id(String identity_card_opposite_id) {
            this.identity_card_opposite_id = identity_card_opposite_id;
        }

        public String getHealth_card_photo() {
            return health_card_photo == null?"":health_card_photo;
        }

        public void setHealth_card_photo(String health_card_photo) {
            this.health_card_photo = health_card_photo;
        }

        public String getHealth_card_photo_id() {
            return health_card_photo_id == null?"":health_card_photo_id;
        }

        public void setHealth_card_photo_id(String health_card_photo_id) {
            this.health_card_photo_id = health_card_photo_id;
        }

        public String getCooks_card_photo() {
            return cooks_card_photo == null?"":cooks_card_photo;
        }

        public void setCooks_card_photo(String cooks_card_photo) {
            this.cooks_card_photo = cooks_card_photo;
        }

        public String getCooks_card_photo_id() {
            return cooks_card_photo_id == null?"":cooks_card_photo_id;
        }

        public void setCooks_card_photo_id(String cooks_card_photo_id) {
            this.cooks_card_photo_id = cooks_card_photo_id;
        }

        public String getBanner_ids() {
            return banner_ids == null?"":banner_ids;
        }

        public void setBanner_ids(String banner_ids) {
            this.banner_ids = banner_ids;
        }

        public String getPerson_style_ids() {
            return person_style_ids == null?"":person_style_ids;
        }

        public void setPerson_style_ids(String person_style_ids) {
            this.person_style_ids = person_style_ids;
        }

        public String getPerson_sign() {
            return person_sign == null?"":person_sign;
        }

        public void setPerson_sign(String person_sign) {
            this.person_sign = person_sign;
        }

        public String getTitle() {
            return title == null?"":title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdept() {
            return adept == null?"":adept;
        }

        public void setAdept(String adept) {
            this.adept = adept;
        }

        public String getBalance() {
            return balance == null?"":balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getRecommend_code() {
            return recommend_code == null?"":recommend_code;
        }

        public void setRecommend_code(String recommend_code) {
            this.recommend_code = recommend_code;
        }

        public String getOther_recommend_code() {
            return other_recommend_code == null?"":other_recommend_code;
        }

        public void setOther_recommend_code(String other_recommend_code) {
            this.other_recommend_code = other_recommend_code;
        }

        /**
         * Returns a new empty list when banner is null without storing it, so adding to the result
         * has no effect on this object until setBanner is called; the same holds for
         * getPerson_style.
         */
        public List<String> getBanner() {
            return banner == null?new ArrayList<>():banner;
        }

        public void setBanner(List<String> banner) {
            this.banner = banner;
        }

        public List<String> getPerson_style() {
            return person_style == null?new ArrayList<>():person_style;
        }

        public void setPerson_style(List<String> person_style) {
            this.person_style = person_style;
        }

        public String getIs_trader_password() {
            return is_trader_password == null?"":is_trader_password;
        }

        public void setIs_trader_password(String is_trader_password) {
            this.is_trader_password = is_trader_password;
        }

        /**
         * No empty substitute here, unlike the String getters: returns null when bank_data was
         * never set, so check it before calling its getters.
         */
        public DataBank getBank_data() {
            return bank_data;
        }

        public void setBank_data(DataBank bank_data) {
            this.bank_data = bank_data;
        }

        /**
         * Builds the text by reading the fields directly rather than through the getters, so a
         * null String appears as the quoted word null, for example "cid":"null", and a null list
         * as bare null. Numbers are written without quotes, and other_recommend_code,
         * is_trader_password and bank_data are left out.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("{");
            sb.append("\"cid\":\"")
                    .append(cid).append('\"');
            sb.append(",\"avatar\":\"")
                    .append(avatar).append('\"');
            sb.append(",\"avatar_id\":\"")
                    .append(avatar_id).append('\"');
            sb.append(",\"authentication_status\":")
                    .append(authentication_status);
            sb.append(",\"token\":\"")
                    .append(token).append('\"');
            sb.append(",\"truename\":\"")
                    .append(truename).append('\"');
            sb.append(",\"mobile\":\"")
                    .append(mobile).append('\"');
            sb.append(",\"idcard\":\"")
                    .append(idcard).append('\"');
            sb.append(",\"identity_card_positive\":\"")
                    .append(identity_card_positive).append('\"');
            sb.append(",\"identity_card_positive_id\":\"")
                    .append(identity_card_positive_id).append('\"');
            sb.append(",\"identity_card_opposite\":\"")
                    .append(identity_card_opposite).append('\"');
            sb.append(",\"identity_card_opposite_id\":\"")
                    .append(identity_card_opposite_id).append('\"');
            sb.append(",\"health_card_photo\":\"")
                    .append(health_card_photo).append('\"');
            sb.append(",\"health_card_photo_id\":\"")
                    .append(health_card_photo_id).append('\"');
            sb.append(",\"cooks_card_photo\":\"")
                    .append(cooks_card_photo).append('\"');
            sb.append(",\"cooks_card_photo_id\":\"")
                    .append(cooks_card_photo_id).append('\"');
            sb.append(",\"banner_ids\":\"")
                    .append(banner_ids).append('\"');
            sb.append(",\"person_style_ids\":\"")
                    .append(person_style_ids).append('\"');
            sb.append(",\"person_sign\":\"")
                    .append(person_sign).append('\"');
            sb.append(",\"title\":\"")
                    .append(title).append('\"');
            sb.append(",\"adept\":\"")
                    .append(adept).append('\"');
            sb.append(",\"balance\":\"")
                    .append(balance).append('\"');
            sb.append(",\"recommend_code\":\"")
                    .append(recommend_code).append('\"');
            // The lists go through their own toString; for an ArrayList holding a and b that gives
            // [a, b], with the elements unquoted.
            sb.append(",\"banner\":")
                    .append(banner);
            sb.append(",\"person_style\":")
                    .append(person_style);
            // Closing brace after the last field; the first key carries no leading comma while
            // every later one does, which keeps the separators balanced.
            sb.append('}');
            return sb.toString();
        }

    }


    /**
     * Bank details attached to the account record through bank_data; each getter returns "" in
     * place of null, so an unset bank record and one with empty fields differ only in whether
     * getBank_data is null.
     */
    public static class DataBank implements Serializable {
        private String bank_name;

        private String bank_no;

        private String bank_user;


        public String getBank_name() {
            return bank_name == null ? "" : bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_no() {
            return bank_no == null ? "" : bank_no;
        }

        public void setBank_no(String bank_no) {
            this.bank_no = bank_no;
        }

        /**
         * Last of three getters in the same pattern; the setters in this class store null as
         * given, and only the getters hide it.
         */
        public String getBank_user() {
            return bank_user == null ? "" : bank_user;
        }

        public void setBank_user(String bank_user) {
            this.bank_user = bank_user;
        }
    }


}
