/*
 * Carries one comment: who wrote it, its text, a score, a type code and a time.
 */
package com.obdator.lexiu.entity.bean;

public class CommentInfo {

    private String name;
    private String content;
    /**
     * score is a float and time a String kept as given; neither is checked or parsed here.
     */
    private float score;
    private int type;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
