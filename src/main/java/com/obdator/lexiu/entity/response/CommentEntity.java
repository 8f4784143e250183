/*
 * Plain data holder for one comment: a time as an int, a float score, text, a mob string and an
 * int type code.
 */
package com.obdator.lexiu.entity.response;

public class CommentEntity extends BaseEntity {
    /**
     * The field is spelled commenttime, all lowercase, while its accessors use CommentTime. A
     * mapper that binds by field name and one that binds by bean property therefore see different
     * keys.
     */
    private int commenttime;
    private float commentScore;
    private String commentContext;
    private String mob;
    private int commentType;

    public int getCommentTime() {
        return commenttime;
    }

    public void setCommentTime(int commentTime) {
        this.commenttime = commentTime;
    }

    public float getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(float commentScore) {
        this.commentScore = commentScore;
    }

    public String getCommentContext() {
        return commentContext;
    }

    public void setCommentContext(String commentContext) {
        this.commentContext = commentContext;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }
}
