// Stands for the AWS SDK's CannedAccessControlList (the access callers ask for).
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    PublicRead
}
