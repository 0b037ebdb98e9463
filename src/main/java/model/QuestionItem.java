package model;

/**
 * One answered profile question: the question, the user's answer and an optional explanation.
 */
public final class QuestionItem {
    public String question;
    public String answer;
    public String explanation;
}
