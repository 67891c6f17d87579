package ui.view.grid.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;
import com.hy.check.http.api.UploadImageApi;
import com.hy.check.http.model.HttpData;
import com.hy.check.ui.activity.ImagePreviewActivity;
import com.hy.check.ui.activity.ImageSelectActivity;

import app.aop.Permission;
import base.BaseActivity;
import d.j.d.b_2;
import d.j.d.l.e_2;
import d.j.g.k_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *    ImageGridView: 图片选择View
 */
public class ImageGridView extends RecyclerView implements LifecycleOwner {
    /**
     * Nothing here moves this registry out of its initial state. It is handed to b_2.j(this) as
     * the owner of uploads.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    private OnImageChangeListener listener;

    private BaseActivity host;
    private ImageGridAdapter adapter;

    private List<String> selectedImages;
    private List<String> imagePaths = new ArrayList<>();


    /**   每行显示的图片数量   */
    private int maxSelect = 4;

    /**   是否显示添加按钮   */
    private boolean showAddButton = false;

    /**   规定的图片最大数量  */
    private int maxCount = -1;

    /**
     * Without attributes, initAttributes builds the adapter, selectedImages and the layout manager
     * from the defaults.
     */
    public ImageGridView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageGrideView);

        // Attributes are read by index. maxSelect is the grid's span count (default 4), not the
        // image limit, which is maxCount.
        this.maxSelect = ta.getInteger(0, 4);
        this.showAddButton = ta.getBoolean(1, false);

        ta.recycle();

        this.selectedImages = new ArrayList<>();

        setLayoutManager(new GridLayoutManager(context, maxSelect));

        // The empty string is the add-button placeholder. The adapter shows the add cell for ""
        // items and keeps it as the last entry.
        if (showAddButton){
            selectedImages.add("");
        }

        adapter = new ImageGridAdapter(R.layout.item_image_gride_view, selectedImages);
        adapter.setShowDelete(showAddButton);

        setAdapter(adapter);
    }

    /**
     * 请求权限
     */
    @Permission({"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    private void requestPermission(int maxSelect) {
        ImageSelectActivity.start(host, maxSelect, new ImageSelectActivity.SelectListener() {
            @Override
            public void onImagesSelected(List<String> images) {
                addImages(images);
                if (listener!=null){
                    listener.onImagesSelected(images);
                }
                // Each path goes into imagePaths before its upload starts. A successful upload
                // removes it again. That same list drives the progress indicators.
                for (String path:images){
                    imagePaths.add(path);
                    uploadImage(path);
                }
                adapter.setUploadingPaths(imagePaths);
            }

            @Override
            public void onCancel() {
                // ignore
            }
        });
    }

    /**
     * 设置点击事件
     */
    private void setupAdapterListener() {
        adapter.setListener(new ImageGridAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // This runs when the delete icon is tapped. The item is read before a1(position)
                // is called, while position still refers to it.
                if (listener!=null){
                    listener.onImageRemoved(adapter.getItem(position));
                }
                adapter.a1(position);
                // 没有添加按钮时（全部移除或达到上限时已移除）补回一个空白按钮
                if (!adapter.U().contains("")){
                    adapter.l("");
                }
            }

            @Override
            public void onPreview(int position, List<String> images) {
                // The placeholder is dropped from a copy, so the adapter's own list keeps it. It is
                // the last entry, so the position is passed through unchanged.
                images = new ArrayList<>(images);
                images.remove("");
                ImagePreviewActivity.start(host,images,position);
            }

            @Override
            public void onAddClick() {
                int maxSelect;
                if (ImageGridView.this.maxCount != -1) {
                    // One is subtracted for the add placeholder. Example: maxCount 6 with 3 images
                    // plus the placeholder gives 6 - (4 - 1) = 3.
                    maxSelect = ImageGridView.this.maxCount - (adapter.U().size() - 1);
                }else {
                    maxSelect = 9;
                }
                // When no slots remain, a hint formatted with maxCount is shown and the picker is
                // not opened.
                if (maxSelect <= 0) {
                    k_2.u(String.format(getContext().getString(R.string.image_select_max_hint), ImageGridView.this.maxCount));
                } else {
                    requestPermission(maxSelect);
                }
            }
        });
    }

    /**
     * 上传图片到服务器
     */
    private void uploadImage(final String path) {
        File file = new File(path);

        // A missing file gets no upload, and its path is left in imagePaths.
        if (!file.exists()){
            return;
        }

        //上传图片
        b_2.j(this).a(new UploadImageApi().setFile(file).setType(1))
                .s(new e_2<HttpData<Map<String,String>>>() {
                    @Override
                    public void D(HttpData<Map<String,String>> data) {
                        // The result map's "filePath" value is passed on. On failure (B0) the path
                        // also leaves the uploading list, and the error is shown.
                        String url = data.getResult().get("filePath");
                        imagePaths.remove(path);
                        if (listener!=null){
                            listener.onImageAdded(url);
                        }
                        adapter.setUploadingPaths(imagePaths);
                    }

                    @Override
                    public void B0(Exception e) {
                        imagePaths.remove(path);
                        adapter.setUploadingPaths(imagePaths);
                        k_2.u(e.getMessage());
                    }
                });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * 添加一张图片
     */
    public void addImage(String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        addImages(list);
    }

    /**
     * 添加一组图片
     */
    public void addImages(List<String> paths) {
        // size - 1 is the index of the last entry, the add placeholder. Without one the paths go
        // at the end.
        adapter.k(adapter.U().contains("") ? adapter.U().size() - 1 : adapter.U().size(), paths);
        if (maxCount!=-1 && adapter.U().contains("")) {
            // The count excludes the placeholder and already holds the new paths. At exactly
            // maxCount, a1 is called with the last index.
            if (adapter.U().size() - 1 > maxCount) {
                return;
            }
            if (adapter.U().size() - 1 == maxCount){
                adapter.a1(adapter.U().size()-1);
            }
        }
    }


    /**
     * 获取所选的图片路径
     */
    public List<String> getImages() {
        if (showAddButton){
            // subList is a view backed by U()'s list, not a copy. It stops before the trailing
            // placeholder, if the limit has not removed it.
            return adapter.U().subList(0,adapter.U().contains("") ? adapter.U().size()-1 : adapter.U().size());
        }else {
            return adapter.U();
        }
    }

    /**
     * 设置所依附的Activity或者Fragment
     */
    public void setHost(BaseActivity host) {
        // The adapter listener is set only here, so taps do nothing until setHost is called.
        this.host = host;

        setupAdapterListener();
    }

    /**
     * 设置当前ImageGridView显示的图片
     */
    public void setImage(String path) {
        ArrayList<String> images =new ArrayList<>();
        images.add(path);
        setImages(images);
    }

    /**
     * 设置当前ImageGridView显示的图片
     */
    public void setImages( List<String> images) {
        // With a limit set, a list larger than maxCount is ignored entirely. Below the limit, and
        // without one, "" is added back as the placeholder when the add button is shown.
        if (maxCount != -1){
            if (images.size() > maxCount){
                return;
            }
            if (images.size() == maxCount){
                adapter.A1(images);
            }else {
                adapter.A1(images);
                if (showAddButton) adapter.l("");
            }
        }else {
            adapter.A1(images);
            if (showAddButton) adapter.l("");
        }
    }

    /**
     * 设置规定的点击图片的最大数量
     */
    public void setMaxSelect(@IntRange(from = 0, to = 9) int max) {
        // -1 means no limit. The IntRange bound is only checked by lint, not at run time.
        this.maxCount = max;
    }

    /**
     * 图片改变监听
     */
    public void setListener(OnImageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 图片操作监听
     */
    public interface OnImageChangeListener {
        void onImagesSelected(List<String> images);
        void onImageRemoved(String path);
        void onImageAdded(String path);
    }
}
