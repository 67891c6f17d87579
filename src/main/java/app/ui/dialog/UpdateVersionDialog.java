package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;

public final class UpdateVersionDialog {

    /**
     * Builds the version update prompt. The close icon always dismisses, but the update button
     * needs a listener to do anything.
     */
    public static final class UpdateVersionBuilder extends base.BaseDialog.BaseDialogBuilder<UpdateVersionBuilder> {

        private TextView versionView;
        private ShapeTextView updateButton;
        private ImageView closeView;
        private UpdateListener updateListener;

        public UpdateVersionBuilder(Context context) {
            super(context);
            
            setContentView(R.layout.dialog_update_version);
            setAnimStyle(android.R.style.Animation_Toast);
            
            // 初始化视图
            initViews();
            
            setupDefaults();
        }

        private void initViews() {
            versionView = findViewById(R.id.tvVersion);
            updateButton = findViewById(R.id.btnUpdate);
            closeView = findViewById(R.id.ivClose);
            
            // 设置关闭按钮点击事件
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            
            // 设置更新按钮点击事件
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, tapping update does nothing, not even dismiss(). When a
                    // listener is set, dismiss() runs only after onUpdate returns.
                    if (updateListener != null) {
                        updateListener.onUpdate();
                        dismiss();
                    }
                }
            });
        }

        private void setupDefaults() {
        }

        /**
         * 设置版本号
         */
        public UpdateVersionBuilder setVersion(String version) {
            // The suffix is always appended. A null version shows as "null" followed by the
            // suffix.
            versionView.setText(version + "版本更新");
            return this;
        }

        /**
         * 设置更新监听器
         */
        public UpdateVersionBuilder setUpdateListener(UpdateListener listener) {
            this.updateListener = listener;
            return this;
        }

        /**
         * 更新回调接口
         */
        public interface UpdateListener {
            void onUpdate();
        }
    }
}
