/*
 * Builds a year, month and day picker dialog from three scrolling columns, each a RecyclerView
 * driven by its own PickerLayoutManager and a DatePickerAdapter of text rows. The setters scroll a
 * column to the matching row and then call scheduleUpdate. scheduleUpdate posts run(), which
 * rebuilds the day column to the real length of the chosen year and month. Year and month
 * scrolling also trigger run() through onPositionSelected. On confirm, the current row of each
 * column is turned back into numbers and passed to the optional OnDateSelectedListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.aop.SingleClick;
import app.base.BaseListAdapter;

import base.BaseDialog;
import base.BaseRecyclerAdapter;

import com.hy.check.R;
import com.hy.check.manager.PickerLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择对话框
 */
public final class DateDialogs {
    /**
     * 事件监听器
     */
    public interface OnDateSelectedListener {

        /**
         * 点击确定时回调
         *
         * @param dialog        对话框对象
         * @param year          选中的年
         * @param month         选中的月
         * @param day           选中的日
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         *
         * @param dialog        对话框对象
         */
        void onCancel(BaseDialog dialog);
    }

    /**
     * 日期选择对话框
     */
    public static final class DateDialog
            extends CommonDialog.BaseInputDialogBuilder<DateDialog>
            implements PickerLayoutManager.OnPositionSelectedListener,
            Runnable {

        /**
         * The three picker columns. Only yearView is also used as the handler that scheduleUpdate
         * posts to.
         */
        private final RecyclerView yearView;
        private final RecyclerView monthView;
        private final RecyclerView dayView;

        /**
         * Each column's row texts. The day list is replaced whenever its length must change.
         */
        private final DatePickerAdapter yearAdapter;
        private final DatePickerAdapter monthAdapter;
        private final DatePickerAdapter dayAdapter;

        /**
         * These report the row currently snapped into the centre, which onClick and run() turn
         * back into year, month and day.
         */
        private final PickerLayoutManager yearLayoutManager;
        private final PickerLayoutManager monthLayoutManager;
        private final PickerLayoutManager dayLayoutManager;

        @Nullable
        private OnDateSelectedListener listener;
        /** 记录最小年份 */
        private final int startYear;

        /**
         * With no range given, the year list covers the last hundred years up to the current one,
         * which is 101 rows.
         */
        public DateDialog(Context context) {
            this(context, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100);
        }

        /**
         * The end year defaults to the current year, so later years passed to setYear are clamped
         * to the last row.
         */
        public DateDialog(Context context, int startYear) {
            this(context, startYear, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR));
        }

        /**
         * If startYear is greater than endYear, the year list is empty, and setYear's clamp then
         * gives row -1.
         */
        public DateDialog(Context context, int startYear, int endYear) {
            super(context);
            this.startYear = startYear;
            setCustomView(R.layout.date_dialog);
            setTitle(R.string.time_title);

            yearView = findViewById(R.id.rv_date_year);
            monthView = findViewById(R.id.rv_date_month);
            dayView = findViewById(R.id.rv_date_day);

            yearAdapter = new DatePickerAdapter(context);
            monthAdapter = new DatePickerAdapter(context);
            dayAdapter = new DatePickerAdapter(context);

            // Year row i holds startYear + i, which is why setYear subtracts startYear and onClick
            // adds it back.
            List<String> yearData = new ArrayList<>(10);
            for (int i = startYear; i <= endYear; i++) {
                yearData.add(i + " " + getString(R.string.common_year));
            }

            List<String> monthData = new ArrayList<>(12);
            for (int i = 1; i <= 12; i++) {
                monthData.add(i + " " + getString(R.string.common_month));
            }

            // The dialog opens on today's date, and the first day list is sized for the current
            // month until run() corrects it.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // 获取当前月份的最大天数
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            List<String> dayData = new ArrayList<>(maxDay);
            for (int i = 1; i <= maxDay; i++) {
                dayData.add(i + " " + getString(R.string.common_day));
            }

            yearAdapter.setData(yearData);
            monthAdapter.setData(monthData);
            dayAdapter.setData(dayData);

            yearLayoutManager = new PickerLayoutManager.PickerLayoutBuilder(context).build();
            monthLayoutManager = new PickerLayoutManager.PickerLayoutBuilder(context).build();
            dayLayoutManager = new PickerLayoutManager.PickerLayoutBuilder(context).build();

            yearView.setLayoutManager(yearLayoutManager);
            monthView.setLayoutManager(monthLayoutManager);
            dayView.setLayoutManager(dayLayoutManager);

            yearView.setAdapter(yearAdapter);
            monthView.setAdapter(monthAdapter);
            dayView.setAdapter(dayAdapter);
            // Month is 0-based in Calendar, so 1 is added here to match the 1-based setMonth.
            setYear(calendar.get(Calendar.YEAR));
            setMonth(calendar.get(Calendar.MONTH) + 1);
            setDay(calendar.get(Calendar.DAY_OF_MONTH));
            // Only the year and month columns report changes, because only they can change how
            // many days the month has.
            yearLayoutManager.setOnPositionSelectedListener(this);
            monthLayoutManager.setOnPositionSelectedListener(this);
        }

        /**
         * 设置日期（时间戳）
         */
        public DateDialog setTimeMillis(long timeMillis) {
            // Zero and negative timestamps are ignored, and the dialog keeps its current date.
            if (timeMillis <= 0) {
                return this;
            }

            // The timestamp is formatted as eight digits, so it reaches setDateString's first
            // branch.
            return setDateString(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(timeMillis)));
        }

        /**
         * 设置日期（字符串）
         */
        public DateDialog setDateString(String date) {
            // Two shapes are accepted, eight digits or dash-separated year-month-day. Any other
            // string leaves the date unchanged.
            if (date.matches("\\d{8}")) {
                setYearText(date.substring(0, 4));
                setMonthText(date.substring(4, 6));
                setDayText(date.substring(6, 8));
            } else if (date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                setYearText(date.substring(0, 4));
                setMonthText(date.substring(5, 7));
                setDayText(date.substring(8, 10));
            }
            return this;
        }

        /**
         * 设置日期
         */
        public DateDialog setDayText(String date) {
            // Throws NumberFormatException for text that is not an integer. The strings from
            // setDateString are always digits.
            return setDay(Integer.parseInt(date));
        }

        /**
         * 设置日期
         */
        public DateDialog setDay(int date) {
            // Clamped to 31 days: day 32 goes to row 30, and day 0 goes to row 0. A day past the
            // current list first grows it to 31 rows, since a year or month just set has not yet
            // resized it; run() then trims it to that month, so day 31 in a 30-day month ends on
            // row 29.
            int position = date - 1;
            if (position < 0) {
                position = 0;
            } else if (position > 30) {
                position = 30;
            }
            if (position > dayAdapter.getCount() - 1) {
                List<String> dayData = new ArrayList<>(31);
                for (int i = 1; i <= 31; i++) {
                    dayData.add(i + " " + getString(R.string.common_day));
                }
                dayAdapter.setData(dayData);
            }
            dayView.scrollToPosition(position);
            scheduleUpdate();
            return this;
        }

        /**
         * 隐藏日期
         */
        public DateDialog hideDayPicker() {
            dayView.setVisibility(View.GONE);
            return this;
        }

        /**
         * 设置事件监听
         */
        public DateDialog setOnDateSelectedListener(@Nullable OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置月份
         */
        public DateDialog setMonthText(String month) {
            return setMonth(Integer.parseInt(month));
        }

        /**
         * 设置月份
         */
        public DateDialog setMonth(int month) {
            // Month 1 maps to row 0. Values below 1 clamp to row 0 and values above 12 clamp to
            // the last row, 11.
            int position = month - 1;
            if (position < 0) {
                position = 0;
            } else if (position > monthAdapter.getCount() - 1) {
                position = monthAdapter.getCount() - 1;
            }
            monthView.scrollToPosition(position);
            scheduleUpdate();
            return this;
        }

        /**
         * 设置年份
         */
        public DateDialog setYearText(String year) {
            return setYear(Integer.parseInt(year));
        }

        /**
         * 设置年份
         */
        public DateDialog setYear(int year) {
            // Example: with startYear 100 below the current year, the current year maps to row
            // 100. Years outside the list clamp to its first or last row.
            int position = year - startYear;
            if (position < 0) {
                position = 0;
            } else if (position > yearAdapter.getCount() - 1) {
                position = yearAdapter.getCount() - 1;
            }
            yearView.scrollToPosition(position);
            scheduleUpdate();
            return this;
        }

        @Override
        public void onPositionSelected(RecyclerView recyclerView, int position) {
            // Fired when the year or month column settles on a row, so the day count can be
            // checked again.
            scheduleUpdate();
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            int viewId = v.getId();
            // The dialog is dismissed before the listener is called, and it closes even when no
            // listener is set.
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();

                if (listener == null) {
                    return;
                }

                // Rows are turned back into values. Year row 0 gives startYear, month row 0 gives
                // 1, and day row 0 gives 1.
                listener.onSelected(getDialog(), startYear + yearLayoutManager.getCurrentPosition(),
                        monthLayoutManager.getCurrentPosition() + 1,
                        dayLayoutManager.getCurrentPosition() + 1);

            } else if (viewId == R.id.tv_ui_cancel) {
                // Cancel also dismisses first and then reports through onCancel only if a listener
                // exists.
                autoDismiss();

                if (listener == null) {
                    return;
                }

                listener.onCancel(getDialog());
            }
        }

        /**
         * Removing any pending run before posting again means the set calls in the constructor
         * lead to a single run().
         */
        private void scheduleUpdate() {
            // 重新投递日期刷新任务
            yearView.removeCallbacks(this);
            // Posting defers the rebuild to the view's message queue, so it runs after the current
            // set calls have returned.
            yearView.post(this);
        }

        @Override
        public void run() {
            // 更新日期的数据
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // The month row is 0-based, which is the same as Calendar's month numbering, so no
            // offset is needed. Day 1 avoids rolling over into the next month.
            calendar.set(startYear + yearLayoutManager.getCurrentPosition(),
                    monthLayoutManager.getCurrentPosition(), 1);

            // 获取当前月份的最大天数
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Example: month row 1 gives 28 days, or 29 in a leap year. If the day list already
            // has that length, the rebuild is skipped.
            if (dayAdapter.getCount() == maxDay) {
                return;
            }

            // The list is rebuilt with the new length. A day row past the new end is left for the
            // layout manager to handle.
            List<String> dayData = new ArrayList<>(maxDay);
            for (int i = 1; i <= maxDay; i++) {
                dayData.add(i + " " + getString(R.string.common_day));
            }
            dayAdapter.setData(dayData);
        }

        /**
         * Plain text list used by all three columns. Its constructor is private, so only
         * DateDialog creates it.
         */
        public static final class DatePickerAdapter extends BaseListAdapter<String> {

            private DatePickerAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public DatePickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new DatePickerViewHolder();
            }

            public final class DatePickerViewHolder extends BaseViewHolder {

                private final TextView nameView;

                public DatePickerViewHolder() {
                    super(R.layout.picker_item);
                    nameView = findViewById(R.id.tv_picker_name);
                }

                /**
                 * Each row shows the prepared text, such as a number followed by the localized
                 * unit.
                 */
                @Override
                public void onBindView(int position) {
                    nameView.setText(getItem(position));
                }
            }
        }
    }
}
