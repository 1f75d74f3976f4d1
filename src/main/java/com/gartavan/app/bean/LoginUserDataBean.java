/*
 * Holds the user record returned after login as one outer bean that owns six nested beans, and
 * lets the whole tree move between Android components through a Parcel. The outer writeToParcel
 * writes its own strings and int directly and passes each nested bean to Parcel.writeParcelable,
 * which stores the class name and then calls that bean's own writeToParcel. Unparcelling runs the
 * other way: a class's CREATOR calls its protected Parcel constructor, which reads the values back
 * by position. Every class is otherwise a plain holder with getters and setters and no validation,
 * and almost all values, flags and counts included, are kept as strings.
 */
package com.gartavan.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 返回结构
 */
public class LoginUserDataBean implements Parcelable {

    /**
     * The first value in the parcel, written with writeString and read first in the Parcel
     * constructor.
     */
    private String account_state;
    /**
     * Each nested bean field may stay null; writeParcelable records a null and readParcelable
     * gives null back, so callers must check before use.
     */
    private UserAssetsDataBean user_assets_data;
    private UserGiveStateDataBean user_give_state_data;
    /**
     * The only primitive field: it defaults to 0 when never set, and its writeInt sits fourth in
     * the parcel, between the give-state bean and the IM bean.
     */
    private int user_id;
    private UserImDataBean user_im_data;
    private UserInfoDataBean user_info_data;
    private UserPlatformDataBean user_platform_data;
    private UserSettingDataBean user_setting_data;
    /**
     * Plain string with no checks; it travels near the end of the parcel, just before wx_union_id.
     */
    private String wx_little_app_open_id;
    private String wx_union_id;

    public String getAccount_state() {
        return account_state;
    }

    public void setAccount_state(String account_state) {
        this.account_state = account_state;
    }

    public UserAssetsDataBean getUser_assets_data() {
        return user_assets_data;
    }

    public void setUser_assets_data(UserAssetsDataBean user_assets_data) {
        this.user_assets_data = user_assets_data;
    }

    public UserGiveStateDataBean getUser_give_state_data() {
        return user_give_state_data;
    }

    public void setUser_give_state_data(UserGiveStateDataBean user_give_state_data) {
        this.user_give_state_data = user_give_state_data;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public UserImDataBean getUser_im_data() {
        return user_im_data;
    }

    public void setUser_im_data(UserImDataBean user_im_data) {
        this.user_im_data = user_im_data;
    }

    public UserInfoDataBean getUser_info_data() {
        return user_info_data;
    }

    public void setUser_info_data(UserInfoDataBean user_info_data) {
        this.user_info_data = user_info_data;
    }

    public UserPlatformDataBean getUser_platform_data() {
        return user_platform_data;
    }

    public void setUser_platform_data(UserPlatformDataBean user_platform_data) {
        this.user_platform_data = user_platform_data;
    }

    public UserSettingDataBean getUser_setting_data() {
        return user_setting_data;
    }

    public void setUser_setting_data(UserSettingDataBean user_setting_data) {
        this.user_setting_data = user_setting_data;
    }

    public String getWx_little_app_open_id() {
        return wx_little_app_open_id;
    }

    public void setWx_little_app_open_id(String wx_little_app_open_id) {
        this.wx_little_app_open_id = wx_little_app_open_id;
    }

    public String getWx_union_id() {
        return wx_union_id;
    }

    public void setWx_union_id(String wx_union_id) {
        this.wx_union_id = wx_union_id;
    }

    /**
     * Returns 0 because no field here or in the nested beans holds a file descriptor, so no
     * special-contents bit is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format: the Parcel holds no field names, so the
     * constructor below reads purely by position. Adding, removing or moving a field here without
     * the same change there shifts every later value into the wrong field or breaks the read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account_state);
        // writeParcelable writes the nested class name first and then that bean's own fields,
        // passing the same flags down.
        dest.writeParcelable(this.user_assets_data, flags);
        dest.writeParcelable(this.user_give_state_data, flags);
        // Written as a raw int, so the reader must call readInt at exactly this slot, not
        // readString.
        dest.writeInt(this.user_id);
        dest.writeParcelable(this.user_im_data, flags);
        dest.writeParcelable(this.user_info_data, flags);
        dest.writeParcelable(this.user_platform_data, flags);
        dest.writeParcelable(this.user_setting_data, flags);
        dest.writeString(this.wx_little_app_open_id);
        dest.writeString(this.wx_union_id);
    }

    /**
     * Leaves every reference field null and user_id at 0; values are then set through the setters.
     */
    public LoginUserDataBean() {
    }

    /**
     * Must mirror writeToParcel step by step. For example, account_state is written first and the
     * assets bean second, so readString comes first here and readParcelable second; swapping them
     * would read a bean header as a string.
     */
    protected LoginUserDataBean(Parcel in) {
        this.account_state = in.readString();
        // The nested class's own loader lets readParcelable resolve the class name stored by
        // writeParcelable and reach that class's CREATOR.
        this.user_assets_data = in.readParcelable(UserAssetsDataBean.class.getClassLoader());
        this.user_give_state_data = in.readParcelable(UserGiveStateDataBean.class.getClassLoader());
        // Matches the writeInt in fourth position; the four nested-bean reads after it depend on
        // this slot being consumed first.
        this.user_id = in.readInt();
        this.user_im_data = in.readParcelable(UserImDataBean.class.getClassLoader());
        this.user_info_data = in.readParcelable(UserInfoDataBean.class.getClassLoader());
        this.user_platform_data = in.readParcelable(UserPlatformDataBean.class.getClassLoader());
        this.user_setting_data = in.readParcelable(UserSettingDataBean.class.getClassLoader());
        this.wx_little_app_open_id = in.readString();
        // Last read, matching the last write; anything written after it would be left unread.
        this.wx_union_id = in.readString();
    }

    /**
     * The platform finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly this way.
     */
    public static final Parcelable.Creator<LoginUserDataBean> CREATOR = new Parcelable.Creator<LoginUserDataBean>() {
        @Override
        public LoginUserDataBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, the only place the parcel order is read.
            return new LoginUserDataBean(source);
        }

        @Override
        public LoginUserDataBean[] newArray(int size) {
            // Gives an array of the given size filled with nulls, used when arrays of this type
            // are unparcelled.
            return new LoginUserDataBean[size];
        }
    };

    /**
     * Four asset values, all kept as strings, so a caller must parse them, and handle null, before
     * doing any arithmetic.
     */
    public static class UserAssetsDataBean implements Parcelable {

        private String balance;
        private String commodity_coupon_num;
        private String coupon_num;
        private String integral;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getCommodity_coupon_num() {
            return commodity_coupon_num;
        }

        public void setCommodity_coupon_num(String commodity_coupon_num) {
            this.commodity_coupon_num = commodity_coupon_num;
        }

        public String getCoupon_num() {
            return coupon_num;
        }

        public void setCoupon_num(String coupon_num) {
            this.coupon_num = coupon_num;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order balance, commodity_coupon_num, coupon_num, integral; the
            // constructor below reads them back in that order.
            dest.writeString(this.balance);
            dest.writeString(this.commodity_coupon_num);
            dest.writeString(this.coupon_num);
            dest.writeString(this.integral);
        }

        public UserAssetsDataBean() {
        }

        /**
         * Reads the four strings by position in the same order they are written; a mismatch would
         * silently swap values such as coupon_num and integral.
         */
        protected UserAssetsDataBean(Parcel in) {
            this.balance = in.readString();
            this.commodity_coupon_num = in.readString();
            this.coupon_num = in.readString();
            this.integral = in.readString();
        }

        /**
         * Used by readParcelable in the outer bean, through the class loader passed there.
         */
        public static final Parcelable.Creator<UserAssetsDataBean> CREATOR = new Parcelable.Creator<UserAssetsDataBean>() {
            @Override
            public UserAssetsDataBean createFromParcel(Parcel source) {
                return new UserAssetsDataBean(source);
            }

            @Override
            public UserAssetsDataBean[] newArray(int size) {
                return new UserAssetsDataBean[size];
            }
        };
    }

    /**
     * A single string flag; its content is not checked here.
     */
    public static class UserGiveStateDataBean implements Parcelable {

        private String is_first_order;

        public String getIs_first_order() {
            return is_first_order;
        }

        public void setIs_first_order(String is_first_order) {
            this.is_first_order = is_first_order;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A one-field parcel, so the write and read orders cannot drift apart unless a field
            // is added.
            dest.writeString(this.is_first_order);
        }

        public UserGiveStateDataBean() {
        }

        protected UserGiveStateDataBean(Parcel in) {
            this.is_first_order = in.readString();
        }

        public static final Parcelable.Creator<UserGiveStateDataBean> CREATOR = new Parcelable.Creator<UserGiveStateDataBean>() {
            @Override
            public UserGiveStateDataBean createFromParcel(Parcel source) {
                return new UserGiveStateDataBean(source);
            }

            @Override
            public UserGiveStateDataBean[] newArray(int size) {
                return new UserGiveStateDataBean[size];
            }
        };
    }

    /**
     * Two strings that always travel as a pair, account first and password second.
     */
    public static class UserImDataBean implements Parcelable {

        private String im_account;
        private String im_password;

        public String getIm_account() {
            return im_account;
        }

        public void setIm_account(String im_account) {
            this.im_account = im_account;
        }

        public String getIm_password() {
            return im_password;
        }

        public void setIm_password(String im_password) {
            this.im_password = im_password;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is account then password; the constructor reads them in the same order.
            dest.writeString(this.im_account);
            dest.writeString(this.im_password);
        }

        public UserImDataBean() {
        }

        protected UserImDataBean(Parcel in) {
            this.im_account = in.readString();
            this.im_password = in.readString();
        }

        public static final Parcelable.Creator<UserImDataBean> CREATOR = new Parcelable.Creator<UserImDataBean>() {
            @Override
            public UserImDataBean createFromParcel(Parcel source) {
                return new UserImDataBean(source);
            }

            @Override
            public UserImDataBean[] newArray(int size) {
                return new UserImDataBean[size];
            }
        };
    }

    /**
     * Five profile strings; birthday, sex and tel stay unparsed text, so any format rules are left
     * to the code that reads them.
     */
    public static class UserInfoDataBean implements Parcelable {

        private String birthday;
        private String head_portrait_url;
        private String nick_name;
        private String sex;
        private String tel;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHead_portrait_url() {
            return head_portrait_url;
        }

        public void setHead_portrait_url(String head_portrait_url) {
            this.head_portrait_url = head_portrait_url;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five writes in field order; the constructor below must keep the same sequence.
            dest.writeString(this.birthday);
            dest.writeString(this.head_portrait_url);
            dest.writeString(this.nick_name);
            dest.writeString(this.sex);
            dest.writeString(this.tel);
        }

        public UserInfoDataBean() {
        }

        /**
         * Reads back birthday, head_portrait_url, nick_name, sex and tel by position, matching the
         * writes above.
         */
        protected UserInfoDataBean(Parcel in) {
            this.birthday = in.readString();
            this.head_portrait_url = in.readString();
            this.nick_name = in.readString();
            this.sex = in.readString();
            this.tel = in.readString();
        }

        public static final Parcelable.Creator<UserInfoDataBean> CREATOR = new Parcelable.Creator<UserInfoDataBean>() {
            @Override
            public UserInfoDataBean createFromParcel(Parcel source) {
                return new UserInfoDataBean(source);
            }

            @Override
            public UserInfoDataBean[] newArray(int size) {
                return new UserInfoDataBean[size];
            }
        };
    }

    /**
     * Five per-platform login flags, each a string whose content is not checked here.
     */
    public static class UserPlatformDataBean implements Parcelable {

        private String is_email_login;
        private String is_phone_login;
        private String is_qq_login;
        private String is_wb_login;
        private String is_wx_login;

        public String getIs_email_login() {
            return is_email_login;
        }

        public void setIs_email_login(String is_email_login) {
            this.is_email_login = is_email_login;
        }

        public String getIs_phone_login() {
            return is_phone_login;
        }

        public void setIs_phone_login(String is_phone_login) {
            this.is_phone_login = is_phone_login;
        }

        public String getIs_qq_login() {
            return is_qq_login;
        }

        public void setIs_qq_login(String is_qq_login) {
            this.is_qq_login = is_qq_login;
        }

        public String getIs_wb_login() {
            return is_wb_login;
        }

        public void setIs_wb_login(String is_wb_login) {
            this.is_wb_login = is_wb_login;
        }

        public String getIs_wx_login() {
            return is_wx_login;
        }

        public void setIs_wx_login(String is_wx_login) {
            this.is_wx_login = is_wx_login;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order email, phone, qq, wb, wx, which the constructor repeats
            // exactly.
            dest.writeString(this.is_email_login);
            dest.writeString(this.is_phone_login);
            dest.writeString(this.is_qq_login);
            dest.writeString(this.is_wb_login);
            dest.writeString(this.is_wx_login);
        }

        public UserPlatformDataBean() {
        }

        protected UserPlatformDataBean(Parcel in) {
            this.is_email_login = in.readString();
            this.is_phone_login = in.readString();
            this.is_qq_login = in.readString();
            this.is_wb_login = in.readString();
            this.is_wx_login = in.readString();
        }

        public static final Parcelable.Creator<UserPlatformDataBean> CREATOR = new Parcelable.Creator<UserPlatformDataBean>() {
            @Override
            public UserPlatformDataBean createFromParcel(Parcel source) {
                return new UserPlatformDataBean(source);
            }

            @Override
            public UserPlatformDataBean[] newArray(int size) {
                return new UserPlatformDataBean[size];
            }
        };
    }

    /**
     * One string setting flag, parcelled alone like the give-state bean.
     */
    public static class UserSettingDataBean implements Parcelable {

        private String is_order_push;

        public String getIs_order_push() {
            return is_order_push;
        }

        public void setIs_order_push(String is_order_push) {
            this.is_order_push = is_order_push;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Sole field; if more are added, this write and the read at the constructor must grow
            // in the same order.
            dest.writeString(this.is_order_push);
        }

        public UserSettingDataBean() {
        }

        protected UserSettingDataBean(Parcel in) {
            this.is_order_push = in.readString();
        }

        public static final Parcelable.Creator<UserSettingDataBean> CREATOR = new Parcelable.Creator<UserSettingDataBean>() {
            @Override
            public UserSettingDataBean createFromParcel(Parcel source) {
                return new UserSettingDataBean(source);
            }

            @Override
            public UserSettingDataBean[] newArray(int size) {
                return new UserSettingDataBean[size];
            }
        };
    }
}
