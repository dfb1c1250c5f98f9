/*
 * RecyclerView adapter that renders subtitles as two row kinds: QUESTION items in a bold question
 * layout, and all other items in an answer layout. It keeps the list it is given without copying
 * it, so the owner's later edits appear only after the owner calls a notify method.
 */
package com.meituan.longcat.android.call.subtitle;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.R;

import java.util.List;

public class SubtitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<SubtitleItem> items;
    
    public SubtitleAdapter(List<SubtitleItem> items) {
        this.items = items;
    }
    
    @Override
    public final int getItemViewType(int position) {
        // View type 1 is used only for QUESTION; ANSWER and a null type both map to 2.
        return items.get(position).type == SubtitleItem.SubtitleType.QUESTION ? 1 : 2;
    }
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 1 inflates the answer row, matching getItemViewType.
        if (viewType == 1) {
            // 问题视图
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_subtitle_question, parent, false);
            return new QuestionViewHolder(view);
        } else {
            // 回答视图
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_subtitle_answer, parent, false);
            return new AnswerViewHolder(view);
        }
    }
    
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubtitleItem item = items.get(position);
        
        // The holder class, not item.type, decides which TextView gets the text; both show
        // item.text unchanged.
        if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).questionText.setText(item.text);
        } else if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).answerText.setText(item.text);
        }
    }
    
    @Override
    public final int getItemCount() {
        // Counts the shared list directly, so the count changes as soon as the owner adds or
        // removes an item.
        return items.size();
    }
    
    // 问题视图持有者
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView questionText;
        
        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.tv_question);
            // Bold is set once at creation, since recycled holders keep their typeface across
            // binds.
            questionText.setTypeface(null, Typeface.BOLD);
        }
    }
    
    // 回答视图持有者
    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView answerText;
        
        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.tv_answer);
        }
    }
}
