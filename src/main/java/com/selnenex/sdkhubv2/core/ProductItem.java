/*
 * Parses one product or order JSON string into read-only fields. The constructor is the only
 * writer, and the getters just return the fields. Every key is optional, and an absent key leaves
 * its field null, so callers must null-check each getter.
 */
package com.selnenex.sdkhubv2.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息
 */
public class ProductItem {


    /**
     * 商品的Sku
     */
    private String _productId;

    /**
     * 商品名称
     */
    private String _productName;

    /**
     * 商品描述
     */
    private String _productDesc;

    /**
     * 商品价格
     */
    private String _amount;

    /**
     * 唯一订单号
     */
    private String _orderUniqueId;

    /**
     * 回调地址
     */
    private String _notifyUrl;

    /**
     * 商品类型
     */
    private String _productType;

    /**
     * 账号Id
     */
    private String _accountId;

    /**
     * 回调信息
     */
    private String _callbackInfo;

    /**
     * 透传参数
     */
    private String _passBackParams;

    /**
     * 签名
     */
    private String _sign;


    /**
     * 每个商品对应的商品详情服地址
     */
    private String GoodsTokenUrl;


    /**
     * 游戏区服Id
     */

    private String ZoneId;


    /**
     * 构造函数
     *
     * @param json json串
     * @throws JSONException
     */
    public ProductItem(String json) throws JSONException {
        // Malformed JSON makes this constructor throw JSONException. A valid object that has none
        // of the keys below yields an item with every field null.
        JSONObject data = new JSONObject(json);
        // Key lookups are case-sensitive, and the naming is mixed. productId, productName,
        // orderId, notifyUrl, passBackParams, accountId, callbackInfo and sign are lower camel
        // case. ProductAmount, ProductDesc, ProductType, ZoneId and GoodsTokenUrl start with a
        // capital letter, so a key such as "productAmount" is ignored.
        if (data.has("productId")) {
            this._productId = data.getString("productId");
        }

        if (data.has("productName")) {
            this._productName = data.getString("productName");
        }

        if (data.has("ProductAmount")) {
            // getString also coerces a number, so {"ProductAmount":6} stores the string "6".
            this._amount = data.getString("ProductAmount");
        }

        // The JSON key orderId is stored as the unique order id that get_orderUniqueId returns.
        if (data.has("orderId")) {
            this._orderUniqueId = data.getString("orderId");
        }
        if (data.has("notifyUrl")) {
            this._notifyUrl = data.getString("notifyUrl");
        }

        if (data.has("ProductDesc")) {
            this._productDesc = data.getString("ProductDesc");
        }

        if (data.has("passBackParams")) {
            this._passBackParams = data.getString("passBackParams");
        }

        if (data.has("accountId")) {
            this._accountId = data.getString("accountId");
        }

        if (data.has("callbackInfo")) {
            this._callbackInfo = data.getString("callbackInfo");
        }

        if (data.has("sign")) {
            this._sign = data.getString("sign");
        }
        // The ZoneId and GoodsTokenUrl fields lack the underscore prefix, but their getters are
        // get_ZoneId and get_GoodsTokenUrl.
        if (data.has("ZoneId")) {
            this.ZoneId = data.getString("ZoneId");
        }
        if (data.has("GoodsTokenUrl")) {
            this.GoodsTokenUrl = data.getString("GoodsTokenUrl");
        }
        if (data.has("ProductType")) {
            this._productType = data.getString("ProductType");
        }


    }

    public String get_productId() {
        return _productId;
    }

    public String get_productName() {
        return _productName;
    }

    public String get_amount() {
        return _amount;
    }

    public String get_orderUniqueId() {
        return _orderUniqueId;
    }


    public String get_notifyUrl() {
        return _notifyUrl;
    }

    public String get_productDesc() {
        return _productDesc;
    }

    public String get_passBackParams() {
        return _passBackParams;
    }

    public String get_ZoneId() {
        return ZoneId;
    }

    public String get_GoodsTokenUrl() {
        return GoodsTokenUrl;
    }

    public String get_productType() {
        return _productType;

    }

    public String get_accountId() {
        return _accountId;
    }

    public String get_callbackInfo() {
        return _callbackInfo;
    }


    public String get_sign() {
        return _sign;
    }

}
