/*
 * Serializable data holder for a task with an id, a title, content text and a score, which
 * TaskDialog presents.
 */
package net.melsavo.company.common;

import java.io.Serializable;

public class Task implements Serializable {

    private String id;
    private String title;
    private String content;
    /**
     * Shown to the user as the score line of the TaskDialog message.
     */
    private int score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
