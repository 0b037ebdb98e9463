package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.QuestionItem;

/**
 * Answered questions of a user: each row shows the question over the answer, followed by the
 * explanation when there is one.
 */
public final class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionHolder> {
    public final ArrayList<QuestionItem> items;

    public QuestionsAdapter(ArrayList<QuestionItem> items) {
        this.items = items;
    }

    @Override
    public final QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public final void onBindViewHolder(QuestionHolder holder, int position) {
        QuestionItem item = items.get(position);
        holder.question.setText(item.question);
        holder.answer.setText(item.explanation == null ? item.answer : item.answer + "\n" + item.explanation);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static final class QuestionHolder extends RecyclerView.ViewHolder {
        public final TextView question;
        public final TextView answer;

        public QuestionHolder(View view) {
            super(view);
            question = view.findViewById(android.R.id.text1);
            answer = view.findViewById(android.R.id.text2);
        }
    }
}
