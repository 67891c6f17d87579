/*
 * Configures Glide for the app. It puts the disk cache in a glide folder under the cache directory
 * and sizes the memory cache and bitmap pool 20% above Glide's computed defaults. It also sets
 * default loading and error images and sends image downloads through the OkHttp client held by the
 * HTTP library's EasyConfig.
 */
package com.hy.check.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hy.check.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.hjq.http.EasyConfig;

import java.io.File;
import java.io.InputStream;

@GlideModule
public final class GlideConfig extends AppGlideModule {
    
    @Override
    public boolean isManifestParsingEnabled() {
        // Returns false so Glide does not also scan the manifest for older-style modules.
        return false;
    }
    
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 自定义磁盘缓存路径
        File cacheFile = new File(context.getCacheDir(), "glide");
        // A plain file at this path would block creating the directory, so it is deleted before
        // mkdirs.
        if (cacheFile.exists() && cacheFile.isFile()) {
            cacheFile.delete();
        }
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // The lambda lets Glide create the cache when it needs it; the limit is 500 MiB, which is
        // 524,288,000 bytes.
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(cacheFile, DISK_CACHE_SIZE_BYTES));
        // 自定义缓存大小
        // 当前可用内存
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        
        // 当前缓存大小
        int memoryCacheSize = calculator.getMemoryCacheSize();
        
        // 当前图片池大小
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        
        // 设置自定义缓存大小
        builder.setMemoryCache(new LruResourceCache((int) (1.2d * memoryCacheSize)));
        // Both sizes are scaled by 1.2 and truncated to int, so a computed size of 10,000,000
        // bytes becomes 12,000,000.
        builder.setBitmapPool(new LruBitmapPool((int) (1.2d * bitmapPoolSize)));
        
        // 设置图片请求选项
        builder.setDefaultRequestOptions(new RequestOptions()
            .placeholder(R.drawable.image_loading_ic)
            .error(R.drawable.image_error_ic));
    }
    
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Replaces the default URL loader, so GlideUrl loads go through the OkHttp client held by
        // EasyConfig.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(EasyConfig.getInstance().getClient()));
    }
    
    /**
     * 磁盘缓存大小
     */
    private static final int DISK_CACHE_SIZE_BYTES = 500 * 1024 * 1024;
}
