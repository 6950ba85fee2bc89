package com;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.welralor.app.R;

import java.util.Arrays;

/**
 * The host of MainActivity's screens (activity_main's mainFragmentContainer): it makes the
 * navigation controller over the four bottom-bar destinations, sets it on its view for
 * NavLookup.CONTROLLER and opens the start destination.
 */
public class NavHostFragment extends Fragment {
    public NavController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new NavController(getChildFragmentManager(), getId(), Arrays.asList(
                new Destination(R.id.mainFragment, "com.welralor.app.ui.fragments.MainFragment"),
                new Destination(R.id.locationsFragment, "com.welralor.app.ui.fragments.LocationsFragment"),
                new Destination(R.id.settingsFragment, "com.welralor.app.ui.fragments.SettingsFragment"),
                new Destination(R.id.profileFragment, "com.welralor.app.ui.fragments.ProfileFragment")));
        controller.navigate(R.id.mainFragment, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(getId());
        view.setTag(R.id.nav_controller_view_tag, controller);
        return view;
    }
}
