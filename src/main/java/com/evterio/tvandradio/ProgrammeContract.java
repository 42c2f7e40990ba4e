/*
 * Defines the contract between ProgrammeFragment and ProgrammePresenter: the presenter queries
 * programmes and the view receives the resulting list.
 */
package com.evterio.tvandradio;

import com.evterio.base.mvp.baseui.BaseView;

import java.util.ArrayList;
import java.util.Map;

public class ProgrammeContract {

    public interface IProgrammePresenter {
        void queryTvRadioPrograms(Map<String, String> map);
    }

    public interface ProgrammeView extends BaseView {
        /**
         * Also receives null on failure or an empty reply, so implementations must handle null.
         */
        void queryTvRadioProgramsSuccess(ArrayList<ProgrammeInfo> programmeInfoArrayList);
    }
}
