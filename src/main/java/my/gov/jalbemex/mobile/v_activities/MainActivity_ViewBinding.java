/*
 * Binds MainActivity's view fields to views in its window. The constructor first lets the
 * superclass bind its own fields. It then looks up each view by id and casts it to the field's
 * type. unbind clears the fields again, so the fields may be used only between binding and
 * unbinding, and each binding can be unbound only once.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import my.gov.jalbemex.mobile.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root for the lookups, so the lookups can only
        // succeed once the activity's layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted field
        // name goes into that error message.
        target.bnv_main = Utils.findRequiredViewAsType(source, R.id.bnv_main, "field 'bnv_main'", AHBottomNavigation.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.ll_tab_bar_container = Utils.findRequiredViewAsType(source, R.id.ll_tab_bar_container, "field 'll_tab_bar_container'", LinearLayout.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.iv_rtm_logo = Utils.findRequiredViewAsType(source, R.id.iv_rtm_logo, "field 'iv_rtm_logo'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call fails here because the first call already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bnv_main = null;
        target.drawer = null;
        target.ll_tab_bar_container = null;
        target.tv_version = null;
        target.iv_rtm_logo = null;

        // MainActivity's own fields are cleared before the superclass releases the fields it
        // bound.
        super.unbind();
    }
}
