package app.model;

/**
 * One report sub-reason: its id and the text shown for it.
 */
public final class SubType {
    public int id;
    public String text;
}
