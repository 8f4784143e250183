/*
 * Receives a page of comments together with its page number, or an empty state.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.bean.CommentInfo;

import java.util.ArrayList;

public interface WorkerCommentView {
    void showComments(ArrayList<CommentInfo> list, int newPage);
    void showEmpty();
}
