/*
 * Data holder for a hot-sell product view event: a flag that says whether the view should be
 * recorded, plus the product id, tenant id and product name, each with a getter and setter.
 */
package com.evterio.news.page.hotsell;

/**
 * 热卖商品浏览事件
 */
public class HotSellPv {

    private boolean addPv; // 是否记录浏览
    private String id; // 商品id
    private String companyId; // 租户id
    private String name; // 商品名称

    public boolean isAddPv() {
        return addPv;
    }

    public void setAddPv(boolean addPv) {
        this.addPv = addPv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
