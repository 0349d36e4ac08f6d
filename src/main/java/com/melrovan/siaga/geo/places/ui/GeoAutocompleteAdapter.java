/*
 * Shows autocomplete predictions in a RecyclerView, one row per GeoResult with its description as
 * text. Each bind wires the row click to a GeoResultClickListener, which receives the tapped
 * prediction. The listener is read only during binding, so set it before rows are bound.
 */
package com.melrovan.siaga.geo.places.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovan.siaga.R;
import com.melrovan.siaga.geo.places.GeoResult;

import java.util.List;

public class GeoAutocompleteAdapter extends RecyclerView.Adapter {

    /**
     * Held as given, not copied, so changes to the caller's list appear only after the adapter is
     * notified. A null list makes getItemCount report 0.
     */
    private final List<GeoResult> predictions;
    private GeoResultClickListener listener;

    static class PlaceViewHolder extends RecyclerView.ViewHolder {

        private final TextView text;

        PlaceViewHolder(View view) {
            super(view);
            this.text = view.findViewById(R.id.geo_search_result_text);
        }

        private static void notifyClick(GeoResultClickListener listener, GeoResult prediction, View view) {
            listener.onPredictionSelected(prediction);
        }

        public void bind(final GeoResult prediction, final GeoResultClickListener listener) {
            itemView.setOnClickListener((View view) -> {
                notifyClick(listener, prediction, view);
            });
        }
    }

    public GeoAutocompleteAdapter(Context context, List<GeoResult> predictions) {
        this.predictions = predictions;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public PlaceViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_location, parent, false);
        return new PlaceViewHolder(view);
    }

    public void setListener(GeoResultClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPrediction((PlaceViewHolder) holder, position);
    }

    /**
     * Without a listener this call sets only the text and attaches no click handler.
     */
    public void bindPrediction(PlaceViewHolder holder, int position) {
        if (listener != null) {
            holder.bind(this.predictions.get(position), listener);
        }
        holder.text.setText(this.predictions.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        // Guards a null list so an adapter built with null shows no rows instead of throwing.
        return this.predictions != null ? this.predictions.size() : 0;
    }
}
