package androidx.databinding;

import android.view.View;

import com.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data-binding runtime's merged mapper (MergedDataBinderMapper, which the build
 * names androidx.databinding.DataBinderMapperImpl; the runtime is not served): it asks the app's
 * mapper and the mappers that one depends on, in turn.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    public final List<DataBinderMapper> mappers = new ArrayList<>();

    public DataBinderMapperImpl() {
        add(new com.welralor.app.DataBinderMapperImpl());
    }

    public final void add(DataBinderMapper mapper) {
        mappers.add(mapper);
        for (Object dependency : mapper.collectDependencies()) {
            add((DataBinderMapper) dependency);
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            final ViewDataBinding binding = mapper.getDataBinder(view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            final int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }
}
