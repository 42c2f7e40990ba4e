/*
 * Builds a strip of seven weekday radio buttons covering three days before today, today, and three
 * days after. Below the strip it places a ProgrammeFragment for today. Each button's view id is
 * its Calendar day-of-week (1 is Sunday, 7 is Saturday), and its tag is its offset from today (-3
 * to 3). Because seven consecutive days cover 1 to 7 exactly once, the ids never collide. When the
 * checked button changes, the new and previous buttons are recolored and a DateEvent with this
 * fragment's id and the new offset is posted.
 */
package com.evterio.news.page.tv.container;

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

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.page.tv.DateEvent;
import com.evterio.news.page.tv.list.ProgrammeFragment;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TvContainerFragment extends BasePageFragment {

    private String id;
    private RadioGroup weekGroup;
    /**
     * Holds the view id, and so the day-of-week, of the currently highlighted button; -1 only
     * until addRadioButton sets it to today.
     */
    private int preCheckedId = -1;

    public static TvContainerFragment newInstance(String id) {
        TvContainerFragment fragment = new TvContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.news_fragment_tvcontainer_layout, container, false);
        id = getArguments() != null ? getArguments().getString("id") : "";
        initViews(inflate);
        return inflate;
    }

    private void initViews(View inflate) {
        weekGroup = (RadioGroup) inflate.findViewById(R.id.weekGroup);
        addRadioButton();
        // The listener is attached after the buttons are built, so checking today's button does
        // not post an event; today's list comes from the ProgrammeFragment added directly.
        weekGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e("tvlog", "----checkedId: " + checkedId);
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                checkedRadioButton.setTextColor(MainColorUtils.getMainColor(getActivity()));
                changeCurrentRadioButtonBg(checkedRadioButton);
                // addRadioButton always replaces -1 with today, so in practice this branch runs on
                // every change.
                if (preCheckedId != -1) {
                    RadioButton preRadioButton = (RadioButton) group.findViewById(preCheckedId);
                    preRadioButton.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
                    changePreRadioButtonBg(preRadioButton);
                    preCheckedId = checkedId;
                    int daySubTract = (Integer) checkedRadioButton.getTag();
                    DateEvent dateEvent = new DateEvent();
                    dateEvent.id = id;
                    dateEvent.subtract = daySubTract;
                    EventBus.getDefault().post(dateEvent);
                }
            }
        });
    }

    private void changeCurrentRadioButtonBg(RadioButton currentRadoButton) {
        // Turns a stored "#RRGGBB" main color into "#1ARRGGBB", which is the same color at alpha
        // 0x1A. For example, "#3F51B5" becomes "#1A3F51B5". The stored value must have six hex
        // digits for the result to parse.
        currentRadoButton.getBackground().setColorFilter(Color.parseColor(SpManager.getInstance().get("APP_MAIN_COLOR_KEY").replace("#", "#1A")), PorterDuff.Mode.SRC_IN);
    }

    private void changePreRadioButtonBg(RadioButton preRadioButton) {
        preRadioButton.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
    }

    private void setButtons(RadioButton radioButton) {
        // Each button gets 1dp margins and 20dp horizontal padding, with a weight of 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1);
        params.setMargins(DPUtils.dp2px(1),
                DPUtils.dp2px(1),
                DPUtils.dp2px(1),
                DPUtils.dp2px(1));
        radioButton.setLayoutParams(params);
        radioButton.setPadding(DPUtils.dp2px(20), 0,
                DPUtils.dp2px(20), 0);
    }

    private void addRadioButton() {
        int today = getToday();
        // This loop produces offsets -3 to -1. An i of 0 or below wraps to the previous week: with
        // today=2 (Monday), i = -1, 0, 1 gives days 6, 7, 1, which are Friday, Saturday and
        // Sunday.
        for (int i = today - 3; i < today; i++) {
            RadioButton radioButton;
            //今日前三天
            int todayForFormer3 = i == 0 ? 7 : (i + 7) % 7;
            String weekDayForFormer3 = getWeekDay(todayForFormer3, today);
            radioButton = getRadioButton(i == 0 ? 7 : (i + 7) % 7, weekDayForFormer3);
            weekGroup.addView(radioButton);
            setButtons(radioButton);
            radioButton.setTag(i - today);
        }
        RadioButton radioButton;
        String weekToday = getWeekDay(today, today);
        radioButton = getRadioButton(today, weekToday);
        radioButton.setChecked(true);
        //设置当前item为主题色
        changeCurrentRadioButtonBg(radioButton);
        radioButton.setTextColor(MainColorUtils.getMainColor(getActivity()));
        // The id must equal the one getRadioButton gave today's button, so the first change can
        // find and reset it.
        preCheckedId = today;
        radioButton.setTag(0);
        weekGroup.addView(radioButton);
        setButtons(radioButton);

        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.listContainer, ProgrammeFragment.newInstance(id, 0))
                .commitAllowingStateLoss();
        //今日后三天
        for (int i = today + 1; i <= today + 3; i++) {
            // This gives offsets 1 to 3, with 0 wrapped to 7. For example, with today=6 (Friday),
            // i = 7, 8, 9 gives days 7, 1, 2, which are Saturday, Sunday and Monday.
            int todayForLater3 = i % 7;
            String weekDayForLater3 = getWeekDay(todayForLater3 == 0 ? 7 : todayForLater3, today);
            radioButton = getRadioButton(todayForLater3 == 0 ? 7 : todayForLater3, weekDayForLater3);
            weekGroup.addView(radioButton);
            setButtons(radioButton);
            radioButton.setTag(i - today);
        }
    }

    private RadioButton getRadioButton(int id, String text) {
        RadioButton radioButton = new RadioButton(getActivity());
        // The weekday number doubles as the view id, and both the listener and preCheckedId look
        // buttons up by it.
        radioButton.setId(id);
        // Removing the button drawable hides the radio circle, leaving only the text and the
        // background.
        radioButton.setButtonDrawable(null);
        radioButton.setTextColor(getActivity().getResources().getColor(R.color.news_tvcontainer_week_text_color));
        radioButton.setBackground(getResources().getDrawable(R.drawable.news_programme_week_bg_normal));
        radioButton.setTextSize(DPUtils.dp2px(5));
        radioButton.setText(text);
        return radioButton;
    }

    private int getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar numbers the days 1 (Sunday) through 7 (Saturday), matching the cases in
        // getWeekDay.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    private String getWeekDay(int week, int today) {
        String weekDay = "";
        switch (week) {
            case 1:
                weekDay = "周日";
                break;
            case 2:
                weekDay = "周一";
                break;
            case 3:
                weekDay = "周二";
                break;
            case 4:
                weekDay = "周三";
                break;
            case 5:
                weekDay = "周四";
                break;
            case 6:
                weekDay = "周五";
                break;
            case 7:
                weekDay = "周六";
                break;
        }
        // The day matching today is labelled "今天" instead of its weekday name; only one button in
        // the strip matches.
        if (week == today) {
            weekDay = "今天";
        }
        return weekDay;
    }
}
