/*
 * Manages a list of excluded IP addresses stored in the exclude_ips table. onCreate attaches a
 * FavoritesAdapter to a RecyclerView and observes a Room LiveData query that re-runs whenever the
 * table changes, with a LiveDataObserver receiving each result. addIp validates the typed address,
 * rejects duplicates found in excludedIps, clears the field, starts a background thread that takes
 * the address and marks the result as OK. showIpError puts an error on the input and reopens the
 * keyboard.
 */
package com.welralor.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ActivityRunnable;
import com.BaseActivity;
import com.DividerDecoration;
import com.ExcludeClickListener;
import com.ExcludeIpDao;
import com.ExcludeIpDaoImpl;
import com.ExcludeIpEntity;
import com.ExcludeIpQuery;
import com.FavoritesAdapter;
import com.google.android.material.textfield.TextInputLayout;
import com.LiveDataObserver;
import com.welralor.app.App;
import com.welralor.app.R;
import com.RoomStatement;
import com.SearchEditorActionListener;
import com.SearchTextWatcher;
import com.ServerSelectCallback;

import java.util.List;
import java.util.Objects;

public class ExcludeIpsActivity extends BaseActivity {
    /**
     * Built in the constructor, so the same adapter instance is attached in onCreate and given its
     * click callback there.
     */
    public final FavoritesAdapter ipListAdapter;
    public static final int DEFAULT_STATE = 0;
    public TextInputLayout ipInputLayout;
    /**
     * Raw list of ExcludeIpEntity rows; addIp reads it for duplicate checks and skips that check
     * while it is null.
     */
    public List excludedIps;
    /**
     * Holds the DAO from the app database; onCreate casts it to ExcludeIpDaoImpl to reach its
     * database.
     */
    public ExcludeIpDao ipAdapter;

    public ExcludeIpsActivity() {
        this.ipListAdapter = new FavoritesAdapter(DEFAULT_STATE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclude_ips);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ExcludeClickListener(this, DEFAULT_STATE));
        ipInputLayout = findViewById(R.id.ipTextField);
        RecyclerView recyclerView = findViewById(R.id.recyclerItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerDecoration itemDecoration = new DividerDecoration(recyclerView.getContext(), 0);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(ipListAdapter);
        ipAdapter = App.instance.database.excludeIpDao();
        // Observe the excluded addresses, sorted by address
        final ExcludeIpDaoImpl dao = (ExcludeIpDaoImpl) ipAdapter;
        final RoomStatement statement = RoomStatement.acquire(0, "SELECT * FROM exclude_ips ORDER BY ip ASC");
        // The invalidation tracker re-runs the query when exclude_ips changes, and observing with
        // this activity as owner limits delivery to while the activity is active.
        dao.database.invalidationTracker.createLiveData(new String[]{"exclude_ips"}, new ExcludeIpQuery(dao, statement, 0))
                .observe(this, new LiveDataObserver(2, this));
        final TextView ipEditText = ipInputLayout.getEditText();
        Objects.requireNonNull(ipEditText);
        ipEditText.addTextChangedListener(new SearchTextWatcher(2, this));
        ipInputLayout.getEditText().setOnEditorActionListener(new SearchEditorActionListener(DEFAULT_STATE, this));
        findViewById(R.id.addIpBtn).setOnClickListener(new ExcludeClickListener(this, 1));
        ipListAdapter.onItemClick = new ServerSelectCallback(21, this);
    }

    public final void addIp() {
        final EditText editText = ipInputLayout.getEditText();
        Objects.requireNonNull(editText);
        final String ip = editText.getText().toString();
        if (Patterns.IP_ADDRESS.matcher(ip).matches()) {
            // While excludedIps is null, a valid address is accepted with no duplicate check.
            if (excludedIps != null) {
                for (Object o : excludedIps) {
                    final ExcludeIpEntity e = (ExcludeIpEntity) o;
                    // Comparison is exact string equality, with no normalization of the address.
                    if (e.ip.equals(ip)) {
                        showIpError(getString(R.string.excludeAlreadyExcluded));
                        return;
                    }
                }
            }
            ipInputLayout.setError(null);
            ipInputLayout.getEditText().setText("");
            // The address goes to a new thread instead of the main thread; this method does not
            // touch the list itself.
            new Thread(new ActivityRunnable(this, 28, ip)).start();
            // -1 is Activity.RESULT_OK, set right after the thread starts without waiting for it.
            setResult(-1, new Intent());
        } else {
            showIpError(getString(R.string.inputIpAddressErrorInvalid));
        }
    }

    /**
     * Sets the message, focuses the field and asks for the soft keyboard; any exception from the
     * input method service is ignored, so showing the error cannot fail because of it.
     */
    public final void showIpError(final String msg) {
        ipInputLayout.setError(msg);
        final View editText = ipInputLayout.getEditText();
        Objects.requireNonNull(editText);
        editText.requestFocus();
        View view = ipInputLayout.getEditText();
        if (view != null) {
            view.requestFocus();
            try {
                final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception ignored) {}
        }
    }
}
