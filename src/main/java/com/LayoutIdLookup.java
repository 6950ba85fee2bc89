/*
 * A static map from each data-binding layout's root tag to its layout resource id, filled once
 * when the class loads; a tag that was never put here gets null from the map, so the lookup finds
 * no layout for it.
 */
package com;

import com.welralor.app.R;

import java.util.HashMap;

/**
 * The root tags of the app's data-binding layouts ("layout/<name>_0") and their layout ids.
 */
public class LayoutIdLookup {
    public static final HashMap<String, Integer> keys = new HashMap<>(8);

    static {
        keys.put("layout/fragment_locations_0", R.layout.fragment_locations);
        keys.put("layout/item_city_0", R.layout.item_city);
        keys.put("layout/item_exclude_ips_0", R.layout.item_exclude_ips);
        keys.put("layout/item_favorite_0", R.layout.item_favorite);
        keys.put("layout/item_splitapp_0", R.layout.item_splitapp);
        keys.put("layout/item_splitapp_empty_0", R.layout.item_splitapp_empty);
        keys.put("layout/item_splitapp_header_0", R.layout.item_splitapp_header);
        keys.put("layout/tv_item_splitapp_0", R.layout.tv_item_splitapp);
    }
}
