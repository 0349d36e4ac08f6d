/*
 * Lists indications as an icon with a label. Tapping the icon passes that label's text and the
 * context to AppUtils.selectIndication. The list is fixed at construction and read by position at
 * both bind and click time.
 */
package com.melrovan.siaga.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.siaga.R;
import com.melrovan.siaga.util.AppUtils;

import java.util.Collections;
import java.util.List;

public class IndicationAdapter extends RecyclerView.Adapter<IndicationAdapter.IndicationViewHolder> {

    private List<Indication> indications = Collections.emptyList();
    private Context context;

    public IndicationAdapter(List<Indication> indications, Context context) {
        this.indications = indications;
        this.context = context;
    }

    @Override
    public IndicationAdapter.IndicationViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_report_indication, parent, false);
        return new IndicationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndicationAdapter.IndicationViewHolder holder, final int position) {
        // Icon and label come from the same list entry at this position.
        holder.icon.setImageResource(indications.get(position).iconResId);
        holder.label.setText(indications.get(position).label);
        // Only the icon takes clicks; the label does not.
        holder.icon.setOnClickListener(view -> onIndicationClick(position, view));
    }

    private void onIndicationClick(final int position, final View view) {
        // The selection is keyed by label text, so two entries with the same label select the same
        // thing.
        AppUtils.selectIndication(indications.get(position).label.toString(), context);
    }

    @Override
    public int getItemCount() {
        return indications.size();
    }

    public class IndicationViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView label;

        public IndicationViewHolder(final View view) {
            super(view);
            this.icon = view.findViewById(R.id.imageview);
            this.label = view.findViewById(R.id.txtview);
        }
    }

}
