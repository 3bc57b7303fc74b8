/*
 * Shows a list of TermOfUse entries in a RecyclerView, each as an expandable-layout row with its
 * title and description text. addInfo swaps in the caller's list, and binding reads entries from
 * it by position.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.TermOfUse;

public class MoreInfoAdapter extends RecyclerView.Adapter<MoreInfoAdapter.ViewHolder> {
    private List<TermOfUse> contents = new ArrayList<>();
    private Context context;
    private int selectedPosition = -1;

    public MoreInfoAdapter(Context context) {
        this.context = context;
    }

    public void addInfo(List<TermOfUse> contents) {
        // Replaces the whole list with the caller's own list object, so changes the caller later
        // makes to that list show up the next time rows are counted or bound.
        this.contents = contents;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_expandable, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the text is set; iv_right_icon keeps whatever the layout defines.
        TermOfUse termOfUse = contents.get(position);
        holder.tv_title.setText(termOfUse.getTitle());
        holder.tv_desc.setText(termOfUse.getDescription());

    }

    @Override
    public int getItemCount() {
        // Returns 0 until addInfo is called, since the field starts as an empty list.
        return contents.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        protected TextView tv_title;

        @BindView(R.id.tv_desc)
        protected TextView tv_desc;

        @BindView(R.id.iv_right_icon)
        protected ImageView iv_right_icon;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
