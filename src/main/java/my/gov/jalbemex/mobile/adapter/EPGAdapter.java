/*
 * Shows a channel's programme guide as a list of rows, each with a time range, a title and a
 * collapsible description. addSchedules installs the list, and onBindViewHolder styles each row
 * from the schedule's current and show-description flags. A row tap flips those flags and rebinds
 * every row. highlightCurrentEPG runs the nested Filter: its background pass keeps the schedules
 * starting at or after a given start time, and its main-thread pass marks the exact matches
 * current. It then hands the kept list back through addSchedules, so the adapter shows only that
 * sublist from then on.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.Schedule;
import my.gov.jalbemex.mobile.utils.Utils;

public class EPGAdapter extends RecyclerView.Adapter<EPGAdapter.ViewHolder> {
    private static final String TAG = "PlayerAdapter";
    private Context context;
    /**
     * Held by reference, not copied, and row taps mutate the Schedule objects in it. A null value
     * means nothing has been added yet.
     */
    private List<Schedule> schedules;
    private String playerFrom;
    /**
     * Row whose description the user last expanded by tap. The click handler compares it by
     * identity.
     */
    private Schedule selectedSchedule = null;
    private int selectedId = -1;

    public EPGAdapter(Context context) {
        this.context = context;
    }

    public void setPlayerFrom(String playerFrom) {
        this.playerFrom = playerFrom;
    }

    /**
     * Replaces the whole list and redraws every row. The Filter also calls this with its filtered
     * sublist.
     */
    public void addSchedules(List<Schedule> schedules) {
        this.schedules = schedules;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_epg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Schedule schedule = schedules.get(position);

        // An id of -1 marks a row with no programme time, so the time label is hidden rather than
        // left blank.
        if (schedule.getIdEPGProgramSchedule() == -1) {
            holder.tv_epg_datetime.setVisibility(View.GONE);
        } else {
            String datetime;
            // With an end time the label reads start - end, for example 08:00 - 09:00 if getTime
            // formats as hours and minutes. Without an end time only the start is shown.
            if (schedule.getDateTimeEnd() != null) {
                datetime  = Utils.getInstance().getTime(schedule.getDateTimeStart()) +  " - " +  Utils.getInstance().getTime(schedule.getDateTimeEnd());
            } else {
                datetime = Utils.getInstance().getTime(schedule.getDateTimeStart());
            }
            holder.tv_epg_datetime.setText(datetime);
            // Visibility is set back explicitly because a recycled holder may have had the label
            // hidden by a -1 row.
            holder.tv_epg_datetime.setVisibility(View.VISIBLE);

        }

        holder.tv_epg_title.setText(schedule.getScheduleProgramTitle().trim());

        holder.tv_epg_schedule_title.setText(schedule.getScheduleProgramTitle());
        // The copy of the title inside the description area is always hidden, so only the trimmed
        // title above shows.
        holder.tv_epg_schedule_title.setVisibility(View.GONE);

        holder.tv_epg_schedule_description.setText(schedule.getScheduleProgramDescription());

        // A current schedule gets its description opened and an accent-coloured time and title.
        // The card stays transparent in both branches.
        if (schedule.isCurrent()) {
            holder.ll_desc_container.setVisibility(View.VISIBLE);
            holder.cv_main_container.setCardBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            holder.tv_epg_datetime.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.tv_epg_title.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.ll_desc_container.setVisibility(View.GONE);
            holder.cv_main_container.setCardBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            holder.tv_epg_datetime.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_epg_title.setTextColor(context.getResources().getColor(R.color.white));

        }

       // A non-current schedule is highlighted only while its description is expanded
       if (!schedule.isCurrent()) {
           if (schedule.isShowdescription()) {
               holder.ll_desc_container.setVisibility(View.VISIBLE);
               holder.tv_epg_title.setTextColor(context.getResources().getColor(R.color.colorAccent));
               holder.tv_epg_datetime.setTextColor(context.getResources().getColor(R.color.colorAccent));
           } else {
               holder.ll_desc_container.setVisibility(View.GONE);
               holder.tv_epg_title.setTextColor(context.getResources().getColor(R.color.white));
               holder.tv_epg_datetime.setTextColor(context.getResources().getColor(R.color.white));

           }
       }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collapses the first schedule found with its description open before applying
                // this tap. This also runs when the tapped row is that same schedule.
                schedules.stream().filter(Schedule::isShowdescription).findFirst().ifPresent(
                        t -> t.setShowdescription(false)
                );

                // Tapping the schedule row already selected collapses it and resets the selection to
                // -1. Selection compares the schedule object itself, so repeated airings stay distinct.
                if (selectedSchedule == schedule) {
                    selectedSchedule = null;
                    selectedId = -1;
                    schedule.setShowdescription(false);
                } else {
                    selectedSchedule = schedule;
                    selectedId =  schedule.getIdEPGProgram();
                    schedule.setShowdescription(true);
                }

                // A full rebind is used rather than a single-item notify, because the row just
                // collapsed can be anywhere in the list.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * addSchedules must have been called first, because the filter iterates the current list and
     * then replaces it with the kept sublist. A fresh Filter is made per call, so its result lists
     * start empty. Filtering is asynchronous: the list changes only once publishResults runs on
     * the main thread.
     */
    public void highlightCurrentEPG(Schedule schedule) {
        Filter filter = new Filter(schedules, this);
        filter.filter(schedule.getDateTimeStart());

    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list is set, so binding never reads a null list.
        if (schedules != null) {
            return schedules.size();
        } else {
            return 0;
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_epg_datetime)
        protected TextView tv_epg_datetime;

        @BindView(R.id.tv_epg_title)
        protected TextView tv_epg_title;

        @BindView(R.id.cv_main_container)
        protected CardView cv_main_container;

        @BindView(R.id.tv_epg_schedule_title)
        protected TextView tv_epg_schedule_title;

        @BindView(R.id.tv_epg_schedule_description)
        protected TextView tv_epg_schedule_description;

        @BindView(R.id.ll_desc_container)
        protected LinearLayout ll_desc_container;

        @BindView(R.id.view_current)
        protected View view_current;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Fills the @BindView fields through the generated EPGAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    // Keeps the schedules starting at or after the given start time and marks the matching one as current
    public static class Filter extends android.widget.Filter {

        private List<Schedule> allSchedules;
        private EPGAdapter epgAdapter;

        /**
         * Filled in performFiltering and later handed to the adapter as its new list. It is never
         * cleared, so reusing an instance would append to the previous result.
         */
        private List<Schedule> filteredSchedules = new ArrayList<>();

        private List<Schedule> currentSchedules = new ArrayList<>();

        public Filter(List<Schedule> allSchedules, EPGAdapter epgAdapter) {
            this.allSchedules = allSchedules;
            this.epgAdapter = epgAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            // The constraint is the chosen schedule's start-time string. It is parsed with the
            // same Utils parser as each schedule's own start, so the Date values compare.
            Date date = Utils.getInstance().getDateTime(charSequence.toString());

            for (Schedule schedule : allSchedules) {
                Log.d(TAG, "performFiltering: " + schedule.getDateTimeStart() + " - " + date);

                // Collected here and marked current on the main thread in publishResults. Only ever
                // set to true, so a schedule marked earlier stays marked.
                if (Utils.getInstance().getDateTime(schedule.getDateTimeStart()).equals(date)) {
                    currentSchedules.add(schedule);
                }

                // Keeps a schedule whose start equals or follows the target. For example, with a
                // target of 10:00, starts of 09:00, 10:00 and 11:00 yield 10:00 and 11:00, and
                // only 10:00 is also collected as current.
                if (Utils.getInstance().getDateTime(schedule.getDateTimeStart()).equals(date) || Utils.getInstance().getDateTime(schedule.getDateTimeStart()).after(date)) {
                    filteredSchedules.add(schedule);
                }
            }

            results.values = filteredSchedules;
            results.count = filteredSchedules.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the main thread, so the current flags are set here rather than during the
            // background pass.
            for (Schedule current : currentSchedules) {
                current.setCurrent(true);
            }
            epgAdapter.addSchedules(filteredSchedules);

            epgAdapter.notifyDataSetChanged();
        }
    }
}
