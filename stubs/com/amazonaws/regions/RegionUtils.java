// Stands for the AWS SDK's RegionUtils: a(name) = getRegion(name).
package com.amazonaws.regions;

public class RegionUtils {
    public static Region a(String name) {
        return new Region();
    }
}
