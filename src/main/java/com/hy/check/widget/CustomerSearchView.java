/*
 * A search box with two states: a collapsed container and an expanded bar with an edit field. The
 * iconized flag decides what a tap on the collapsed container does. When it is true, the tap
 * expands the bar and shows the keyboard; when false, the tap reports the current text to the
 * listener. The clear button empties the field, collapses the bar and reports "". The keyboard's
 * search action reports the text as typed. Every report goes through the single OnSearchListener,
 * if one is set.
 */
package com.hy.check.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hy.check.R;

import app.common.util.KeyboardUtils;

public class CustomerSearchView extends LinearLayout {

    /**
     * Read from XML and used once for hintView. Later setHint calls change only the view, not this
     * field.
     */
    private String hint;

    /**
     * 是否是图标展示
     */
    private boolean iconized = true;

    private OnSearchListener listener;
    private LinearLayout searchContainer;
    private RelativeLayout searchBarLayout;
    private EditText searchEdit;
    private TextView hintView;
    private ImageView clearButton;

    /**
     * This constructor skips readAttributes, so hint stays null and initView falls back to "搜索".
     */
    public CustomerSearchView(Context context) {
        super(context);
        initView();
    }

    public CustomerSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    public CustomerSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView();
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomerSearchView);

        // Reads by index, so it takes the first attribute declared in the CustomerSearchView
        // styleable.
        hint = a.getString(0);

        a.recycle();
    }

    private void initView() {
        // The layout is inflated into this view, so the findViewById calls below find its
        // children.
        LinearLayout.inflate(getContext(), R.layout.layout_search_view, this);
        searchContainer = findViewById(R.id.ll_search);
        searchBarLayout = findViewById(R.id.rl_search);
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clear);
        hintView = findViewById(R.id.tv_hint);

        if (TextUtils.isEmpty(hint)) hint = "搜索";
        hintView.setHint(hint);

        bindListeners();
    }

    private void bindListeners() {
        searchContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconized) {
                    searchContainer.setVisibility(View.GONE);
                    searchBarLayout.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                    KeyboardUtils.showKeyboard(searchEdit);
                } else {
                    if (listener != null) {
                        // The listener gets the untrimmed text, unlike getQuery.
                        listener.onSearch(searchEdit.getText().toString());
                    }
                }
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                searchContainer.setVisibility(View.VISIBLE);
                searchBarLayout.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(searchEdit);
                // An empty string tells the listener the query was cleared.
                if (listener != null) listener.onSearch("");
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(searchEdit);
                    String searchStr = searchEdit.getText().toString();
                    if (listener != null) listener.onSearch(searchStr);
                    // true consumes the search action. Any other action returns false and is left
                    // to default handling.
                    return true;
                }
                return false;
            }
        });
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(searchEdit);
    }

    public String getQuery() {
        // Trimmed, so a query of spaces only comes back as "".
        return searchEdit.getText().toString().trim();
    }

    /**
     * Expands the same way as an iconized tap, whatever the iconized flag is.
     */
    public void expandSearch() {
        searchContainer.setVisibility(GONE);
        searchBarLayout.setVisibility(VISIBLE);
        searchEdit.requestFocus();
        KeyboardUtils.showKeyboard(searchEdit);
    }

    /**
     * 设置是否是搜索状态
     */
    public void setIconized(boolean isIconEnabled) {
        iconized = isIconEnabled;
    }

    /**
     * 设置搜索框输入类型
     */
    public void setInputType(int inputType) {
        searchEdit.setInputType(inputType);
    }

    /**
     * 设置搜索框提示文字
     */
    public void setHint(String hint) {
        hintView.setHint(hint);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 设置搜索关键字
     * <p>
     * iconized 为 true 搜索关键字设置到输入框
     * iconized 为 false 搜索关键字设置到 Hint
     */
    public void setQuery(String query) {
        // When iconized, the query fills the field and the bar expands with focus but without
        // showing the keyboard. Otherwise it only replaces the hint.
        if (iconized) {
            searchEdit.setText(query);
            searchContainer.setVisibility(GONE);
            searchBarLayout.setVisibility(VISIBLE);
            searchEdit.requestFocus();
        } else {
            hintView.setHint(query);
        }
    }


    public interface OnSearchListener {
        void onSearch(String searchStr);
    }
}
