/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework): a small working replacement written for
 * this app; not the library's code.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Province / city / county wheels over the given data; 确定 reports the chosen three
 * (county is null when the city has none or the county wheel is hidden).
 */
public class AddressPicker extends WheelPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces = new ArrayList<>();
    private OnAddressPickListener onAddressPickListener;
    private boolean hideProvince;
    private boolean hideCounty;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;

    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        if (provinces != null) {
            this.provinces.addAll(provinces);
        }
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    /** Shows only city and county (the first province is used). */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /** Shows only province and city. */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Preselects by name; a name matches when either name contains the other ("云南" ~ "云南省"). */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = Math.max(0, find(provinces, province));
        cityIndex = Math.max(0, find(cities(), city));
        countyIndex = Math.max(0, find(counties(), county));
    }

    private static int find(List<? extends cn.qqtheme.framework.entity.Area> areas, String name) {
        if (name == null || name.length() == 0) {
            return -1;
        }
        for (int i = 0; i < areas.size(); i++) {
            String areaName = areas.get(i).getAreaName();
            if (areaName != null && (areaName.equals(name) || areaName.contains(name) || name.contains(areaName))) {
                return i;
            }
        }
        return -1;
    }

    private List<City> cities() {
        if (provinces.isEmpty()) {
            return new ArrayList<>();
        }
        Province province = provinces.get(Math.min(provinceIndex, provinces.size() - 1));
        return province.getCities() == null ? new ArrayList<City>() : province.getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        if (cities.isEmpty()) {
            return new ArrayList<>();
        }
        City city = cities.get(Math.min(cityIndex, cities.size() - 1));
        return city.getCounties() == null ? new ArrayList<County>() : city.getCounties();
    }

    private static String[] names(List<? extends cn.qqtheme.framework.entity.Area> areas) {
        String[] values = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            values[i] = areas.get(i).getAreaName();
        }
        return values;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = newColumnsRow();
        provinceWheel = newWheel(names(provinces), provinceIndex);
        cityWheel = newWheel(names(cities()), cityIndex);
        countyWheel = newWheel(names(counties()), countyIndex);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                cityIndex = 0;
                countyIndex = 0;
                setWheelValues(cityWheel, names(cities()), 0);
                setWheelValues(countyWheel, names(counties()), 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
                countyIndex = 0;
                setWheelValues(countyWheel, names(counties()), 0);
            }
        });
        countyWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                countyIndex = newVal;
            }
        });
        if (!hideProvince) {
            addColumn(row, provinceWheel, null);
        }
        addColumn(row, cityWheel, null);
        if (!hideCounty) {
            addColumn(row, countyWheel, null);
        }
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null || provinces.isEmpty()) {
            return;
        }
        if (provinceWheel != null) {
            provinceIndex = provinceWheel.getValue();
            cityIndex = cityWheel.getValue();
            countyIndex = countyWheel.getValue();
        }
        Province province = provinces.get(Math.min(provinceIndex, provinces.size() - 1));
        List<City> cities = cities();
        City city = cities.isEmpty() ? null : cities.get(Math.min(cityIndex, cities.size() - 1));
        List<County> counties = counties();
        County county = hideCounty || counties.isEmpty() ? null : counties.get(Math.min(countyIndex, counties.size() - 1));
        onAddressPickListener.onAddressPicked(province, city, county);
    }
}
