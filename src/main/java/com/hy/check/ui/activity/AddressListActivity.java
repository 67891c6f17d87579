/*
 * Lists the user's delivery addresses and makes a tapped one the default. initData fetches the
 * list with a GET through AddressApi and fills the adapter. A tap sends a PUT through AddressApi
 * with the address id and isDefault "1". On success it posts a string event and calls initData
 * again, so the default badge moves to the new row. A failure of either request shows the
 * exception's message as a toast.
 */
package com.hy.check.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hy.check.R;
import com.hy.check.http.api.AddressApi;
import com.hy.check.http.model.AddressModel;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.HttpListData;

import org.greenrobot.eventbus.EventBus;

import app.core.base.BaseActivity;

/**
 * 收货地址: my delivery addresses; tapping one makes it the default ("修改地址成功").
 */
public final class AddressListActivity extends BaseActivity {

    private AddressAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView() {
        adapter = new AddressAdapter();
        adapter.setOnItemClickListener((a, view, position) -> setDefault(adapter.getItem(position)));
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);
    }

    @Override
    public void initData() {
        EasyHttp.get(this)
                .api(new AddressApi())
                .request(new OnHttpListener<HttpListData<AddressModel>>() {
                    @Override
                    public void onSucceed(HttpListData<AddressModel> data) {
                        // setNewData replaces the list rather than appending, so a reload after
                        // setDefault shows fresh rows without duplicates.
                        adapter.setNewData(data.getList());
                    }

                    @Override
                    public void onFail(Exception e) {
                        showToast(e.getMessage());
                    }
                });
    }

    private void setDefault(AddressModel address) {
        EasyHttp.put(this)
                .api(new AddressApi().setId(address.getId()).setIsDefault("1"))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Subscribers that compare against this exact string learn that the
                        // default changed.
                        EventBus.getDefault().post("修改地址成功");
                        // Refetches the list so the badge reflects the server's new default.
                        initData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        showToast(e.getMessage());
                    }
                });
    }

    private static final class AddressAdapter extends BaseQuickAdapter<AddressModel, BaseViewHolder> {

        AddressAdapter() {
            // Null data: the list starts empty until the first response arrives.
            super(R.layout.item_address, null);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, AddressModel address) {
            helper.setText(R.id.tvName, address.getReceiveName() + " " + address.getReceivePhone());
            // The parts are joined with no separator, so 广东省, 深圳市, 南山区 and a street read as one
            // unbroken line.
            helper.setText(R.id.tvAddress, address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
            // GONE rather than INVISIBLE, so rows that are not the default take no space for the
            // badge.
            helper.getView(R.id.tvDefault).setVisibility(address.isDefault() ? View.VISIBLE : View.GONE);
        }
    }
}
