// Stands for the AWS SDK's ClientConfiguration: b = max error retries, e = socket timeout and
// f = connection timeout (ms), as the obfuscated fields callers set.
package com.amazonaws;

public class ClientConfiguration {
    public int b;
    public int e;
    public int f;
}
