/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework): a small working replacement written for
 * this app; not the library's code.
 */
package cn.qqtheme.framework.entity;

/** A county / district. */
public class County extends Area {
    private static final long serialVersionUID = 1L;

    private String cityId;

    public County() {
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
