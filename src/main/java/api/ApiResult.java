/*
 * Exception that carries a failed Status; its message reads as the code, a colon, then the status
 * message.
 */
package api;

import com.google.android.gms.common.api.Status;

/** A failed call, carrying its status. */
public class ApiResult extends Exception {
    public final Status status;

    /**
     * The status must not be null, because its code and message are read before the field is set.
     */
    public ApiResult(Status status) { super(status.getStatusCode() + ": " + status.getStatusMessage()); this.status = status; }
}
