/*
 * Fixes BaseListModel's element type to ServiceSkillInfo and adds no members.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.model.BaseListModel;

public class ServiceSkillModel extends BaseListModel<ServiceSkillInfo> {
}
