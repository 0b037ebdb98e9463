package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.turkiye.turkiye.R;

import java.util.ArrayList;

import model.QuestionItem;

/**
 * Rows of answered profile questions: the question, the answer and, when there is one, the
 * explanation.
 */
public final class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder> {
    public final ArrayList<QuestionItem> items;

    public QuestionsAdapter(ArrayList<QuestionItem> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.question_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(QuestionViewHolder holder, int position) {
        QuestionItem item = items.get(position);
        holder.question.setText(item.question);
        holder.answer.setText(item.answer);
        // rows are recycled, so the explanation is hidden again when missing
        holder.explanation.setVisibility(item.explanation == null ? View.GONE : View.VISIBLE);
        holder.explanation.setText(item.explanation);
    }

    public static final class QuestionViewHolder extends RecyclerView.ViewHolder {
        public final TextView question, answer, explanation;

        public QuestionViewHolder(View view) {
            super(view);
            question = view.findViewById(R.id.question_txt);
            answer = view.findViewById(R.id.answer_txt);
            explanation = view.findViewById(R.id.explanation_txt);
        }
    }
}
