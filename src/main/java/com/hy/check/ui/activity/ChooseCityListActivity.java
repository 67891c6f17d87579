/*
 * Lets the user pick a city and returns it to the caller by EventBus. The full list comes from the
 * MMKV key "CityAllList" when present; otherwise it comes from SearchCityApi with an empty name,
 * and a non-null result is cached and shown. Results arrive as a map from initial letter to
 * cities, which flatten joins into one list. Typing runs a search and swaps the recycler to the
 * search adapter; clearing the text swaps back. Both adapters share one click listener that tags
 * the city, posts it and finishes.
 */
package com.hy.check.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hy.check.R;
import com.hy.check.http.api.SearchCityApi;
import com.hy.check.http.model.CityModel;
import com.hy.check.http.model.HttpData;
import com.hy.check.widget.CustomerSearchView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.CityAdapter;
import app.adapter.CitySearchAdapter;
import app.common.util.JsonUtils;
import app.core.base.BaseActivity;

/**
 * City picker: the cities (cached under "CityAllList"), or those a search finds. The picked city goes
 * back by EventBus as a CityModel tagged with the caller's "selectType".
 */
public final class ChooseCityListActivity extends BaseActivity {

    private RecyclerView cityRecycler;
    private CityAdapter cityAdapter;
    private CitySearchAdapter searchAdapter;
    private String selectType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    @Override
    public void initView() {
        cityRecycler = findViewById(R.id.rv_city);
        cityRecycler.setLayoutManager(new LinearLayoutManager(this));
        CustomerSearchView searchView = findViewById(R.id.search_view);
        searchView.setOnSearchListener(new CustomerSearchView.OnSearchListener() {
            @Override
            public void onSearch(String searchStr) {
                // An empty query restores the full list without a request, since cityAdapter still
                // holds its data.
                if (TextUtils.isEmpty(searchStr)) {
                    cityRecycler.setAdapter(cityAdapter);
                } else {
                    searchCity(searchStr);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The caller's value, or null if none was passed, is copied into every picked city so a
        // receiver can tell which picker answered.
        selectType = getIntent().getStringExtra("selectType");
        cityAdapter = new CityAdapter(R.layout.item_city);
        searchAdapter = new CitySearchAdapter(R.layout.item_city_area);
        BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter is whichever list was tapped, so the same code serves both the full
                // list and the search results.
                CityModel city = (CityModel) adapter.getItem(position);
                city.setSelectType(selectType);
                // post, not postSticky, so only subscribers registered at this moment receive the
                // city.
                EventBus.getDefault().post(city);
                finish();
            }
        };
        cityAdapter.setOnItemClickListener(listener);
        searchAdapter.setOnItemClickListener(listener);
        cityRecycler.setAdapter(cityAdapter);

        // Once this key holds data, the screen no longer requests the full list from the network.
        String cache = MMKV.defaultMMKV().getString("CityAllList", "");
        if (!TextUtils.isEmpty(cache)) {
            // The TypeToken keeps the generic Map<String, List<CityModel>> type, so Gson builds
            // CityModel lists instead of plain maps.
            cityAdapter.setNewData(flatten(new Gson().fromJson(cache, new TypeToken<Map<String, List<CityModel>>>() {}.getType())));
            // Returning here skips the network fallback below.
            return;
        }
        // An empty name is what requests the full list.
        EasyHttp.get(this).api(new SearchCityApi().setName("")).request(new OnHttpListener<HttpData<Map<String, List<CityModel>>>>() {
            @Override
            public void onSucceed(HttpData<Map<String, List<CityModel>>> data) {
                // A null result writes no cache and leaves the list empty, so the next open tries
                // the network again.
                if (data.getResult() != null) {
                    // Stored as JSON that the TypeToken branch above reads back.
                    MMKV.defaultMMKV().putString("CityAllList", JsonUtils.toJson(data.getResult()));
                    cityAdapter.setNewData(flatten(data.getResult()));
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    private void searchCity(String name) {
        EasyHttp.get(this).api(new SearchCityApi().setName(name)).request(new OnHttpListener<HttpData<Map<String, List<CityModel>>>>() {
            @Override
            public void onSucceed(HttpData<Map<String, List<CityModel>>> data) {
                // A null result clears the search list instead of passing null to flatten.
                searchAdapter.setNewData(data.getResult() == null ? null : flatten(data.getResult()));
                // The adapter is swapped only after a response, so the full list stays visible
                // while a search is running.
                cityRecycler.setAdapter(searchAdapter);
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /** The cities of every initial letter, in the letters' order. */
    private static List<CityModel> flatten(Map<String, List<CityModel>> byLetter) {
        // Order follows the map's iteration order; with Gson's default map type that is the key
        // order in the JSON.
        List<CityModel> cities = new ArrayList<>();
        for (List<CityModel> letter : byLetter.values()) {
            cities.addAll(letter);
        }
        return cities;
    }
}
