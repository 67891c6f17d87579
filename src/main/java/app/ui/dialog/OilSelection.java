/*
 * Shows a bottom dialog for picking an oil type from a row of tabs and then a gun from that type's
 * list. setOilData fills the static oilList, builds one tab per oil and selects the first one. A
 * tab click sets the static selectedOil and loads its guns into OilNumAdapter. A gun click
 * dismisses the dialog, highlights the row and passes the position, selectedOil and gun text to
 * the listener. Because the list and selection are static, every OilGunDialog shares them, and
 * they stay set after the dialog is gone.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.aop.SingleClick;
import app.common.util.DpUtils;
import app.util.DividerDecoration;

import base.BaseDialog;
import base.BaseRecyclerAdapter;
import base.style.DialogStyle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.model.OilInfo;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 油枪选择器
 */
public final class OilSelection {
    /**
     * Shared by every dialog instance. It is replaced only by setOilData with a non-empty list,
     * and the tab titles read from it.
     */
    private static List<OilInfo.OilListBean> oilList;
    /**
     * The oil whose guns are currently listed. It is reported together with the gun the user
     * picks.
     */
    private static OilInfo.OilListBean selectedOil;

    public static OilInfo.OilListBean getSelectedOil() {
        return selectedOil;
    }

    /**
     * Returns its argument so that callers can assign and use the value in one expression.
     */
    public static OilInfo.OilListBean setSelectedOil(OilInfo.OilListBean selectedOil) {
        OilSelection.selectedOil = selectedOil;
        return selectedOil;
    }

    public static List getOilList() {
        return oilList;
    }

    /**
     * Uses a raw List, so callers can store any element type here. The indicator and setOilData
     * cast elements to OilListBean.
     */
    public static List setOilList(List list) {
        oilList = list;
        return list;
    }

    /**
     * 事件监听器
     */
    public interface OnOilSelectedListener {

        /**
         * 选择条目时回调
         *
         * @param dialog        对话框对象
         * @param oil           选中的油品
         * @param gun           选中的油枪
         */
        void onSelected(BaseDialog dialog, int position, OilInfo.OilListBean oil, String gun);

        /**
         * 取消选择时回调
         *
         * @param dialog        对话框对象
         */
        void onCancel(BaseDialog dialog);
    }

    /**
     * 油枪选择对话框
     */
    public static final class OilGunDialog
            extends BaseDialog.BaseDialogBuilder<OilGunDialog>
            implements BaseRecyclerAdapter.OnItemClickListener {

        /**
         * Holds the gun names of the selected oil and tracks which row is highlighted.
         */
        private final OilNumAdapter adapter;

        @Nullable
        private OnOilSelectedListener listener;

        private RelativeLayout headerLayout;
        private TextView closeText;
        private TextView titleText;
        private ImageView closeIcon;
        private MagicIndicator indicator;
        private RecyclerView recyclerView;

        /**
         * Read only by onClick and onItemClick. The adapter's own click listener always dismisses.
         */
        private boolean dismissOnClick = true;

        public OilGunDialog(Context context) {
            super(context);
            setContentView(R.layout.select_oil_num_dialog);
            setAnimStyle(DialogStyle.ANIM_DEFAULT);
            headerLayout = findViewById(R.id.rl_header);
            closeText = findViewById(R.id.tv_close);
            titleText = findViewById(R.id.tv_title);
            closeIcon = findViewById(R.id.iv_close);
            indicator = findViewById(R.id.indicator);
            recyclerView = findViewById(R.id.rv_list);
            recyclerView.addItemDecoration(new DividerDecoration());
            adapter = new OilNumAdapter(R.layout.item_oil_num);
            recyclerView.setAdapter(adapter);
            // This is the listener that receives gun clicks from the quick adapter. The row's text
            // is the gun name.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, final int position) {
                    // The dialog is dismissed before the highlight and callback, so the listener
                    // sees it already closing.
                    dismiss();
                    // setSelectedPosition redraws every row so that only the clicked one is
                    // highlighted.
                    adapter.setSelectedPosition(position);
                    if (listener != null) {
                        listener.onSelected(getDialog(), position, OilSelection.getSelectedOil(), (String) quickAdapter.getItem(position));
                    }
                }
            });
            // Both close controls only dismiss the dialog and never call onCancel.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Full display height in pixels from the current resources.
         */
        private int getScreenHeight() {
            DisplayMetrics display = getResources().getDisplayMetrics();
            return display.heightPixels;
        }

        /**
         * Rebuilds the tab row from oilList. It must run after oilList is set, because getCount
         * and the titles read it.
         */
        private void initIndicator() {
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    // A null list gives zero tabs instead of a NullPointerException.
                    return getOilList() == null ? 0 : getOilList().size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // Exact-mode line of 26dp by 2dp with rounded ends, drawn in one fixed color
                    // under the selected tab.
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 2));
                    indicator.setLineWidth(UIUtil.dip2px(context, 26));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setColors(Color.parseColor("#FF4848"));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                    // Normal and selected title colors are the same, so the line alone marks the
                    // active tab.
                    titleView.setNormalColor(Color.BLACK);
                    titleView.setSelectedColor(Color.BLACK);
                    titleView.setText(((OilInfo.OilListBean) getOilList().get(position)).getOilName());
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moves the line straight to the tapped tab, with a zero scroll
                            // offset, because there is no ViewPager to drive it.
                            indicator.onPageSelected(position);
                            indicator.onPageScrolled(position, 0.0f, 0);
                            // Changing tabs replaces the shared selection and reloads the list
                            // with this oil's guns.
                            OilSelection.setSelectedOil((OilInfo.OilListBean) getOilList().get(position));
                            adapter.setNewData(OilSelection.getSelectedOil().getGun());
                            // Row -1 matches no adapter position, so no gun is highlighted after a
                            // tab change.
                            adapter.setSelectedPosition(-1);
                        }
                    });
                    return titleView;
                }
            });
            // Adjust mode spreads the tabs to fill the indicator's width.
            commonNavigator.setAdjustMode(true);
            indicator.setNavigator(commonNavigator);
        }

        /**
         * Only onClick and onItemClick read this flag. The adapter's own click listener always
         * dismisses.
         */
        public OilGunDialog setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        /**
         * The center animation is applied only for CENTER or CENTER_VERTICAL. Other gravities keep
         * the current style.
         */
        @Override
        public OilGunDialog setGravity(int gravity) {
            // 垂直居中或居中显示时切换动画
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(DialogStyle.ANIM_CENTER);
            }
            return super.setGravity(gravity);
        }

        public OilGunDialog setOilData(List<OilInfo.OilListBean> data) {
            // A null or empty argument leaves the previous oilList, tabs and selection unchanged.
            if (data != null && data.size() > 0) {
                // Null entries are dropped, so a list of only nulls gives zero tabs and no
                // selection.
                oilList = new ArrayList<OilInfo.OilListBean>();
                for (OilInfo.OilListBean item : data) {
                    if (item != null) {
                        oilList.add(item);
                    }
                }
                initIndicator();
                // The first oil becomes the selection and its guns fill the list, which matches
                // the indicator's starting tab.
                if (getOilList().size() > 0) {
                    OilSelection.setSelectedOil((OilInfo.OilListBean) getOilList().get(0));
                    adapter.setNewData(((OilInfo.OilListBean) getOilList().get(0)).getGun());
                }
            }
            return this;
        }

        public OilGunDialog setOnOilSelectedListener(@Nullable OnOilSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置Indicator位置
         */

        public OilGunDialog setIndicatorPosition(int position) {
            // Only moves the indicator line. selectedOil and the gun list stay as they were, so
            // callers must update those separately.
            indicator.onPageSelected(position);
            indicator.onPageScrolled(position, 0.0f, 0);
            return this;
        }

        /**
         * 设置标题
         */
        public OilGunDialog setTitleText(String title) {
            titleText.setText(title);
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            // Any view that routes its click here closes the dialog, unless
            // setDismissOnClick(false) was called.
            if (dismissOnClick) {
                dismiss();
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (dismissOnClick) {
                dismiss();
            }
            // The dialog can be dismissed even when nobody listens for the result.
            if (listener == null) {
                return;
            }
            // Reports the gun text at the clicked row together with the oil currently shared in
            // selectedOil.
            listener.onSelected(getDialog(), position, OilSelection.getSelectedOil(), adapter.getItem(position));
        }

        /**
         * List of gun names with one highlighted row that has a stroke and a tinted fill.
         */
        public static final class OilNumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
            /**
             * -1 means no row is highlighted. It is the start value and is set again on each tab
             * change.
             */
            private int selectedPosition = -1;
            private int selectedColor = Color.parseColor("#FF9333");

            public OilNumAdapter(int layoutId) {
                super(layoutId);
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, String item) {
                ShapeTextView shapeTextView = holder.getView(R.id.tv_item);
                shapeTextView.setText(item);
                com.hjq.shape.builder.ShapeDrawableBuilder shapeDrawableBuilder = shapeTextView.getShapeDrawableBuilder();
                // The row is highlighted only when its adapter position equals selectedPosition.
                // All other rows are reset, so recycled views never keep an old highlight.
                if (holder.getAdapterPosition() == selectedPosition) {
                    shapeDrawableBuilder.setStrokeWidth(DpUtils.dp2px(1.0F));
                    shapeDrawableBuilder.setStrokeColor(Color.parseColor("#FF4848"));
                    shapeDrawableBuilder.setSolidColor(Color.parseColor("#05FF4848"));
                } else {
                    shapeDrawableBuilder.setStrokeWidth(0);
                    shapeDrawableBuilder.setSolidColor(Color.WHITE);
                }
                shapeDrawableBuilder.intoBackground();
            }

            public void setSelectedColor(int selectedColor) {
                this.selectedColor = selectedColor;
            }

            /**
             * Redraws the whole list, because both the old and the new highlighted rows must be
             * redrawn.
             */
            public void setSelectedPosition(int selectedPosition) {
                this.selectedPosition = selectedPosition;
                notifyDataSetChanged();
            }
        }
    }
}
