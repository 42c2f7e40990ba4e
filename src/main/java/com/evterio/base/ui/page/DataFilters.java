/*
 * Chains two filters into one: the first filter's output becomes the second's input, so nested
 * connect calls form a pipeline that runs in the order the filters were joined.
 */
package com.evterio.base.ui.page;

import com.evterio.base.model.Model;

import java.util.List;

public class DataFilters implements DataFilter {

    private final DataFilter upFilter;
    private final DataFilter downFilter;

    public static DataFilters connect(DataFilter upFilter,DataFilter downFilter){
        return new DataFilters(upFilter,downFilter);
    }

    private DataFilters(DataFilter upFilter, DataFilter downFilter) {
        this.upFilter = upFilter;
        this.downFilter = downFilter;
    }

    @Override
    public List<Model> generate(List<Model> list) {
        List<Model> models = upFilter.generate(list);
        return downFilter.generate(models);
    }
}
