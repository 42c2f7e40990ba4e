/*
 * Collects a volunteer application form and submits it as JSON through the presenter. initData
 * preloads the skill and service category lists and looks up the current user's volunteer record;
 * that record's status shows or hides the check-status panel. The pickers store their choices in
 * fields, and submitApply validates those fields in form order. After validation it disables the
 * submit button and posts. The button is enabled again by showToast, by a status result, or just
 * before the activity finishes after a successful submission.
 */
package com.evterio.newtimes_center.page.personal.applyvolunteer;

import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ServiceSkillInfo;
import com.evterio.newtimes_center.page.utils.AddressPickTask;
import com.evterio.newtimes_center.page.utils.MySinglePicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyVolunteerFragment extends BaseFragment<ApplyVolunteerPresenterImpl> implements ApplyVolunteerContract.ApplyVolunteerView, View.OnClickListener {

    private NestedScrollView mScrollView;
    private LinearLayout llCheckStatus;
    private EditText etName,etNation,etWork,etSchool,etAddress;
    private ImageView ivSubmit;
    private TextView tvMan,tvWoman,tvBirthday,tvIdentity,tvCulture,tvArea,tvSkill,tvServiceType;
    /**
     * gender is "1" for the man option and "2" for the woman option, defaulting to "1" to match
     * the preselected tvMan. area, birthday, identity and cultrue are set only by picker callbacks
     * and stay null until the user chooses, which submitApply rejects.
     */
    private String gender = "1",area,birthday,identity,cultrue;
    /**
     * skillId and serviceTypeId are looked up by name in the category lists. skills and serves
     * copy skill and serviceType and are sent under their own JSON keys.
     */
    private String name,nation,work,school,address,skillId,skill,serviceTypeId,serviceType,skills,serves;
    /**
     * These lists are refilled in place by getSortListSuccess. An empty list means the load has
     * not arrived yet or the server returned nothing.
     */
    private List<ServiceSkillInfo> skillInfoList,serviceInfoList;

    @Override
    protected ApplyVolunteerPresenterImpl createPresenter() {
        return new ApplyVolunteerPresenterImpl();
    }

    @Override
    protected void initData() {
        // The lists must exist before any click or list callback touches them.
        skillInfoList = new ArrayList<>();
        serviceInfoList = new ArrayList<>();
        Map<String,String> map = new HashMap<>();
        map.put("type","skill");
        // isSelect is false here, so this only preloads the list and opens no picker.
        mPresenter.getSortList(false,"skill",map);

        Map<String,String> map2 = new HashMap<>();
        map2.put("type","service");
        mPresenter.getSortList(false,"service",map2);

        Map<String,String> map1 = new HashMap<>();
        map1.put("fansId", IService.getService(IUserData.class).getUserId());
        mPresenter.queryVolunteerByFansId(map1);
    }

    @Override
    protected void initViews(View view) {
        mScrollView = view.findViewById(R.id.apply_scrollView);
        llCheckStatus = view.findViewById(R.id.ll_check_status);
        ivSubmit = view.findViewById(R.id.iv_submit_apply);
        etName = view.findViewById(R.id.et_apply_name);
        etNation = view.findViewById(R.id.et_apply_nation);
        etWork = view.findViewById(R.id.et_apply_work);
        etSchool = view.findViewById(R.id.et_apply_school);
        etAddress = view.findViewById(R.id.et_apply_address);
        tvMan = view.findViewById(R.id.tv_apply_sex_man);
        tvWoman = view.findViewById(R.id.tv_apply_sex_woman);
        tvBirthday = view.findViewById(R.id.tv_apply_birthday);
        tvIdentity = view.findViewById(R.id.tv_apply_identity);
        tvCulture = view.findViewById(R.id.tv_apply_culture);
        tvArea = view.findViewById(R.id.tv_apply_area);
        tvSkill = view.findViewById(R.id.tv_apply_skill);
        tvServiceType = view.findViewById(R.id.tv_apply_service_type);

        // Matches the default gender "1".
        tvMan.setSelected(true);
        tvMan.setOnClickListener(this);
        tvWoman.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvIdentity.setOnClickListener(this);
        tvCulture.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvSkill.setOnClickListener(this);
        tvServiceType.setOnClickListener(this);
        ivSubmit.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_volunteer;
    }

    @Override
    public void showToast(String message) {
        // Every error message goes through here, so re-enabling submit lets the user retry after a
        // server message or failure.
        ivSubmit.setEnabled(true);
        ToastUtils.show(message);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_apply_sex_man){
            gender = "1";
            tvMan.setSelected(true);
            tvWoman.setSelected(false);
        }else if (id == R.id.tv_apply_sex_woman){
            gender = "2";
            tvMan.setSelected(false);
            tvWoman.setSelected(true);
        }else if (id == R.id.tv_apply_birthday){
            selectBirday();
        }else if (id == R.id.tv_apply_identity){
            selectIdentity();
        }else if (id == R.id.tv_apply_culture){
            selectCulture();
        }else if (id == R.id.tv_apply_area){
            selectArea();
        }else if (id == R.id.tv_apply_skill){
            // If the preload has not returned, or returned nothing, the list is requested again
            // with isSelect true. getSortListSuccess then opens the picker once the data is in.
            if (skillInfoList.isEmpty()){
                Map<String,String> map = new HashMap<>();
                map.put("type","skill");
                mPresenter.getSortList(true,"skill",map);
            }else {
                selectServiceSkill("skill");
            }
        }else if (id == R.id.tv_apply_service_type){
            if (serviceInfoList.isEmpty()){
                Map<String,String> map = new HashMap<>();
                map.put("type","service");
                mPresenter.getSortList(true,"service",map);
            }else {
                selectServiceSkill("service");
            }
        }else if (id == R.id.iv_submit_apply){
            if (IService.getService(IUserData.class).isLogined()) {
                submitApply();
            } else {
                // A user who is not logged in is sent to login instead, and the form contents stay
                // in place.
                Router.launchLoginActivity(getActivity());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void selectServiceSkill(final String type){
        List<String> list = new ArrayList<>();
        if ("service".equals(type)){
            for (int i=0;i<serviceInfoList.size();i++){
                list.add(serviceInfoList.get(i).getName());
            }
        }else {
            for (int i=0;i<skillInfoList.size();i++){
                list.add(skillInfoList.get(i).getName());
            }
        }
        // Reached also when a tap-triggered reload comes back empty, so the user gets a prompt
        // instead of an empty picker.
        if (list.isEmpty()){
            ToastUtils.show("没有可选择的类型");
            return;
        }
        MySinglePicker<String> picker = new MySinglePicker<>(getActivity(), list);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                if ("service".equals(type)){
                    serviceType = item;
                    // The id comes from the first entry whose name equals the picked label. With
                    // duplicate names the first one wins, and if no entry matches, serviceTypeId
                    // keeps its earlier value.
                    for (int i=0;i<serviceInfoList.size();i++){
                        if (item.equals(serviceInfoList.get(i).getName())){
                            serviceTypeId = serviceInfoList.get(i).getId();
                            break;
                        }
                    }
                    serves = serviceType;
                    tvServiceType.setText(serves);
                }else {
                    skill = item;
                    // Same first-match lookup by name as for the service type.
                    for (int i=0;i<skillInfoList.size();i++){
                        if (item.equals(skillInfoList.get(i).getName())){
                            skillId = skillInfoList.get(i).getId();
                            break;
                        }
                    }
                    skills = skill;
                    tvSkill.setText(skills);
                }
            }
        });
        picker.show();
    }

    private void submitApply(){
        name  = etName.getText().toString();
        nation = etNation.getText().toString();
        work = etWork.getText().toString();
        school = etSchool.getText().toString();
        address = etAddress.getText().toString();
        // Checks run in form order and stop at the first empty field, so each tap shows one
        // prompt. TextUtils.isEmpty treats null as empty, which covers fields not picked yet.
        if (TextUtils.isEmpty(name)){
            ToastUtils.show("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(nation)){
            ToastUtils.show("请填写民族");
            return;
        }
        if (TextUtils.isEmpty(birthday)){
            ToastUtils.show("请选择出生日期");
            return;
        }
        if (TextUtils.isEmpty(identity)){
            ToastUtils.show("请选择政治面貌");
            return;
        }
        if (TextUtils.isEmpty(cultrue)){
            ToastUtils.show("请选择文化程度");
            return;
        }
        if (TextUtils.isEmpty(work)){
            ToastUtils.show("请填写职业");
            return;
        }
        if (TextUtils.isEmpty(school)){
            ToastUtils.show("请填写单位/学校");
            return;
        }
        if (TextUtils.isEmpty(area)){
            ToastUtils.show("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)){
            ToastUtils.show("请填写详细地址");
            return;
        }
        if (TextUtils.isEmpty(skill)){
            ToastUtils.show("请选择个人技能");
            return;
        }
        if (TextUtils.isEmpty(serviceType)){
            ToastUtils.show("请选择服务类别");
            return;
        }
        // Disabled before the request to block repeat taps while it is in flight.
        ivSubmit.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        // companyId is read from shared preferences and defaults to "" when the key is absent.
        jsonObject.put("companyId", SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID",""));
        jsonObject.put("name",name);
        jsonObject.put("gender",gender);
        jsonObject.put("nation",nation);
        jsonObject.put("birthday",birthday);
        jsonObject.put("politicsState",identity);
        jsonObject.put("education", cultrue);
        jsonObject.put("job",work);
        jsonObject.put("workplaceOrSchool", school);
        jsonObject.put("locality",area);
        jsonObject.put("address",address);
        jsonObject.put("locality",area);

        // The skill is sent twice: once as a nested object with its id and name, and once as the
        // flat "skills" string. The service type below follows the same pattern.
        JSONObject skillObject = new JSONObject();
        skillObject.put("skillId",skillId);
        skillObject.put("skillName",skill);
        jsonObject.put("personalSkill",skillObject);
        jsonObject.put("skills",skills);

        JSONObject serviceObject = new JSONObject();
        serviceObject.put("serveId",serviceTypeId);
        serviceObject.put("serveName",serviceType);
        jsonObject.put("serveType",serviceObject);
        jsonObject.put("serves", serves);

        // Every submission built here carries status "0".
        jsonObject.put("status", "0");
        mPresenter.applyVolunteer(jsonObject.toString());
    }

    /**
     * 选择所在地区
     */
    private void selectArea(){
        AddressPickTask task = new AddressPickTask(getActivity());
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The area is the three names joined with no separator.
                area = province.getAreaName()+city.getAreaName()+county.getAreaName();
                tvArea.setText(area);
            }
        });
        task.execute("云南","昆明","呈贡区");
    }

    /**
     * 选择文化程度
     */
    private void selectCulture(){
        // The chosen label itself, not an index, is what gets sent as "education".
        List<String> list = new ArrayList<>();
        list.add("小学");
        list.add("初中");
        list.add("高中");
        list.add("中专");
        list.add("大专");
        list.add("本科");
        list.add("研究生");
        list.add("博士");
        list.add("博士后");
        MySinglePicker<String> picker = new MySinglePicker<>(getActivity(), list);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                cultrue = item;
                tvCulture.setText(cultrue);
            }
        });
        picker.show();
    }

    /**
     * 选择政治面貌
     */
    private void selectIdentity(){
        // The chosen label is sent as "politicsState".
        List<String> list = new ArrayList<>();
        list.add("党员");
        list.add("团员");
        list.add("群众");
        MySinglePicker<String> picker = new MySinglePicker<>(getActivity(), list);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                identity = item;
                tvIdentity.setText(identity);
            }
        });
        picker.show();
    }

    /**
     * 选择出生年月日
     */
    private void selectBirday(){
        DatePicker picker = new DatePicker(getActivity());
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(getActivity(), 10));
        // The selectable range runs from 1950-01-01 to 2019-10-10, and the wheel opens on
        // 1980-10-10.
        picker.setRangeEnd(2019, 10, 10);
        picker.setRangeStart(1950, 1, 1);
        picker.setSelectedItem(1980, 10, 10);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker's strings are joined with hyphens, so the default selection gives
                // "1980-10-10".
                birthday = year+"-"+month+"-"+day;
                tvBirthday.setText(birthday);
            }
        });
        picker.show();
    }

    /**
     * Called by the presenter after a successful submission. It closes the host activity, and the
     * presenter then shows a success toast.
     */
    @Override
    public void queryDataListSuccess() {
        ivSubmit.setEnabled(true);
        getActivity().finish();
    }

    @Override
    public void getSortListSuccess(boolean isSelect ,String type, List<ServiceSkillInfo> skillInfoList) {
        if ("service".equals(type)){
            serviceInfoList.clear();
            serviceInfoList.addAll(skillInfoList);
        }else {
            this.skillInfoList.clear();
            this.skillInfoList.addAll(skillInfoList);
        }
        // The picker opens only when the user's tap triggered the load.
        if (isSelect){
            selectServiceSkill(type);
        }
    }

    @Override
    public void getVolunteerSuccess(int status) {
        ivSubmit.setEnabled(true);
        if (status == -1){
            llCheckStatus.setVisibility(View.GONE);
        }else if (status == 0){
            llCheckStatus.setVisibility(View.VISIBLE);
        }else if (status == 1){
            llCheckStatus.setVisibility(View.VISIBLE);
        }
    }
}
