/*
 * Binds the intro screen's pager, dot container and Skip and Next buttons to the activity's
 * fields. The activity sets the buttons' click handling itself, so no listeners are attached or
 * removed here. unbind only nulls the four fields and the target, then calls the parent unbind.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

/**
 * @see IntroScreenActivity
 */
public class IntroScreenActivity_ViewBinding extends BaseActivity_ViewBinding {

    private IntroScreenActivity target;

    public IntroScreenActivity_ViewBinding(IntroScreenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The parent binding runs first on the same source view. This class then looks up its own four
     * views, and each must exist with the stated type.
     */
    public IntroScreenActivity_ViewBinding(IntroScreenActivity target, View source) {
        super(target, source);

        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'dotsLayout'", LinearLayout.class);
        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", Button.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);

    }

    @Override
    public void unbind() {
        IntroScreenActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.viewPager = null;
        target.dotsLayout = null;
        target.btnSkip = null;
        target.btnNext = null;

        super.unbind();
    }
}
