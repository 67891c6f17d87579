/*
 * Keyword search with a history kept per search kind in MMKV, under "SearchHistory" plus the
 * "keyType" extra. initView wires the search box and the clear button. initData then loads the
 * history, gives that list to the tag adapter and shows it. search() moves the keyword to the
 * front, saves and redraws the history, and opens the result screen for the kind. Tapping a
 * history tag runs search() again. The clear button relies on initData having loaded the history
 * first.
 */
package com.hy.check.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hy.check.R;
import com.hy.check.ui.fragment.OilListActivity;
import com.hy.check.widget.CustomerSearchView;
import com.hy.check.widget.flowView.FlowLayout;
import com.tencent.mmkv.MMKV;

import java.util.List;

import app.adapter.FlowSearchAdapter;
import app.common.util.JsonUtils;
import app.core.base.BaseActivity;

/**
 * Search by keyword, with the earlier keywords of the same kind ("keyType": "LiveEquity", "Coupon"
 * or "oil"); the results open in that kind's list.
 */
public final class SearchActivity extends BaseActivity {

    private String keyType;
    private List<String> history;
    private FlowLayout historyLayout;
    private FlowSearchAdapter historyAdapter;
    private CustomerSearchView searchView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        searchView = findViewById(R.id.search_view);
        historyLayout = findViewById(R.id.fl_history);
        searchView.setOnSearchListener(new CustomerSearchView.OnSearchListener() {
            @Override
            public void onSearch(String searchStr) {
                // Input is trimmed first, so blank input is dropped and " a " and "a" share one
                // history entry.
                search(searchStr.trim());
            }
        });
        findViewById(R.id.iv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history.clear();
                saveHistory();
            }
        });
    }

    @Override
    public void initData() {
        keyType = getIntent().getStringExtra("keyType");
        // A missing "keyType" extra yields the key "SearchHistorynull". This list is the one given
        // to the adapter; search and clear edit it in place, then re-set the adapter.
        history = JsonUtils.parseList(MMKV.defaultMMKV().getString("SearchHistory" + keyType, ""), String.class);
        historyAdapter = new FlowSearchAdapter(history);
        showHistory();
        searchView.expandSearch();
    }

    private void search(String searchStr) {
        if (TextUtils.isEmpty(searchStr)) {
            return;
        }
        // newest first, once each
        history.remove(searchStr);
        // Removing before inserting keeps each keyword once. For example, [b, a, c] with a search
        // for "a" becomes [b, c] and then [a, b, c].
        history.add(0, searchStr);
        saveHistory();

        Intent intent;
        // Only "oil" and "Coupon" are matched. Any other keyType, including "LiveEquity" or none,
        // opens the live result list. Only the Coupon screen also gets the keyword as "name".
        if ("oil".equals(keyType)) {
            intent = new Intent(this, OilListActivity.class);
        } else if ("Coupon".equals(keyType)) {
            intent = new Intent(this, CouponResultActivity.class);
            intent.putExtra("name", searchStr);
        } else {
            intent = new Intent(this, LiveResultActivity.class);
        }
        intent.putExtra("searchStr", searchStr);
        startActivity(intent);
    }

    private void saveHistory() {
        // Saving also redraws the tags, so every change to the history goes through here.
        MMKV.defaultMMKV().putString("SearchHistory" + keyType, JsonUtils.toJson(history));
        showHistory();
    }

    /** The keywords as tags; a tap searches that keyword again. */
    private void showHistory() {
        // Re-setting the adapter rebuilds the tags. Listeners are then attached by position: child
        // i searches history.get(i).
        historyLayout.setAdapter(historyAdapter);
        for (int i = 0; i < historyLayout.getChildCount(); i++) {
            final String searchStr = history.get(i);
            historyLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchView.setQuery(searchStr);
                    search(searchStr);
                }
            });
        }
    }
}
