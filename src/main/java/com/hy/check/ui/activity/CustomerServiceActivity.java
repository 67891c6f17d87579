/*
 * Fetches message "1" through GetMessageApi and shows its "title" and "content" entries. A failed
 * request shows the exception's message as a toast.
 */
package com.hy.check.ui.activity;

import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hy.check.R;
import com.hy.check.http.api.GetMessageApi;
import com.hy.check.http.model.HttpData;

import app.core.base.BaseActivity;

import java.util.Map;

/**
 * 联系客服: shows the customer service text message.
 */
public final class CustomerServiceActivity extends BaseActivity {

    private TextView titleText;
    private TextView contentText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tvTitle);
        contentText = findViewById(R.id.tvContent);
    }

    @Override
    public void initData() {
        EasyHttp.get(this)
                .api(new GetMessageApi().setId("1"))
                .request(new OnHttpListener<HttpData<Map<String, String>>>() {
                    @Override
                    public void onSucceed(HttpData<Map<String, String>> data) {
                        // Expects a non-null result map; a missing key yields null, which setText
                        // shows as empty text.
                        titleText.setText(data.getResult().get("title"));
                        contentText.setText(data.getResult().get("content"));
                    }

                    @Override
                    public void onFail(Exception e) {
                        showToast(e.getMessage());
                    }
                });
    }
}
