package com.hy.check.http.glide;

import android.content.Context;

import b.b.k0;

import com.hy.check.R;

import d.d.a.d_2;
import d.d.a.p.c_2;
import d.d.a.s.p.a0.k_2;
import d.d.a.s.p.b0.e_2;
import d.d.a.s.p.b0.i_2;
import d.d.a.s.p.b0.l_2;
import d.d.a.s.q.g_2;
import d.d.a.u.a_2;
import d.k.b.f.a.h_2;

import java.io.File;
import java.io.InputStream;

@c_2
public final class GlideConfig extends a_2 {
    
    @Override
    public boolean c() {
        return false;
    }
    
    @Override
    public void a(@k0 Context context, @k0 d_2 builder) {
        // 自定义磁盘缓存路径
        File cacheFile = new File(context.getCacheDir(), "glide");
        // A regular file named "glide" would stop mkdirs from creating the directory, so it is
        // deleted first.
        if (cacheFile.exists() && cacheFile.isFile()) {
            cacheFile.delete();
        }
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // 500 * 1024 * 1024 = 524,288,000 bytes, which fits in int.
        builder.j(() -> e_2.d(cacheFile, DISK_CACHE_SIZE_BYTES));
        // 自定义缓存大小
        // 当前可用内存
        l_2 calculator = new l_2.a_2(context).a();
        
        // 当前缓存大小
        int memoryCacheSize = calculator.d();
        
        // 当前图片池大小
        int bitmapPoolSize = calculator.b();
        
        // 设置自定义缓存大小
        builder.q(new i_2((int) (1.2d * memoryCacheSize)));
        // Both computed sizes are scaled by 1.2 and truncated to int, e.g. 10,000,000 becomes
        // 12,000,000.
        builder.e(new k_2((int) (1.2d * bitmapPoolSize)));
        
        // 设置图片请求选项
        builder.h(new d.d.a.w.i_2()
            .w0(R.drawable.image_loading_ic)
            .x(R.drawable.image_error_ic));
    }
    
    @Override
    public void b(@k0 Context context, @k0 d.d.a.c_2 glide, @k0 d.d.a.l_2 registry) {
        registry.y(g_2.class, InputStream.class, new h_2.b_2(d.j.d.a_2.f().c()));
    }
    
    /**
     * 磁盘缓存大小
     */
    private static final int DISK_CACHE_SIZE_BYTES = 500 * 1024 * 1024;
}
