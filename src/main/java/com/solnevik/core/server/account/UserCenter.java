package com.solnevik.core.server.account;

/**
 * Holds a user's profile as getUserInfo delivers it. AccountHttpHelperTest expects a new account
 * to have no phone or identity bound and an empty phone string. After bindTel, phone holds the
 * bound number, and after identityBind, real_name and id_card hold the values that were sent. The
 * fields start at 0, false or null until a setter runs.
 */
public class UserCenter {
    private int id;
    private boolean is_bind_identity;
    private boolean is_bind_phone;
    private String id_card;
    private String phone;
    private String real_name;
    private String username;
    private double rm;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIs_bind_identity() {
        return is_bind_identity;
    }

    public void setIs_bind_identity(boolean is_bind_identity) {
        this.is_bind_identity = is_bind_identity;
    }

    public boolean isIs_bind_phone() {
        return is_bind_phone;
    }

    public void setIs_bind_phone(boolean is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public double getRm() {
        return rm;
    }

    public void setRm(double rm) {
        this.rm = rm;
    }
}
