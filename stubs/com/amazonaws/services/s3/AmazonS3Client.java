// Stands for the AWS SDK's AmazonS3Client: u(endpoint) = setEndpoint. Uploads go to a local store (see
// TransferUtility), so the endpoint and keys are not used.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;

public class AmazonS3Client {
    public AmazonS3Client(BasicAWSCredentials credentials, Region region, ClientConfiguration configuration) {
    }

    public void u(String endpoint) {
    }
}
