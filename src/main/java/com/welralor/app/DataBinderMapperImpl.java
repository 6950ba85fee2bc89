/*
 * Maps layout resource ids to data-binding classes for the eight bound layouts listed below.
 * getDataBinder translates a resource id to a local index through LAYOUT_IDS, checks that the root
 * view carries the matching tag, and constructs the binding. getLayoutId goes the other way, from
 * a tag string to a resource id. collectDependencies adds the library's base-adapters mapper as
 * the one dependency this mapper reports.
 */
package com.welralor.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.FragmentLocationsBinding;
import com.ItemCityBinding;
import com.ItemExcludeIpsBinding;
import com.ItemFavoriteBinding;
import com.ItemSplitappBinding;
import com.ItemSplitappEmptyBinding;
import com.ItemSplitappHeaderBinding;
import com.TvItemSplitappBinding;
import com.DataBinderMapper;
import com.LayoutIdLookup;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder treats 0 as a layout it does not handle.
     */
    private static final int LAYOUT_FRAGMENTLOCATIONS = 1;

    private static final int LAYOUT_ITEMCITY = 2;

    private static final int LAYOUT_ITEMEXCLUDEIPS = 3;

    private static final int LAYOUT_ITEMFAVORITE = 4;

    private static final int LAYOUT_ITEMSPLITAPP = 5;

    private static final int LAYOUT_ITEMSPLITAPPEMPTY = 6;

    private static final int LAYOUT_ITEMSPLITAPPHEADER = 7;

    private static final int LAYOUT_TVITEMSPLITAPP = 8;

    /**
     * Initial capacity 8 matches the eight layouts registered in the static block.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(8);

    static {
        LAYOUT_IDS.put(R.layout.fragment_locations, LAYOUT_FRAGMENTLOCATIONS);
        LAYOUT_IDS.put(R.layout.item_city, LAYOUT_ITEMCITY);
        LAYOUT_IDS.put(R.layout.item_exclude_ips, LAYOUT_ITEMEXCLUDEIPS);
        LAYOUT_IDS.put(R.layout.item_favorite, LAYOUT_ITEMFAVORITE);
        LAYOUT_IDS.put(R.layout.item_splitapp, LAYOUT_ITEMSPLITAPP);
        LAYOUT_IDS.put(R.layout.item_splitapp_empty, LAYOUT_ITEMSPLITAPPEMPTY);
        LAYOUT_IDS.put(R.layout.item_splitapp_header, LAYOUT_ITEMSPLITAPPHEADER);
        LAYOUT_IDS.put(R.layout.tv_item_splitapp, LAYOUT_TVITEMSPLITAPP);
    }

    @Override
    public final List collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(View view, int layoutId) {
        // An id not in the table yields 0, skips the switch and returns null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A root view without a tag throws rather than returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // For example, R.layout.item_favorite maps to 4, which selects the item_favorite case.
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTLOCATIONS: {
                    if ("layout/fragment_locations_0".equals(tag)) {
                        return new FragmentLocationsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_locations is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMCITY: {
                    // The tag must match exactly. For item_city only "layout/item_city_0" passes;
                    // any other tag throws IllegalArgumentException naming the layout and the
                    // received tag.
                    if ("layout/item_city_0".equals(tag)) {
                        return new ItemCityBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_city is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMEXCLUDEIPS: {
                    if ("layout/item_exclude_ips_0".equals(tag)) {
                        return new ItemExcludeIpsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_exclude_ips is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMFAVORITE: {
                    if ("layout/item_favorite_0".equals(tag)) {
                        return new ItemFavoriteBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_favorite is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSPLITAPP: {
                    if ("layout/item_splitapp_0".equals(tag)) {
                        return new ItemSplitappBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_splitapp is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSPLITAPPEMPTY: {
                    if ("layout/item_splitapp_empty_0".equals(tag)) {
                        return new ItemSplitappEmptyBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_splitapp_empty is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSPLITAPPHEADER: {
                    if ("layout/item_splitapp_header_0".equals(tag)) {
                        return new ItemSplitappHeaderBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_splitapp_header is invalid. Received: " + tag);
                }
                case LAYOUT_TVITEMSPLITAPP: {
                    if ("layout/tv_item_splitapp_0".equals(tag)) {
                        return new TvItemSplitappBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for tv_item_splitapp is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids missing from LAYOUT_IDS, since every case inside the switch either
        // returns or throws.
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag returns 0 without consulting the lookup map, and a tag missing from
        // LayoutIdLookup.keys also gives 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = (Integer) LayoutIdLookup.keys.get(tag);
        int localizedLayoutResId = tmpVal == null ? 0 : tmpVal;
        return localizedLayoutResId;

    }
}
