/*
 * Holds a list of CommentEntity rows and an int total_count; rows reads null and total_count zero
 * when never set.
 */
package com.obdator.lexiu.entity.response;

import java.util.List;

public class CommentListEntity extends BaseEntity {

    private List<CommentEntity> rows;
    private int total_count;

    public List<CommentEntity> getRows() {
        return rows;
    }

    public int getTotal_count() {
        return total_count;
    }
}
