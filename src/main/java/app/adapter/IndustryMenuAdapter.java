package app.adapter;

import android.widget.ImageView;

import b.b.k0;
import b.b.l0;

import com.hy.check.R;
import com.hy.check.http.model.IndustryModel;

import d.e.a.c.a.c_2;
import d.e.a.c.a.f_2;
import app.image.ImageLoader;

import java.util.List;

public class IndustryMenuAdapter extends c_2<IndustryModel, f_2> {

    public IndustryMenuAdapter(int layoutResId, @l0 List<IndustryModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void G(@k0 f_2 helper, IndustryModel item) {
        // The layout passed to the constructor must contain both tv_text and iv_img.
        helper.Q(R.id.tv_text, item.getName());
        ImageView view = helper.j(R.id.iv_img);
        ImageLoader.load(x, item.getImgUrl(), view);
    }
}
