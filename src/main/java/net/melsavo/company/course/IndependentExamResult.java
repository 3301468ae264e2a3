package net.melsavo.company.course;

/** One attempt of an independent exam. */
public class IndependentExamResult extends ExamScore {

    private String id;
    /** Milliseconds since the epoch. */
    private long time;

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }
}
