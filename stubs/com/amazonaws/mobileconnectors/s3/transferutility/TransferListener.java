// Stands for the AWS transfer utility's TransferListener: a = onProgressChanged, b = onStateChanged,
// c = onError.
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void a(int id, long bytesCurrent, long bytesTotal);

    void b(TransferState state);

    void c(Exception ex);
}
