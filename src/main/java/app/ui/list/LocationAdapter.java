/*
 * Expandable adapter for the location list, built from LocationItem entries. f maps each type code
 * to a holder: 1003 a country header, 1001 a section header, 1000 a best-location row, and 1002 or
 * any other code a data-bound FavoriteHolder. onBindViewHolder fills the headers through their
 * bindArrow overrides. It also attaches row listeners that pass the row's Server to the listener
 * field, cast to LocationClickHandler.
 */
package app.ui.list;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welralor.app.R;

import java.util.ArrayList;

import model.Server;

import utils.NetworkUtils;

import viewmodel.ServerStatus;

public final class LocationAdapter extends ExpandableAdapter<LocationAdapter.LocationItem> {

    public int expandedPosition;

    public final Application application;

    /**
     * Row clicks reach this through RowClickListener and ExcludeIpClickListener with action 1. A
     * null value makes those clicks do nothing.
     */
    public LocationListener listener;

    public LocationAdapter(Application app) {
        new ArrayList<>();
        expandedPosition = 0;
        this.application = app;
    }

    /**
     * The first three branches follow the type codes that f used when it made the holder. The last
     * branch checks the holder class instead, so it covers type 1002 and any other code.
     */
    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExpandableAdapter.BaseHolder baseHolder = (ExpandableAdapter.BaseHolder) viewHolder;
        if (getItemViewType(position) == 1003) {
            ((CountryHolder) baseHolder).bindArrow(position);
        } else if (getItemViewType(position) == 1001) {
            ((SectionHolder) baseHolder).bindArrow(position);
        } else if (getItemViewType(position) == 1000) {
            LocationItem locationItem = (LocationItem) this.visibleItems.get(position);
            Server item = locationItem.info;
            LocationHolder holder = (LocationHolder) baseHolder;
            // Action 1 sends RowClickListener to its LocationAdapter branch, which passes this
            // Server to onLocationClick.
            holder.layoutView.setOnClickListener(new RowClickListener(this, position, item, 1));
            holder.bindArrow(position);
        } else if (baseHolder instanceof FavoriteHolder) {
            LocationItem locationItem = (LocationItem) this.visibleItems.get(position);
            Server item = locationItem.info;
            FavoriteHolder holder = (FavoriteHolder) baseHolder;
            ViewDataBinding viewDataBinding = holder.binding;
            // Tapping the whole row reaches ExcludeIpClickListener's non-zero branch, which
            // forwards the Server to onLocationClick.
            viewDataBinding.mRoot.setOnClickListener(new ExcludeIpClickListener(this, position, item, 1));
            holder.favouriteView.setOnClickListener(new AppActionListener(this, position, item, 1));
            viewDataBinding.l(viewDataBinding.j);
            // Binding variables 10 and 12 receive the server and a new ServerStatus built from the
            // application on every bind.
            viewDataBinding.setVariable(10, item);
            viewDataBinding.setVariable(12, new ServerStatus(this.application));
        }
    }

    /**
     * Any code other than 1000, 1001 and 1003 gets a FavoriteHolder. Type 1002 inflates the
     * favorite layout and every remaining code inflates the city layout, so child rows share the
     * favorite holder's binding and favouriteView.
     */
    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder f(int viewType, RecyclerView recyclerView) {
        RecyclerView.ViewHolder favoriteHolder;
        if (viewType == 1002){
            View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_holder_favorite, recyclerView, false);
            FavoriteHolder holder = new FavoriteHolder(view);
            return holder;
        }
        if (viewType == 1000) {
            View bestLocationView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_holder_best_location, recyclerView, false);
            return new LocationHolder(bestLocationView);
        }
        
        if (viewType == 1001) {
            return new SectionHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_holder_section, recyclerView, false));
        }
        
        if (viewType == 1003) {
            return new CountryHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_holder_header, recyclerView, false));
        }
        View favoriteView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_holder_city, recyclerView, false);
        favoriteHolder = new FavoriteHolder(favoriteView);
        return favoriteHolder;
    }

    /**
     * Holder shared by the favorite and city layouts. Its binding carries the Server and a
     * ServerStatus, and favouriteView gets its own click listener.
     */
    public static final class FavoriteHolder extends BaseHolder {

        public final ViewDataBinding binding;
        public final CheckBox favouriteView;

        public FavoriteHolder(View view) {
            super(view);
            this.binding = DataBindingUtil.bind(view);
            this.favouriteView = view.findViewById(R.id.favouriteView);
        }
    }

    /**
     * Country header row. Besides the arrow, it shows the country name and a flag looked up from
     * the Server's country code.
     */
    public final class CountryHolder extends ArrowHolder {

        public final ImageView flagView;

        public final TextView countryView;

        public CountryHolder(View view) {
            super(view, (ImageView) view.findViewById(R.id.img_arrow));
            this.countryView = (TextView) view.findViewById(R.id.countryView);
            this.flagView = (ImageView) view.findViewById(R.id.flagView);
        }

        /**
         * Reads the item from visibleItems at bind time and uses its info, so a type-1003 item
         * must be built with a Server, as the two-argument LocationItem constructor does.
         */
        @Override
        public final void bindArrow(int position) {
            super.bindArrow(position);
            LocationItem locationItem = (LocationItem) LocationAdapter.this.visibleItems.get(position);
            Server item = locationItem.info;
            String name = item.countryName;
            this.countryView.setText(name);
            ImageView imageView = this.flagView;
            imageView.setImageDrawable(NetworkUtils.getFlagDrawable(imageView.getContext(), item.countryCode));
        }
    }

    public final class LocationHolder extends ArrowHolder {

        public final View layoutView;

        /**
         * Best-location row. layoutView is the click target set in onBindViewHolder, and only the
         * arrow is bound here.
         */
        public LocationHolder(View view) {
            super(view, (ImageView) view.findViewById(R.id.img_arrow));
            this.layoutView = view.findViewById(R.id.layoutView);
            ImageView flagView = (ImageView) view.findViewById(R.id.flagView);
        }

        @Override
        public final void bindArrow(int position) {
            super.bindArrow(position);
        }
    }

    /**
     * Section header row that shows the item's sectionName next to the arrow.
     */
    public final class SectionHolder extends ArrowHolder {

        public final TextView sectionText;

        public SectionHolder(View view) {
            super(view, (ImageView) view.findViewById(R.id.img_arrow));
            this.sectionText = (TextView) view.findViewById(R.id.sectionText);
        }

        @Override
        public final void bindArrow(int position) {
            super.bindArrow(position);
            LocationItem locationItem = (LocationItem) LocationAdapter.this.visibleItems.get(position);
            String sectionName = locationItem.sectionName;
            this.sectionText.setText(sectionName);
        }
    }

    /**
     * Marker type. The click listeners cast a non-null value to LocationClickHandler.
     */
    public interface LocationListener {
    }

    /**
     * Row model. The one-argument constructor always builds a type-1001 section with a name and no
     * Server. The two-argument one builds any type with a Server and no section name.
     */
    public static final class LocationItem extends ExpandableItem {
        public Server info;
        public String sectionName;

        public LocationItem(String section) {
            super(1001);
            this.sectionName = section;
        }

        public LocationItem(int type, Server info) {
            super(type);
            this.info = info;
        }
    }
}
