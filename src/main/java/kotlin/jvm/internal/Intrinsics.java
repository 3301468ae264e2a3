package kotlin.jvm.internal;

import java.util.Arrays;
import java.util.List;

public class Intrinsics {
    private Intrinsics() {}


    /**
     * A null value throws IllegalArgumentException naming parameterName plus the calling class and
     * method.
     */
    public static void checkParameterIsNotNull(Object value, String parameterName) {
        if (value == null) {
            throwParameterIsNullException(parameterName);
        }
    }

    private static void throwParameterIsNullException(String paramName) {
        // Index 3 skips getStackTrace, throwParameterIsNullException and checkParameterIsNotNull,
        // which leaves the caller of checkParameterIsNotNull. Any extra wrapper in between shifts
        // this frame.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        String className = caller.getClassName();
        String methodName = caller.getMethodName();

        IllegalArgumentException exception = new IllegalArgumentException("Parameter specified as non-null is null: " +
                "method " + className + "." + methodName + ", parameter " + paramName);
        // Frames of this class are stripped, so the trace starts at the caller.
        throw sanitizeStackTrace(exception);
    }

    public static void throwUndefinedForReified() {
        throwUndefinedForReified("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    public static void throwUndefinedForReified(String message) {
        throw new UnsupportedOperationException(message);
    }

    /**
     * Both arguments are ignored; this always throws the same UnsupportedOperationException as
     * throwUndefinedForReified().
     */
    public static void reifiedOperationMarker(int k, String message) {
        throwUndefinedForReified();
    }

    /**
     * Drops the stack trace elements of this class from the given exception.
     * @param exception - exception to sanitize
     */
    private static <T extends Throwable> T sanitizeStackTrace(T exception) {
        return sanitizeStackTrace(exception, Intrinsics.class.getName());
    }

    /**
     * Drops all stack trace elements up to and including the last one of the given class.
     *
     * @param exception - exception to sanitize
     * @param stackTraceBottomClassName - class name whose last frame ends the dropped part
     */
    static <T extends Throwable> T sanitizeStackTrace(T exception, String stackTraceBottomClassName) {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int size = stackTrace.length;
        // -1 means no frame matched, so subList(0, size) keeps the whole trace.
        int lastInternalIndex = -1;

        for (int i = 0; i < size; i++) {
            // A later match overwrites an earlier one, so frames of other classes before it are
            // dropped too.
            if (stackTraceBottomClassName.equals(stackTrace[i].getClassName()))
                lastInternalIndex = i;
        }

        List<StackTraceElement> list = Arrays.asList(stackTrace).subList(lastInternalIndex + 1, size);
        exception.setStackTrace(list.toArray(new StackTraceElement[list.size()]));
        return exception;
    }
}
