/*
 * Wraps a list of LogRequest entries, with value-style equals and hashCode based on that list.
 */
package transport.model;

import java.util.ArrayList;
import java.util.List;

public final class BatchedLogRequest extends BatchedLogRequestBase {

  public final List<LogRequest> logRequests;

  public BatchedLogRequest(ArrayList<LogRequest> logRequests) {
    // Keeps the caller's list object itself, so later changes to it show through getLogRequests,
    // equals and hashCode.
    this.logRequests = logRequests;
  }

  @Override
  public List<LogRequest> getLogRequests() {
      return logRequests;
  }

  @Override
  public String toString() {
    return "BatchedLogRequest{" + "logRequests=" + logRequests + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BatchedLogRequestBase) {
      BatchedLogRequestBase that = (BatchedLogRequestBase) o;
      // Equality is list equality, element by element in order, against any BatchedLogRequestBase.
      return this.logRequests.equals(that.getLogRequests());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= logRequests.hashCode();
    return h$;
  }

}
