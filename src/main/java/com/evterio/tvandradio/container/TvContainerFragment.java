/*
 * Builds a seven-day selector of radio buttons (three days before today, today, and three days
 * after) next to a ProgrammeFragment in listContainer. It tells that list which day and programme
 * to show by posting a DateEvent on the EventBus. Each button's id is its Calendar day-of-week
 * number and its tag is its offset from today, so today's button can be found by id and the offset
 * sent as subtract. preCheckedId holds the previously selected button so its styling can be reset;
 * the check listener and updatePlaySource both depend on it.
 */
package com.evterio.tvandradio.container;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.tvandradio.DateEvent;
import com.evterio.tvandradio.ProgrammeFragment;
import com.evterio.tvandradio.R;
import com.evterio.tvandradio.model.TvItemModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvContainerFragment extends BasePageFragment {
    private String programmeId;
    private RadioGroup weekGroup;

    public static TvContainerFragment newInstance(String programmeId) {
        TvContainerFragment fragment = new TvContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", programmeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment_tvcontainer_layout, container, false);
        programmeId = null != getArguments() ? getArguments().getString("id") : "";
        // The guard avoids a second registration when the view is created again for the same
        // instance; unregistering waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        return view;
    }




    private void initViews(View view) {

        weekGroup = (RadioGroup) view.findViewById(R.id.weekGroup);
        addRadioButton();
        weekGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e("tvlog", "----checkedId: " + checkedId);
                RadioButton curentButton = (RadioButton) group.findViewById(checkedId);
                curentButton.setTextColor(getActivity().getResources().getColor(R.color.maincolor));
                changeCurrentRadioButtonBg(curentButton);
                // preCheckedId is -1 only while updatePlaySource forces the selection back to
                // today. In that case this handler only styles the new button and leaves the
                // previous-button reset and the DateEvent to that method, so just one event is
                // posted.
                if (preCheckedId != -1) {
                    RadioButton preButton = (RadioButton) group.findViewById(preCheckedId);
                    preButton.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
                    changePreRadioButtonBg(preButton);
                    preCheckedId = checkedId;
                    // The tag holds the day offset, for example -2 for two days ago, which becomes
                    // DateEvent.subtract.
                    int subtract = (int) curentButton.getTag();
                    DateEvent event = new DateEvent();
                    event.id = programmeId;
                    event.subtract = subtract;
                    EventBus.getDefault().post(event);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    private void changeCurrentRadioButtonBg(RadioButton curentButton) {
        curentButton.getBackground().setColorFilter(Color.parseColor("#1618AAF5"), PorterDuff.Mode.SRC_IN);
    }

    private void changePreRadioButtonBg(RadioButton preButton) {
        preButton.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
    }
    private void setButtons(RadioButton button){
        // Weight 1 with a zero height gives each button an equal share of a vertical group's
        // height.
        LinearLayout.LayoutParams buttonParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,0,1.0f);
        buttonParams.topMargin= DPUtils.dp2px(1);
        buttonParams.bottomMargin=DPUtils.dp2px(1);
        buttonParams.leftMargin=DPUtils.dp2px(1);
        buttonParams.rightMargin=DPUtils.dp2px(1);
        button.setLayoutParams(buttonParams);
        button.setPadding(DPUtils.dp2px(20),0,DPUtils.dp2px(20),0);
    }
    private void addRadioButton() {
        int today = getToday();
        Logger.e("========tvlog" ,"today：" + today);
        // Previous three days. A loop value of 0 or below wraps to a day-of-week number: today 2
        // gives i = -1, 0, 1, which map to 6, 7 and 1 with tags -3, -2 and -1.
        for (int i = today - 3; i < today; i++) {
            String weekDay = getWeekDay(i == 0 ? 7 : (i + 7) % 7, today);
            RadioButton button = getRadioButton((i == 0 ? 7 : (i + 7) % 7), weekDay);
            weekGroup.addView(button);
            setButtons(button);
            button.setTag(i - today);
        }
        int todayId = today;
        RadioButton button = getRadioButton(todayId, getWeekDay(today, today));
        button.setChecked(true);
        changeCurrentRadioButtonBg(button);
        button.setTextColor(getActivity().getResources().getColor(R.color.maincolor));
        // Today starts selected, so it is the previous button for the first change.
        preCheckedId = todayId;
        button.setTag(0);
        weekGroup.addView(button);
        setButtons(button);
        // Adds the list only when the container is empty, so a recreated view does not stack a
        // second list fragment on one already there.
        if (getChildFragmentManager().findFragmentById(R.id.listContainer) == null) {
            getChildFragmentManager().beginTransaction().
                    add(R.id.listContainer, ProgrammeFragment.newInstance(programmeId, 0)).commitAllowingStateLoss();
        }
        // Next three days, wrapping past 7: today 6 gives i = 7, 8, 9, which map to 7, 1 and 2
        // with tags 1, 2 and 3. Because the seven ids are seven distinct day numbers, findViewById
        // with a day number finds exactly one button.
        for (int i = today + 1; i <= today + 3; i++) {
            String weekDay = getWeekDay(i % 7 == 0 ? 7 : (i % 7), today);
            RadioButton button1 = getRadioButton(i % 7 == 0 ? 7 : (i % 7), weekDay);
            weekGroup.addView(button1);
            setButtons(button1);
            button1.setTag(i - today);
        }
    }

    private RadioButton getRadioButton(int id, String weekDay) {
        RadioButton radioButton = new RadioButton(getActivity());
        radioButton.setId(id);
        // Removing the button drawable leaves only the text and the tinted background visible.
        radioButton.setButtonDrawable(null);
        radioButton.setTextColor(getActivity().getResources().getColor(R.color.tv_tvcontainer_week_text_color));
        radioButton.setBackground(getResources().getDrawable(R.drawable.tv_programme_week_bg_normal));
        radioButton.setTextSize(DPUtils.dp2px(5));
        radioButton.setText(weekDay);
        return radioButton;
    }

    private int preCheckedId = -1;

    /**
     * Returns Calendar.DAY_OF_WEEK for the current time in the default time zone, from 1 for
     * Sunday to 7 for Saturday.
     */
    private int getToday() {
        Calendar aCalendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        aCalendar.setTime(date);
        int today = aCalendar.get(Calendar.DAY_OF_WEEK);
        return today;
    }

    /**
     * On a new TvItemModel, switches to its _id, restyles today's button as current and posts a
     * DateEvent with subtract 0 for the new programme. If another day was selected, it resets that
     * button and sets preCheckedId to -1 before check(today), so the check listener neither resets
     * nor posts as well; preCheckedId then becomes today.
     */
    @Subscribe
    public void updatePlaySource(TvItemModel tvItemModel) {
        if (tvItemModel == null) {
            return;
        }
        if (weekGroup == null) {
            return;
        }
        programmeId = tvItemModel.get_id();
        int today = getToday();
        RadioButton button = (RadioButton) weekGroup.findViewById(today);
        button.setTag(0);
        button.setTextColor(getActivity().getResources().getColor(R.color.maincolor));
        changeCurrentRadioButtonBg(button);
        if (preCheckedId != -1) {
            RadioButton preButton = (RadioButton) weekGroup.findViewById(preCheckedId);
            if (preCheckedId != today) {
                preButton.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
                changePreRadioButtonBg(preButton);
                preCheckedId = -1;
                weekGroup.check(today);
            }
            preCheckedId = today;
            int subtract = (int) button.getTag();
            DateEvent event = new DateEvent();
            event.id = programmeId;
            event.subtract = subtract;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps a Calendar day-of-week number, 1 for Sunday to 7 for Saturday, to its short name. It
     * returns the today label instead when i equals today, and a number outside 1 to 7 gives an
     * empty name.
     */
    private String getWeekDay(int i, int today) {
        String weekDayName = "";
        switch (i) {
            case 1:
                weekDayName = "周日";
                break;
            case 2:
                weekDayName = "周一";
                break;
            case 3:
                weekDayName = "周二";
                break;
            case 4:
                weekDayName = "周三";
                break;
            case 5:
                weekDayName = "周四";
                break;
            case 6:
                weekDayName = "周五";
                break;
            case 7:
                weekDayName = "周六";
                break;
        }
        return i == today ? "今天" : weekDayName;
    }
}
