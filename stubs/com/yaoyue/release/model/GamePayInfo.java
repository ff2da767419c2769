/*
 * Stand-in for the channel sign-in/billing SDK's order data.
 */
package com.yaoyue.release.model;

public class GamePayInfo {
    private String extInfo, money, notifyUrl, cpOrderId, productId, productName, sign;
    private int productCount;

    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
    public void setMoney(String money) { this.money = money; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setProductCount(int productCount) { this.productCount = productCount; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setSign(String sign) { this.sign = sign; }

    @Override
    public String toString() {
        return "order=" + cpOrderId + " money=" + money + " product=" + productId + "/" + productName + " x"
                + productCount + " sign=" + sign + " ext=" + extInfo + " notify=" + notifyUrl;
    }
}
