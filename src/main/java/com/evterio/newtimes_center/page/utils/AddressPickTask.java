/*
 * Shows a province/city/county picker after loading its data off the main thread. The caller may
 * register a Callback and then starts the task with up to three preselected names. doInBackground
 * stores those names and parses the bundled JSON asset into a Province list. onPostExecute then
 * runs on the main thread and either reports failure or builds and shows the picker. The picker's
 * choice is forwarded to the Callback.
 */
package com.evterio.newtimes_center.page.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

/**
 * 地区选择：后台读取 assets/city.json 的省市区数据，读完后弹出省市区选择器
 * execute(省, 市, 区) 为默认选中项
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private final Activity activity;
    private Callback callback;
    /**
     * An empty string is the default for any name not passed to execute, so the picker always
     * receives three non-null values.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // These fields are written on the worker thread and read in onPostExecute; AsyncTask runs
        // onPostExecute after doInBackground returns, so the reads see these values.
        if (params != null) {
            if (params.length > 0) {
                selectedProvince = params[0];
            }
            if (params.length > 1) {
                selectedCity = params[1];
            }
            if (params.length > 2) {
                selectedCounty = params[2];
            }
        }
        try {
            // Any failure while opening or parsing the asset is caught, and the method returns
            // null.
            String json = ConvertUtils.toString(activity.getAssets().open("city.json"));
            return new ArrayList<>(JSON.parseArray(json, Province.class));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // A null result (load failed) and an empty list are both treated as failure, and no picker
        // is shown.
        if (result == null || result.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        AddressPicker picker = new AddressPicker(activity, result);
        picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Without a registered Callback the pick is simply dropped.
                if (callback != null) {
                    callback.onAddressPicked(province, city, county);
                }
            }
        });
        picker.show();
    }

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
