/*
 * Connects the FAQ screen's three RecyclerView fields to the views with matching ids and clears
 * them again. The one-argument constructor uses the activity window's decor view as the search
 * root. unbind releases these fields and then lets the parent binding release its own.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

/**
 * @see FAQActivity
 */
public class FAQActivity_ViewBinding extends BaseActivity_ViewBinding {

    private FAQActivity target;

    public FAQActivity_ViewBinding(FAQActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FAQActivity_ViewBinding(FAQActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout mismatch shows up at bind time.
        target.rv_getting_started = Utils.findRequiredViewAsType(source, R.id.rv_getting_started, "field 'rv_getting_started'", RecyclerView.class);
        target.rv_using_rtbgo = Utils.findRequiredViewAsType(source, R.id.rv_using_rtbgo, "field 'rv_using_rtbgo'", RecyclerView.class);
        target.rv_general = Utils.findRequiredViewAsType(source, R.id.rv_general, "field 'rv_general'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        FAQActivity target = this.target;
        // A second unbind fails at once instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rv_getting_started = null;
        target.rv_using_rtbgo = null;
        target.rv_general = null;

        super.unbind();
    }
}
