package com;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

/**
 * The base of the app's screens in MainActivity: onCreateView(inflater, container) and
 * onViewCreated(view) are the fragment's callbacks without the saved state, and arguments are the
 * fragment's arguments once its view exists.
 */
public class BaseFragment extends Fragment {
    public Bundle arguments;

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void onViewCreated(View view) {
        setupViews(view);
    }

    /** The screen's views, set up once its view exists (onViewCreated's default). */
    public void setupViews(View view) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.arguments = getArguments();
        onViewCreated(view);
    }

    public final VpnPermissionLauncher registerForActivityResult(ActivityResultCallback callback, VpnPermissionContract contract) {
        return new VpnPermissionLauncher(registerForActivityResult(contract, callback));
    }
}
