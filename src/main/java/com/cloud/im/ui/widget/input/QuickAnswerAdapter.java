/*
 * Lists quick answer items as tappable text rows. setAnswers copies the items in and rebinds the
 * list. Each bind shows an item's text and links a tap on that text to the AnswerClickListener,
 * with the ACTION_CLICK_ITEM action and the item's position.
 */
package com.cloud.im.ui.widget.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.model.newmsg.AnswerItem;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class QuickAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AnswerItem> answers;
    private AnswerClickListener listener;

    public QuickAnswerAdapter(Context context) {
        answers = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
        final AnswerItem answer = getAnswer(position);
        answerViewHolder.answerText.setText(answer.text);

        // The handler is on the text view, not the whole row.
        answerViewHolder.answerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured at this bind; listener is read at tap time.
                    listener.onAnswerAction(v, "ACTION_CLICK_ITEM", answer, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.im_input_answer_item, parent, false);

        return new AnswerViewHolder(view);
    }

    public AnswerItem getAnswer(int position) {
        // Returns null past the end of the list.
        if (answers != null && position < answers.size()) {
            return answers.get(position);
        }
        return null;
    }

    /**
     * Copies the elements in, so later changes to the caller's list are not seen; null or empty
     * clears the rows.
     */
    public void setAnswers(List<AnswerItem> answers) {
        this.answers.clear();
        if (answers != null && answers.size() > 0) {
            this.answers.addAll(answers);
        }
        notifyDataSetChanged();
    }

    public void setListener(AnswerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the answer text view, found once per row.
     */
    private static class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView answerText;

        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);

            answerText = itemView.findViewById(IdRes.im_msg_answer);
        }
    }
}
