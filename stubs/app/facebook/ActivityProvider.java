// Stand-in for the Facebook SDK activity holder the express login is given (app/util/FacebookActivityHolder implements it).
package app.facebook;

public interface ActivityProvider {
}
