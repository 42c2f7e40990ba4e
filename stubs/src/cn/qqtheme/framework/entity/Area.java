/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework): a small working replacement written for
 * this app; not the library's code.
 */
package cn.qqtheme.framework.entity;

import java.io.Serializable;

/** An administrative area: id and name (bean shape, so JSON parsers can fill it). */
public abstract class Area implements Serializable {
    private static final long serialVersionUID = 1L;

    private String areaId;
    private String areaName;

    public Area() {
    }

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
