/*
 * Process-wide singleton that holds one changed flag, which any caller can set, read and clear.
 */
package net.melsavo.company.course;

public final class CourseStore {

    private static final CourseStore INSTANCE = new CourseStore();

    private boolean changed;

    private CourseStore() {
    }

    public static CourseStore getInstance() {
        return INSTANCE;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
