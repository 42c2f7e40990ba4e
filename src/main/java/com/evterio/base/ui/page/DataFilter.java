/*
 * Contract for one step that takes a list of models and returns the list to pass on.
 */
package com.evterio.base.ui.page;

import com.evterio.base.model.Model;

import java.util.List;

public interface DataFilter {

    List<Model> generate(List<Model> list);

}
