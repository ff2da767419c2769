/*
 * Parses a payment-report response into a list of PayInfo records, one per order found in
 * data.list. parse first builds the bean from code and message, then fills the list through
 * traverseList only when code is 0. The list field starts out empty, so getPayInfoArrayList
 * returns an empty list rather than null for a failed response. toString renders the collected
 * records one line each.
 */
package com.game.sdk.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepostPayInfoBean extends BaseBean {
    private List<PayInfo> payInfoArrayList = new ArrayList<>();

    public RepostPayInfoBean(int code, String message) {
        super(code, message);
    }

    public static RepostPayInfoBean parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // A missing code defaults to 1, which skips the list parsing entirely.
        int code = jsonObject.optInt("code", 1);
        String message = jsonObject.optString("message");
        RepostPayInfoBean reportPayInfoBean = new RepostPayInfoBean(code, message);
        if (code == 0) {
            JSONObject object = jsonObject.optJSONObject("data");
            // For code 0, both data and its list array must be present, since they are used
            // without a null check.
            JSONArray jsonArray = object.optJSONArray("list");
            traverseList(jsonArray, reportPayInfoBean.payInfoArrayList);
        }
        return reportPayInfoBean;
    }

    /**
     * Appends to the list it is given rather than replacing it. An element that fails to parse is
     * printed and skipped, so the list can end up shorter than the array.
     */
    private static void traverseList(JSONArray array, List<PayInfo> list) {
        if (array.length() <= 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            PayInfo info;
            try {
                info = new PayInfo();
                // Each element is converted to text and parsed again as an object. An element that
                // is not a JSON object throws here and is dropped by the catch below.
                JSONObject jsonObject = new JSONObject(array.get(i).toString());
                info.setProductType(jsonObject.optString("goodsType"));
                info.setProductName(jsonObject.optString("goodsName"));
                info.setProductId(jsonObject.optString("goodsId"));
                // optInt gives 0 when goodsNums is missing or not numeric, and the same holds for
                // currencyAmount two lines down.
                info.setProductCount(jsonObject.optInt("goodsNums"));
                info.setPayType(jsonObject.optString("payChannel"));
                info.setMoneyType(jsonObject.optString("currencyType"));
                info.setMoney(jsonObject.optInt("currencyAmount"));
                // orderId is stored as text exactly as received, with no check for presence; a
                // missing key gives an empty string.
                info.setOrderId(jsonObject.optString("orderId"));
                list.add(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<PayInfo> getPayInfoArrayList() {
        return payInfoArrayList;
    }

    @Override
    public String toString() {
        // Builds the result by repeated concatenation and returns an empty string for an empty
        // list. Each record becomes one newline-terminated line of space-separated values:
        // currency type, amount, order id, currency type again, pay channel, product id and
        // product name.
        String result = "";
        for (PayInfo info : payInfoArrayList) {
            result += info.getMoneyType() + " " + info.getMoney()
                    + " " + info.getOrderId() + " "
                    + info.getMoneyType() + " " + info.getPayType()
                    + " " + info.getProductId() + " " + info.getProductName() + "\n";
        }
        return result;
    }

    /**
     * Mutable holder for one order, filled only through its setters by traverseList.
     */
    public static class PayInfo {
        private String productType;
        private String orderId;
        private String productName;
        private String productId;
        private int productCount;
        private String payType;
        private String moneyType;
        private int money;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProductType() {
            return productType;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductId() {
            return productId;
        }

        public int getProductCount() {
            return productCount;
        }

        public String getPayType() {
            return payType;
        }

        public String getMoneyType() {
            return moneyType;
        }

        public int getMoney() {
            return money;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }
}
