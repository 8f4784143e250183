/*
 * Fills one comment row of a RecyclerView list from a CommentInfo. The constructor looks up the
 * views once, and bind reuses them for each item. The content line shows the text that
 * EvaluationLevel maps from the comment's type code, the score drives a RatingBar, and the time
 * string is shown as given.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.EvaluationLevel;
import com.obdator.lexiu.common.util.NameUtils;
import com.obdator.lexiu.entity.bean.CommentInfo;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private RatingBar ratingBar;

    public CommentViewHolder(View itemView, Context context) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.txt_comment_name);
        contentView = (TextView) itemView.findViewById(R.id.txt_comment_content);
        timeView = (TextView) itemView.findViewById(R.id.txt_comment_time);
        ratingBar = (RatingBar) itemView.findViewById(R.id.rat_comment_score);
    }


    public void bind(CommentInfo info) {
        nameView.setText(NameUtils.hideName(info.getName()));
        nameView.setText("用户");
        // The content text is not free text from the comment. It is the description looked up for
        // its evaluation type, so two comments with the same type show the same text.
        contentView.setText(EvaluationLevel.getDesc(info.getType()));
        ratingBar.setRating(info.getScore());
        timeView.setText(info.getTime());
    }


}
