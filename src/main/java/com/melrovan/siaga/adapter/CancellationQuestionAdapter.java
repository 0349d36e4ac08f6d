/*
 * Shows cancellation reasons as single-choice rows and keeps the chosen reason as a string that
 * the caller reads with getReason. Selection lives in two boolean arrays parallel to the question
 * list: one holds the tick, the other holds whether the row's free-text field shows. A row click
 * clears both arrays, sets the clicked row and rebinds every row. When the clicked row's text
 * equals the "others" string resource, the reason becomes whatever is typed in the field, tracked
 * by a text watcher added at bind time.
 */
package com.melrovan.siaga.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovan.siaga.R;
import com.melrovan.siaga.util.AppUtils;

import java.util.List;

public class CancellationQuestionAdapter extends RecyclerView.Adapter<CancellationQuestionAdapter.CancellationQuestionViewHolder> {

    private List<String> questions;
    /**
     * Index i is true when row i is ticked; after any click at most one entry is true.
     */
    private boolean[] checked;
    /**
     * Index i is true when row i shows its text field; only a row whose text matches the "others"
     * resource ever gets true.
     */
    private boolean[] showReasonInput;
    private String reason;
    /**
     * Last text typed into a row's field, kept so the visible field can be refilled when its row
     * is rebound.
     */
    private String otherReason;
    private Activity activity;

    public CancellationQuestionAdapter(final List<String> questions, final Activity activity) {
        this.questions = questions;
        this.activity = activity;
        // Both arrays are sized once here, so the questions list is expected to keep this size.
        // New boolean arrays already start false, so the loops only restate that.
        checked = new boolean[questions.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = false;
        }
        showReasonInput = new boolean[questions.size()];
        for (int i = 0; i < showReasonInput.length; i++) {
            showReasonInput[i] = false;
        }
    }

    @Override
    public CancellationQuestionAdapter.CancellationQuestionViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_cancellation_question, parent, false);
        return new CancellationQuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CancellationQuestionAdapter.CancellationQuestionViewHolder holder, final int position) {
        // The listener is cleared before setChecked so that restoring a recycled row's state fires
        // no old callback.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked[position]);
        holder.reasonInput.setVisibility(showReasonInput[position] ? View.VISIBLE : View.GONE);
        // The whole row container takes the click; position is passed twice, as both the row index
        // and the question index.
        holder.container.setOnClickListener(view -> onQuestionClick(holder, position, position, view));
        holder.question.setText(questions.get(position));
        if (holder.reasonInput.getVisibility() == View.VISIBLE) {
            holder.reasonInput.setText(otherReason);
        }

        // onTextChanged always copies the text into otherReason, but copies it into reason only
        // while this row's field is flagged as shown.
        holder.reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                otherReason = s.toString();
                if (showReasonInput[position]) {
                    reason = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        holder.checkBox.setOnTouchListener(null);
    }

    /**
     * Reads the box's state from the last bind, so a second click on a ticked row unticks it and
     * empties reason. Example with rows A, B and "others": clicking B gives checked [f,t,f] and
     * reason "B". Clicking B again clears everything and sets reason to "". Clicking "others"
     * shows its field and sets reason to otherReason.
     */
    private void onQuestionClick(final CancellationQuestionViewHolder holder, final int position, final int questionPosition, final View view) {
        for(int i=0;i<checked.length;i++){
            checked[i] = false;
        }
        for(int i=0;i<showReasonInput.length;i++){
            showReasonInput[i] = false;
        }

        if(holder.checkBox.isChecked()){
            checked[position] = false;
            reason = "";
            showReasonInput[position] = false;
            AppUtils.hideKeyboard(activity);
        } else {
            checked[position] = true;
            // The "others" row is found by comparing its displayed text with the string resource,
            // not by its index.
            if(holder.question.getText().equals(activity.getString(R.string.cancellation_reason_others))) {
                showReasonInput[position] = true;
                holder.reasonInput.setFocusable(true);
                holder.reasonInput.requestFocus();
                reason = otherReason;
            } else {
                showReasonInput[position] = false;
                reason = questions.get(questionPosition);
                AppUtils.hideKeyboard(activity);
            }
        }

        // A full rebind is needed because clearing the arrays can change every row, not only the
        // clicked one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Returns null if no row has been clicked and no text has been typed, since reason starts
     * unset.
     */
    public String getReason(){
        AppUtils.hideKeyboard(activity);
        return reason;
    }

    public class CancellationQuestionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        AppCompatCheckBox checkBox;
        TextView question;
        EditText reasonInput;

        public CancellationQuestionViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.vw_questions);
            this.checkBox = itemView.findViewById(R.id.cb_questions);
            this.question = itemView.findViewById(R.id.tv_questions);
            this.reasonInput = itemView.findViewById(R.id.et_reason);
        }
    }

}
