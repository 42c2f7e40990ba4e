/*
 * Runs a service-request form: at start it fetches the service categories into serviceInfoList,
 * and the user picks an area through AddressPickTask and a category through MySinglePicker. The
 * two pickers write area, serveType and serveId, which submitApply later reads along with the four
 * text fields to build the JSON order. OnlineOrderPresenterImpl reports back through
 * getSortListSuccess, querySubmitOrderSuccess and showToast. The submit button is disabled while a
 * request is in flight, and one of those callbacks enables it again.
 */
package com.evterio.newtimes_center.page.needsorder;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ServiceSkillInfo;
import com.evterio.newtimes_center.page.needsorder.contract.OnlineOrderContract;
import com.evterio.newtimes_center.page.needsorder.presenter.OnlineOrderPresenterImpl;
import com.evterio.newtimes_center.page.utils.AddressPickTask;
import com.evterio.newtimes_center.page.utils.MySinglePicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineOrderFragment extends BaseFragment<OnlineOrderPresenterImpl> implements OnlineOrderContract.OnlineOrderView, View.OnClickListener {
    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private EditText etNeed;
    private TextView tvArea;
    private TextView tvType;
    /**
     * Province, city and county names joined with no separator; only the area picker sets it, and
     * submission is refused while it is null or empty.
     */
    private String area;
    private ImageView ivSubmit;
    private String name;
    private String phone;
    private String address;
    private String details;
    /**
     * Name of the picked category, shown in tvType; serveId holds the id of the first list entry
     * with that name.
     */
    private String serveType;
    private String serveId;
    /**
     * Created in initViews and refilled by getSortListSuccess; an empty list makes a tap on the
     * type field fetch the categories again.
     */
    private List<ServiceSkillInfo> serviceInfoList;
    @Override
    protected OnlineOrderPresenterImpl createPresenter() {
        return new OnlineOrderPresenterImpl();
    }

    @Override
    protected void initData() {
        // isAgain is false here, so loading the categories at start fills the list without opening
        // the picker.
        Map<String, String> map = new HashMap<>();
        map.put("type", "service");//类型  service服务
        mPresenter.getSortList(false, map);
    }

    @Override
    protected void initViews(View rootView) {
        etName = rootView.findViewById(R.id.et_dispatch_name);
        etPhone = rootView.findViewById(R.id.et_dispatch_phone);
        etAddress = rootView.findViewById(R.id.et_dispatch_address);
        etNeed = rootView.findViewById(R.id.et_dispatch_needs);
        tvArea = rootView.findViewById(R.id.tv_dispatch_area);
        tvType = rootView.findViewById(R.id.tv_dispatch_type);
        ivSubmit = rootView.findViewById(R.id.iv_submit_order);
        tvArea.setOnClickListener(this);
        tvType.setOnClickListener(this);
        ivSubmit.setOnClickListener(this);
        serviceInfoList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_order;
    }

    @Override
    public void showToast(String s) {
        // The presenter reports both its result messages and its failures through this method, so
        // enabling the button here lets the user retry after a failed submission.
        ToastUtils.show(s);
        ivSubmit.setEnabled(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dispatch_area) {
            selectArea();
        } else if (id == R.id.tv_dispatch_type) {
            // The refetch passes isAgain true, so getSortListSuccess opens the picker once the
            // data arrives.
            if (serviceInfoList.isEmpty()) {//如果service类型列表为空，再走一次接口
                Map<String, String> map = new HashMap<>();
                map.put("type", "service");
                mPresenter.getSortList(true, map);
            } else {
                selectServiceSkill();
            }
        } else if (id == R.id.iv_submit_order) {
            // A user who is not logged in is sent to the login screen and nothing is submitted.
            if (IService.getService(IUserData.class).isLogined()) {
                submitApply();
            } else {
                Router.launchLoginActivity(getActivity());
            }
        }
        // Runs after every branch, so each click is reported to the SensorsData auto-tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitApply() {
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        address = etAddress.getText().toString();
        details = etNeed.getText().toString();
        // TextUtils.isEmpty is true for both null and "", so area and serveType fail until their
        // pickers have run. The fields are checked in form order and only the first empty one gets
        // a prompt.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请填写姓名");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请填写联系电话");
        } else if (TextUtils.isEmpty(area)) {
            ToastUtils.show("请选择所在地区");
        }else if (TextUtils.isEmpty(address)) {
            ToastUtils.show("请填写详细地址");
        } else if (TextUtils.isEmpty(serveType)) {
            ToastUtils.show("请选择服务类型");
        } else if (TextUtils.isEmpty(details)) {
            ToastUtils.show("请填写详细需求");
        } else {
            // Prevents a second submission while this one is pending; showToast or
            // querySubmitOrderSuccess enables the button again.
            ivSubmit.setEnabled(false);
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("userName", name);
            paramsObject.put("serveType", serveType);
            paramsObject.put("serveId", serveId);
            paramsObject.put("locality", area);
            paramsObject.put("address", address);
            paramsObject.put("phone", phone);
            paramsObject.put("details", details);
            // Each order gets the current client time and a fixed status of "0".
            paramsObject.put("ctime", TimeUtils.getCurrentTime());
            paramsObject.put("status", "0");
            mPresenter.querySubmitOrder(paramsObject.toString());
        }
    }

    private void selectServiceSkill() {
        List<String> listServiceSkill = new ArrayList<>();
        // Names are added in list order, so a picked position lines up with serviceInfoList.
        for (int i = 0; i < serviceInfoList.size(); i++) {
            listServiceSkill.add(serviceInfoList.get(i).getName());
        }
        // This is reached when the list is still empty after a refetch, for example when the
        // server returned no categories.
        if (listServiceSkill.isEmpty()) {
            ToastUtils.show("没有可选择的类型");
            return;
        }
        MySinglePicker<String> picker = new MySinglePicker<>(getActivity(), listServiceSkill);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                //设置服务类型
                serveType = item;
                //设置服务类型ID
                for (int i = 0; i < serviceInfoList.size(); i++) {
                    // The id is found by comparing names. With duplicate names the first entry
                    // wins, and if no name matches, serveId keeps its earlier value.
                    if (item.equals(serviceInfoList.get(i).getName())) {
                        serveId = serviceInfoList.get(i).getId();
                        break;
                    }
                }
                tvType.setText(serveType);
            }
        });
        picker.show();
    }

    private void selectArea() {
        final AddressPickTask task = new AddressPickTask(getActivity());
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // For example, the names "A", "B" and "C" give the area string "ABC", which is
                // sent as "locality".
                area = (province.getAreaName() + city.getAreaName() + county.getAreaName());
                tvArea.setText(area);
            }
        });
        // Hands the task fixed names of a province, a city and a district.
        task.execute("云南", "昆明", "呈贡区");
    }

    @Override
    public void getSortListSuccess(boolean isAgain, List<ServiceSkillInfo> serviceSkillList) {
        // The list is cleared before adding, so repeated loads replace the categories instead of
        // duplicating them.
        serviceInfoList.clear();
        serviceInfoList.addAll(serviceSkillList);
        if (isAgain) {
            selectServiceSkill();
        }
    }

    @Override
    public void querySubmitOrderSuccess() {
        // The button is enabled before the host activity closes; the presenter shows its success
        // toast after this call.
        ivSubmit.setEnabled(true);
        getActivity().finish();
    }
}
