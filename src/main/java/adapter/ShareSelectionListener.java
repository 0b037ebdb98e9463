package adapter;

import com.brireza.Data.Contact;

import java.util.ArrayList;

/**
 * Told each time the chosen recipients of the share screen change.
 */
public interface ShareSelectionListener {
    void onSelectionChanged(ArrayList<Contact> selectedUsers);
}
