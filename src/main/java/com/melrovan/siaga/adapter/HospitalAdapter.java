/*
 * Lists ambulance owners by name and adds one final row for the emergency number, reporting the
 * tapped row's phone number to a PhoneSelectListener. getItemCount adds one to the list size, and
 * onBindViewHolder treats the position equal to the size as that extra row.
 */
package com.melrovan.siaga.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovan.siaga.R;
import com.melrovan.siaga.model.AmbulanceOwner;

import java.util.ArrayList;
import java.util.List;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.HospitalViewHolder> {
    private List<AmbulanceOwner> hospitals = new ArrayList<>();
    private PhoneSelectListener listener;
    private Context context;
    /**
     * Scratch value overwritten on every bind; only the copy taken in onBindViewHolder reaches a
     * click listener.
     */
    private String phoneNumber;

    public HospitalAdapter(List<AmbulanceOwner> hospitals, Context context, PhoneSelectListener listener) {
        this.hospitals = hospitals;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public HospitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_hospital, parent, false);
        return new HospitalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HospitalViewHolder holder, int position) {

        // the extra last row is the emergency number
        if(position == hospitals.size()) {
            // With 3 hospitals the rows are 0 to 3, and position 3 lands here. This row displays
            // and dials the same string resource.
            holder.nameView.setText(R.string.emergency_number_phone);
            phoneNumber = context.getString(R.string.emergency_number_phone);
        } else {
            AmbulanceOwner hospital = hospitals.get(position);
            holder.nameView.setText(hospital.getName());
            phoneNumber = hospital.getPhone();
        }
        // Copying into a final local gives each row's listener its own number. Reading the shared
        // field at click time would give whichever row was bound last.
        final String selectedPhone = phoneNumber;
        holder.container.setOnClickListener(v -> callPhone(selectedPhone));
    }

    private void callPhone(String phone) {
        listener.onPhoneSelected(phone);
    }

    @Override
    public int getItemCount() {
        // Because of the extra row, an empty list still shows one item, the emergency number.
        return hospitals.size() + 1;
    }

    public class HospitalViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        RelativeLayout container;

        public HospitalViewHolder(View root) {
            super(root);
            nameView = root.findViewById(R.id.hospital_name);
            container = root.findViewById(R.id.vw_hospital);
        }
    }

    public interface PhoneSelectListener {
        void onPhoneSelected(String phone);
    }
}
