/*
 * Serializable course record with a video list, like and favorite counts with their flags, and
 * exam state; equality depends on the id alone.
 */
package net.melsavo.company.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Course implements Serializable {

    private String id;
    private String seriesId;
    private String title;
    private int type;
    private String summary;
    private List<CourseVideo> videos;
    private int likes;
    private boolean liked;
    private int favCount;
    private boolean favorite;
    private boolean examEnabled;
    private int score;
    private boolean examPassed;

    public String getId() {
        return id;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Creates an empty list on first read, so callers never receive null.
     */
    public List<CourseVideo> getVideos() {
        if (videos == null) {
            videos = new ArrayList<CourseVideo>();
        }
        return videos;
    }

    /**
     * Returns the first video, or null when the list is empty.
     */
    public CourseVideo getVideo() {
        return getVideos().isEmpty() ? null : videos.get(0);
    }

    public boolean isExamEnabled() {
        return examEnabled;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isExamPassed() {
        return examPassed;
    }

    public void setExamPassed(boolean examPassed) {
        this.examPassed = examPassed;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Course && id != null && id.equals(((Course) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
