/*
 * Plain holder of a member's id, display lines, online flag, snap URL and picture count.
 */
package com.brireza.Data;

public class User {
    public long userId;
    public String userName;
    public String line1;
    public String line2;
    public boolean isOnline;
    public String urlSnap;
    public long pictures_cnt;

}
