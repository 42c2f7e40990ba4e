/*
 * Plain data holder for one hot-selling product: identifiers, display text, image, prices and a
 * purchase address. Each is kept as a string behind a getter and setter, with no checks or derived
 * values.
 */
package com.evterio.news.model;

/**
 * 热卖商品信息
 */
public class HotSellInfoModel {

    private String commodityId; // 商品id
    private String companyId; // 租户id
    private String name; // 名称
    private String thumbnail; // 图片
    /**
     * Price and original price are strings, not numbers, so they are shown as received. Any
     * arithmetic or comparison needs parsing first and must handle null or non-numeric text.
     */
    private String price; // 价格
    private String originalPrice; // 原价
    private String promotionalInfo; // 促销信息
    /**
     * Address where the product can be bought; nothing here checks that it is well formed.
     */
    private String address; // 购买地址

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPromotionalInfo() {
        return promotionalInfo;
    }

    public void setPromotionalInfo(String promotionalInfo) {
        this.promotionalInfo = promotionalInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
