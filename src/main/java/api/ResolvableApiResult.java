/*
 * Marks a failure whose Status can be resolved; it adds nothing to ApiResult.
 */
package api;

import com.google.android.gms.common.api.Status;

/** A failed call whose status has a resolution. */
public class ResolvableApiResult extends ApiResult {
    public ResolvableApiResult(Status status) { super(status); }
}
