/*
 * Stand-in for the host game framework's order data: the goods id and sign the game's server gave.
 */
package com.brabevel.yysdk.bean;

public class UserDataBean {
    private final String goods_id;
    private final String sign;

    public UserDataBean(String goods_id, String sign) {
        this.goods_id = goods_id;
        this.sign = sign;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getSign() {
        return sign;
    }
}
