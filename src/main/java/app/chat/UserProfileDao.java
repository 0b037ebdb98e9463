/*
 * Declares get, insert, update and delete of UserProfile2 records by user id.
 */
package app.chat;

public interface UserProfileDao {
    UserProfile2 getUserProfile(long userId);

    void updateUserProfile(UserProfile2 userProfile2);

    void insertUserProfile(UserProfile2 userProfile2);

    void deleteUserProfile(long userId);
}
