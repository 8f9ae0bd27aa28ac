/*
 * Immutable record of one stack frame: class, file and method names plus line number. The
 * constructor takes the file name before the method name.
 */
package app.tango.internal;

public final class StackFrameInfo {
    public final String className;
    public final String methodName;
    public final int lineNumber;
    public final String fileName;

    public StackFrameInfo(String className, String fileName, String methodName, int lineNumber) {
        this.className = className;
        this.fileName = fileName;
        this.methodName = methodName;
        this.lineNumber = lineNumber;
    }
}
