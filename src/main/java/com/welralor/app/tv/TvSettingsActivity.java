package com.welralor.app.tv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppListViewModel;
import com.AppListAdapter;
import com.Constants;
import com.BaseActivity;
import com.NoChangeItemAnimator;
import com.LiveDataObserver;
import com.welralor.app.App;
import com.welralor.app.R;
import com.ButtonClickListener;
import com.ItemClickListener;
import com.ReloadRunnable;
import com.AnimationCountdown;
import com.AppPrefs;

public class TvSettingsActivity extends BaseActivity
{
    public RecyclerView allowedAppsRecycler;
    public RecyclerView excludedAppsRecycler;
    public AppListViewModel viewModel;
    public AppListAdapter allowedAppsAdapter;
    public AppListAdapter excludedAppsAdapter;
    public View reverseButton;
    public boolean animating = false;
    public AppPrefs appSession;

    public static float getAbsoluteX(View view)
    {
        if (view.getParent() == view.getRootView())
        {
            return view.getX();
        }

        return view.getX() + getAbsoluteX((View)view.getParent());
    }

    public static float getAbsoluteY(View view)
    {
        if (view.getParent() == view.getRootView())
        {
            return view.getY();
        }

        return view.getY() + getAbsoluteY((View)view.getParent());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_activity_settings);
        this.appSession = new AppPrefs();
        this.viewModel = App.instance.database.splitAppDao();
        this.reverseButton = findViewById(R.id.btnReverse);
        this.allowedAppsRecycler = findViewById(R.id.allowedAppsRecycler);
        this.excludedAppsRecycler = findViewById(R.id.excludedAppsRecycler);
        View backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new ButtonClickListener(this, 0));
        View clearButton = findViewById(R.id.btnClear);
        clearButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.reverseButton.setOnClickListener(new ButtonClickListener(this, 2));
        this.allowedAppsAdapter = new AppListAdapter(getApplication());
        this.excludedAppsAdapter = new AppListAdapter(getApplication());

        this.viewModel.getAllSplitApps().observe(this, new LiveDataObserver(1, this));
        this.allowedAppsAdapter.clickListener = new ItemClickListener(this, 0);
        this.excludedAppsAdapter.clickListener = new ItemClickListener(this, 1);

        this.excludedAppsRecycler.setItemAnimator(new NoChangeItemAnimator());
        CenterLayoutManager excludedLayoutManager = new CenterLayoutManager(RecyclerView.VERTICAL);
        excludedLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.excludedAppsRecycler.setLayoutManager(excludedLayoutManager);
        this.excludedAppsRecycler.setAdapter(this.excludedAppsAdapter);

        this.allowedAppsRecycler.setHasFixedSize(true);
        this.allowedAppsRecycler.setItemAnimator(new NoChangeItemAnimator());
        CenterLayoutManager allowedLayoutManager = new CenterLayoutManager(RecyclerView.VERTICAL);
        allowedLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.allowedAppsRecycler.setLayoutManager(allowedLayoutManager);
        this.allowedAppsRecycler.setAdapter(this.allowedAppsAdapter);
        this.reloadAdapters();
        backButton.requestFocus();
        TextView versionView = findViewById(R.id.appVersionView);
        String format = String.format(Constants.APP_VERSION_FORMAT, "1.239", appSession.getAppId());
        versionView.setText(format);
    }

    public final void reloadAdapters()
    {
        this.excludedAppsAdapter.items = null;
        this.allowedAppsAdapter.items = null;
        new Handler(Looper.getMainLooper()).postDelayed(new ReloadRunnable(this, 1), 200L);
    }

    public final void swapLists(boolean reverse)
    {
        if (this.animating) return;
        this.animating = true;
        View fromView;
        if (reverse)
        {
            fromView = this.allowedAppsRecycler;
        }
        else
        {
            fromView = this.excludedAppsRecycler;
        }

        View toView;
        if (reverse)
        {
            toView = this.excludedAppsRecycler;
        }
        else
        {
            toView = this.allowedAppsRecycler;
        }

        float fromAbsX = getAbsoluteX(fromView);
        float fromAbsY = getAbsoluteY(fromView);
        float toAbsX = getAbsoluteX(toView);
        float toAbsY = getAbsoluteY(toView);
        float diffX = toAbsX - fromAbsX;
        float diffY = toAbsY - fromAbsY;
        fromView.animate().xBy(diffX).yBy(diffY);
        toView.animate().xBy(-diffX).yBy(-diffY);
        long duration = fromView.animate().getDuration();
        long millis = duration + 10L;
        new AnimationCountdown(this, millis, millis).start();
    }

}
