// Stands for the AWS SDK's logging Log (TransferUtility.f); callers call nothing on it.
package com.amazonaws.logging;

public interface Log {
}
