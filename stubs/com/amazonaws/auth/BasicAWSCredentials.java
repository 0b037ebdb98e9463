// Stands for the AWS SDK's BasicAWSCredentials (an access key and a secret key).
package com.amazonaws.auth;

public class BasicAWSCredentials {
    public BasicAWSCredentials(String accessKey, String secretKey) {
    }
}
