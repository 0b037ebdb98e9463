// Stands for the AWS SDK's Region.
package com.amazonaws.regions;

public class Region {
    Region() {
    }
}
