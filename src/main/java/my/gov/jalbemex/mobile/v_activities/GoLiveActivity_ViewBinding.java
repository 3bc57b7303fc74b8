/*
 * Assigns the program screen's image view and two text views from the layout to the activity's
 * fields, and clears them again in unbind. No click listeners are attached, so unbind only has to
 * null the three fields and the target before the parent binding runs.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

/**
 * @see GoLiveActivity
 */
public class GoLiveActivity_ViewBinding extends BaseActivity_ViewBinding {

    private GoLiveActivity target;

    public GoLiveActivity_ViewBinding(GoLiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source view is searched for each id, and a missing or wrongly typed view throws before
     * the activity uses the fields.
     */
    public GoLiveActivity_ViewBinding(GoLiveActivity target, View source) {
        super(target, source);

        this.target = target;

        target.iv_tv = Utils.findRequiredViewAsType(source, R.id.iv_tv, "field 'iv_tv'", ImageView.class);
        target.tv_program_title = Utils.findRequiredViewAsType(source, R.id.tv_program_title, "field 'tv_program_title'", TextView.class);
        target.tv_program_description = Utils.findRequiredViewAsType(source, R.id.tv_program_description, "field 'tv_program_description'", TextView.class);

    }

    @Override
    public void unbind() {
        GoLiveActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.iv_tv = null;
        target.tv_program_title = null;
        target.tv_program_description = null;

        super.unbind();
    }
}
