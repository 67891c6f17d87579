package com.hy.check.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;
import b.b.l0;

import com.hy.check.R;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import d.e.a.c.a.c_2;
import d.e.a.c.a.f_2;
import app.common.core.base.QuitCallback;
import app.common.core.util.DisplayUtils;
import app.view.widget.ScaleTransformView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * @describe: 加油订单列表
 */
public class OilOrderListActivity extends QuitCallback {

    /**
     * The array order is the tab order. Index 0 is the initially selected tab.
     */
    private String[] tabTitles = new String[]{ "待付款", "成功", "全部"};

    private MagicIndicator indicator;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private RecyclerView recyclerView;

    private OilOrderAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_oil_order_list;
    }

    @Override
    public void initData() {
        // Relies on initViews having already filled the view fields.
        initIndicator(0);
        initRecycler();
    }

    @Override
    public void initView() {
        initViews();
    }

    private void initViews() {
        indicator = findViewById(R.id.indicator);
        refreshLayout = findViewById(R.id.rl_refresh);
        statusLayout = findViewById(R.id.status_layout);
        recyclerView = findViewById(R.id.rv_list);
    }

    private void initRecycler() {
        // Starts with no data. Rows are supplied afterwards through A1.
        adapter = new OilOrderAdapter(R.layout.item_oil_order_list, null);
        recyclerView.setAdapter(adapter);
        // Fills ten rows with the values 0 to 9. G binds nothing, so each row shows its layout as
        // inflated.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(i);
        }
        adapter.A1(list);
    }

    private void initIndicator(int pageIndex) {
        i.a.a.a.h.d.a_2 commonNavigator = new i.a.a.a.h.d.a_2(this);
        commonNavigator.B(new i.a.a.a.h.d.b.a_2() {

            @Override
            public int a() {
                // The tab count always follows tabTitles.length.
                return tabTitles.length;
            }

            @Override
            public i.a.a.a.h.d.b.c_2 b(Context context) {
                i.a.a.a.h.d.c.b_2 indicator = new i.a.a.a.h.d.c.b_2(context);
                indicator.q(2);
                indicator.o(i.a.a.a.h.b_2.a(context, 4));
                indicator.p(i.a.a.a.h.b_2.a(context, 24));
                indicator.r(i.a.a.a.h.b_2.a(context, 2));
                indicator.s(new AccelerateInterpolator());
                indicator.m(getResources().getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public i.a.a.a.h.d.b.d_2 c(Context context, final int index) {
                ScaleTransformView scaleTransitionPagerTitleView = new ScaleTransformView(context);
                // index runs from 0 to a() - 1, so it always stays inside tabTitles.
                scaleTransitionPagerTitleView.setText(tabTitles[index]);
                scaleTransitionPagerTitleView.setTextSize(16);
                scaleTransitionPagerTitleView.setMinScale(0.9f);
                scaleTransitionPagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                scaleTransitionPagerTitleView.setWidth(DisplayUtils.dpToPx(70));
                scaleTransitionPagerTitleView.l(getResources().getColor(R.color.hint_color));
                scaleTransitionPagerTitleView.m(getResources().getColor(R.color.title_color));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each listener keeps its own tab. A tap only moves the
                        // indicator; the list is not reloaded.
                        indicator.d(index);
                        indicator.c(index, 0, 0);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        indicator.e(commonNavigator);
        // pageIndex selects the starting tab. Passing 0 selects "待付款".
        indicator.d(pageIndex);
    }

    /**
     * Non-static inner class, so it holds a reference to the activity.
     */
    public class OilOrderAdapter extends c_2<Integer, f_2> {

        public OilOrderAdapter(int layoutResId, @l0 List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        public void G(@k0 f_2 holder, Integer item) {

        }

    }

}
