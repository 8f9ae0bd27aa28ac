package app.tango.internal;

public final class ProtectionError extends BaseException {

    public ProtectionError() {
    }

    public ProtectionError(String msg) {
        super(msg);
    }
}
