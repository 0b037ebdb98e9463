// Stands for the AWS SDK's ObjectMetadata: j(type) = setContentType.
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    String contentType;

    public void j(String contentType) {
        this.contentType = contentType;
    }
}
