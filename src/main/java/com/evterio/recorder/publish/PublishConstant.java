/*
 * Holds the empty view and presenter contracts for the publish screen.
 */
package com.evterio.recorder.publish;

import com.evterio.base.mvp.baseui.BaseView;

public class PublishConstant {

    public interface PublishView extends BaseView {

    }

    public interface IPublishPresenter {

    }
}
